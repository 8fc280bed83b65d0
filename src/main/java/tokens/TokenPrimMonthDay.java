/*
 * Holds a month and day read from "MM/DD" text and writes them back zero-padded. parseToken splits
 * the text, range-checks each part and fills the public Month and Day fields, which printValToken
 * formats again. The static helpers convert between month numbers 1-12 and the month names loaded
 * from the message bundle, in the same order.
 */
package tokens;

import messaging.Messages;

import parser.ParseException;

/** Indicates Month,Day
 * Which have a value stored as MM/DD
 *
 */
public class TokenPrimMonthDay extends TokenObj 
 {
	private static final String MSG_BAD_DAY = Messages.getString("TokenPrimMonthDay.msgDayOutOfRange");
	private static final String MSG_BAD_MONTH = Messages.getString("TokenPrimMonthDay.msgMonthOutOfRange");
	private static final String MSG_INVALID_DATE_FORMAT = Messages.getString("TokenPrimMonthDay.msgInvalidDateFmt");
	private static final String[] humanMonths = { 
			Messages.getString("TokenPrimMonthDay.txtMonth1"), //$NON-NLS-1$
			Messages.getString("TokenPrimMonthDay.txtMonth2"), //$NON-NLS-1$
			Messages.getString("TokenPrimMonthDay.txtMonth3"), //$NON-NLS-1$
			Messages.getString("TokenPrimMonthDay.txtMonth4"), //$NON-NLS-1$
			Messages.getString("TokenPrimMonthDay.txtMonth5"), //$NON-NLS-1$
			Messages.getString("TokenPrimMonthDay.txtMonth6"), //$NON-NLS-1$
			Messages.getString("TokenPrimMonthDay.txtMonth7"), //$NON-NLS-1$
			Messages.getString("TokenPrimMonthDay.txtMonth8"), //$NON-NLS-1$
			Messages.getString("TokenPrimMonthDay.txtMonth9"), //$NON-NLS-1$
			Messages.getString("TokenPrimMonthDay.txtMonth10"), //$NON-NLS-1$
			Messages.getString("TokenPrimMonthDay.txtMonth11"), //$NON-NLS-1$
			Messages.getString("TokenPrimMonthDay.txtMonth12") //$NON-NLS-1$
	};

	/**
	 * The argument is 1-based, so 1 reads index 0 and 12 reads index 11; any value outside 1-12
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static String humanMonth(int mo)
	{
		return humanMonths[mo-1];
	}
	
	/**
	 * Matching is exact and case-sensitive against the localized names, and the result is 1-based,
	 * so the third name returns 3.
	 */
	public static int monthFromhuman(String mo)
	{
		for (int i=0;i<humanMonths.length;i++)
			if (humanMonths[i].equals(mo)) return i+1;
		return 0; // 0 when no month name matches
	}

	public int Month;
	public int Day;
	

	/* (non-Javadoc)
	 * @see tokens.TokenObj#parseToken(java.lang.String)
	 */
	@Override
	public void parseToken(String str) throws ParseException {
		// Splitting "3/15" gives ["3","15"]; "3/15/1" gives three parts and "3/" gives one part
		// because split drops trailing empty strings, so both are rejected here.
		String[] parts = str.split("/"); //$NON-NLS-1$
		if (parts.length != 2) throw new ParseException(String.format(MSG_INVALID_DATE_FORMAT, str)); 
		try {
			// Both fields are assigned before the range checks, so a rejected input such as
			// "13/02" still leaves Month at 13.
			Month = Integer.parseInt(parts[0]);
			Day = Integer.parseInt(parts[1]);
			if (Month<1 || Month>12) throw new ParseException(String.format(MSG_BAD_MONTH, str)); 
			// The day limit is 31 for every month, so "02/30" parses without error.
			if (Day<1 || Day>31) throw new ParseException(String.format(MSG_BAD_DAY, str)); 
		} catch(NumberFormatException e) {
			// Text that is not an integer, such as "ab/3" or " 3/4" with a space, ends up here
			// with the same format message as a wrong part count.
			throw new ParseException(String.format(MSG_INVALID_DATE_FORMAT, str)); 
		}
	}


	/* (non-Javadoc)
	 * @see tokens.TokenObj#printKeyValToken()
	 */
	@Override
	public String printKeyValToken() {
		// The key/value form is the bare value; subclasses add their own key prefix.
		return printValToken();
	}

	/* (non-Javadoc)
	 * @see tokens.TokenObj#printValToken()
	 */
	@Override
	public String printValToken() {
		// Month 3 and day 5 print as "03/05".
		return String.format("%02d/%02d",Month,Day);  //$NON-NLS-1$
	}


}
