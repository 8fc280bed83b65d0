package tokens;

import messaging.Messages;

import parser.ParseException;

/**
 * Handles a token representing a numeric month, 
 * specified between 1 and 12. The Month value
 * is therefore subject to range checking when
 * parsed. Once a month value has been parsed,
 * its integer month value is stored in the
 * Month field.
 * 
 *
 */
public class TokenPrimMonth extends TokenObj {

	/// error message when the month is out of bounds
	private static final String 		MSG_BAD_MONTH = Messages.getString("TokenPrimMonthDay.msgMonthOutOfRange"); 

	/// Month names
	private static final String[]		humanMonths = {
		Messages.getString("TokenPrimMonthDay.txtMonth1"), //$NON-NLS-1$	///January
		Messages.getString("TokenPrimMonthDay.txtMonth2"), //$NON-NLS-1$            ///February
		Messages.getString("TokenPrimMonthDay.txtMonth3"), //$NON-NLS-1$            //March;
		Messages.getString("TokenPrimMonthDay.txtMonth4"), //$NON-NLS-1$            //April;
		Messages.getString("TokenPrimMonthDay.txtMonth5"), //$NON-NLS-1$	///May
		Messages.getString("TokenPrimMonthDay.txtMonth6"), //$NON-NLS-1$            ///June
		Messages.getString("TokenPrimMonthDay.txtMonth7"), //$NON-NLS-1$	///July
		Messages.getString("TokenPrimMonthDay.txtMonth8"), //$NON-NLS-1$            //August
		Messages.getString("TokenPrimMonthDay.txtMonth9"), //$NON-NLS-1$	///September
		Messages.getString("TokenPrimMonthDay.txtMonth10"), //$NON-NLS-1$	///October
		Messages.getString("TokenPrimMonthDay.txtMonth11"), //$NON-NLS-1$	///November
		Messages.getString("TokenPrimMonthDay.txtMonth12") //$NON-NLS-1$	///December
	};
	
	/// Returns the human readable name of a month number where January is 1 and December is 12.
	public static String humanMonth(int mo) {
		// mo must be 1-12; 0 or 13 throws ArrayIndexOutOfBoundsException.
		return humanMonths[mo-1];
	}
	/**
	 * Returns the numeric month value, 1 for January and 12 for December, 
	 * for a given human readable month name.
	 * @return the numeric month value corresponding to the given human name. If name is
	 *  not valid returns 0.
	 */
	public static int monthFromhuman(String mo) {
		// The match is exact and case sensitive against the message-catalog names; null or an
		// unknown name returns 0.
		for (int i = 0; i < humanMonths.length; i++) 
			if (humanMonths[i].equals(mo)) 
				return i+1;
		return 0;
	}
	
	/**
	 * Stores the month number. The value is range checked and 
	 * MUST be a number between 1 and 12.
	 */
	public int Month;

	@Override
	public void parseToken(String str) throws ParseException {

		try {
			// parseInt accepts leading zeros and a '+' sign, so "03" parses to 3, matching the
			// padded output of printValToken.
			Month = Integer.parseInt(str);
			if ((Month < 1) || (Month > 12)) 
				throw new ParseException(String.format(MSG_BAD_MONTH, str));
		} catch (NumberFormatException e) {
			throw new ParseException(String.format(MSG_BAD_MONTH, str));
		}

	}

	@Override
	public String printKeyValToken() {
		return printValToken();
	}


	@Override
	public String printValToken() {

		// Pads to two digits, e.g. 3 prints as "03".
		return String.format("%02d",Month); //$NON-NLS-1$
	}


}
