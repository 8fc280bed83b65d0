/*
 * Reads "H:M" text into hour and minute and prints it back as "START-TIME=HH:MM"; for example, 7:5
 * prints as 07:05.
 */
package tokens;

import messaging.Messages;

import parser.ParseException;

public class TokenStartTime extends TokenObj 
{
	private static final String MSG_INVALID_STARTTIME = Messages.getString("TokenStartTime.msgInvalidStartTime"); //$NON-NLS-1$
	public static final String FileTag = "START-TIME";  //$NON-NLS-1$

	public int hour;
	public int minute;
	@Override
	public void parseToken(String str) throws ParseException 
	{
		int colonpos = str.indexOf(':');
		// At least one character must come before the colon, so ":30" and "1230" are rejected.
		// Neither part is range-checked, so "25:99" is accepted.
		if (colonpos >0)
			try {
				// If the minute part fails, hour has already been overwritten.
				hour = Integer.parseInt(str.substring(0, colonpos));
				minute = Integer.parseInt(str.substring(colonpos+1));
				return;
			} catch (NumberFormatException e) { // fall through
			}
		throw new ParseException(String.format(MSG_INVALID_STARTTIME,str)); 
	}

	@Override
	public String printKeyValToken()
	{
		return "START-TIME="+printValToken(); //$NON-NLS-1$
	}

	@Override
	public String printValToken()
	{
		return String.format("%02d:%02d",hour,minute);  //$NON-NLS-1$
	}

}
