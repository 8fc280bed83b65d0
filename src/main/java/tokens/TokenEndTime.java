/*
 * Reads and writes an HH:MM end time. The text is split at the first colon into integer hour and
 * minute fields, which print zero-padded.
 */
package tokens;

import messaging.Messages;

import parser.ParseException;

public class TokenEndTime extends TokenObj
{
    private static final String MSG_INVALID_ENDTIME = Messages.getString("TokenEndTime.msgInvalidEndTime");

    public final static String	FileTag = "END-TIME";

    public int	hour, minute;

	/*
	 * Parse this HH:MM string into hours and minutes values.
	 */
	@Override
	public void parseToken(String str) throws ParseException
	{
		int	colonpos = str.indexOf(':');
		// A colon at index 0, or no colon at all, is rejected, so both ":30" and "1230" fail.
		if (colonpos > 0)
		{
			try
			{
				hour = Integer.parseInt(str.substring(0, colonpos));
				minute = Integer.parseInt(str.substring(colonpos + 1));
			}
			catch (NumberFormatException e)
			{
				throw new ParseException(String.format(MSG_INVALID_ENDTIME, str));
			}
		}
		else
			throw new ParseException(String.format(MSG_INVALID_ENDTIME, str));
	}

    @Override
    public String printKeyValToken()
    {
        return "END-TIME=" + printValToken();
    }

	/*
	 * Return a human-readable Finish Time
	 */
	@Override
	public String printValToken()
	{
		// Pads each field to two digits, so hour 7 and minute 5 print as "07:05", and the defaults
		// print as "00:00".
		return String.format("%02d:%02d", hour, minute);
	}
}
