/*
 * Holds a computed date rule written as "Index:DayOfWeek": an occurrence index from 0 to 5 and a
 * day of week from 0 to 6. Each number also converts to and from localized display text. Parsing
 * splits on the first colon and range-checks both parts, and printing writes them back in the same
 * form.
 */
package tokens;

import messaging.Messages;

import parser.ParseException;

public class TokenPrimComputedDateRules extends TokenObj {
    private static final String MSG_INVALID_RULES_FORMAT= Messages.getString("TokenPrimComputedDateRules.msgInvalidRulesFmt"); //$NON-NLS-1$
    private static final String MSG_BAD_DAY_OF_WEEK = Messages.getString("TokenPrimComputedDateRules.msgInvalidDayOfWeek"); //$NON-NLS-1$
    private static final String MSG_BAD_INDEX = Messages.getString("TokenPrimComputedDateRules.msgInvalidIndex"); //$NON-NLS-1$
    /**
     * Six localized labels indexed by Index; humanIndex and indexFromHuman convert through this
     * array.
     */
    private static final String [] humanIndices ={
        Messages.getString("TokenPrimComputedDateRules.txtIndex0"), //$NON-NLS-1$
        Messages.getString("TokenPrimComputedDateRules.txtIndex1"), //$NON-NLS-1$
        Messages.getString("TokenPrimComputedDateRules.txtIndex2"), //$NON-NLS-1$
        Messages.getString("TokenPrimComputedDateRules.txtIndex3"), //$NON-NLS-1$
        Messages.getString("TokenPrimComputedDateRules.txtIndex4"), //$NON-NLS-1$
        Messages.getString("TokenPrimComputedDateRules.txtIndex5"), //$NON-NLS-1$
    };
    /**
     * Day labels run from Sunday at 0 to Saturday at 6, matching the DayOfWeek range.
     */
    private static final String [] humanDaysOfWeek = {
        Messages.getString("ConfigObj.txtSun"), //$NON-NLS-1$
        Messages.getString("ConfigObj.txtMon"), //$NON-NLS-1$
        Messages.getString("ConfigObj.txtTue"), //$NON-NLS-1$
        Messages.getString("ConfigObj.txtWed"), //$NON-NLS-1$
        Messages.getString("ConfigObj.txtThu"), //$NON-NLS-1$
        Messages.getString("ConfigObj.txtFri"), //$NON-NLS-1$
        Messages.getString("ConfigObj.txtSat"), //$NON-NLS-1$
    };
    public int Index;
    public int DayOfWeek;
    /*
    Conversions between values and their human-readable texts
    */
    public static String humanIndex(int in) {
    return humanIndices[in];
    }
    public static int indexFromHuman(String s)   {
    for (int i=0; i < humanIndices.length; i++) {
        if (humanIndices[i].equals(s)) return i;
    }
    // Text that matches no label gives 0, the same result as the first label. Matching is exact
    // and case-sensitive.
    return 0;
    }
    public static String humanDayOfWeek(int dw)    {
    return humanDaysOfWeek[dw];
    }
    public static int dayOfWeekFromHuman(String s)   {
    for (int i=0; i < humanDaysOfWeek.length; i++) {
        if (humanDaysOfWeek[i].equals(s)) return i;
    }
    return 0;
    }

    public void parseToken(String str) throws ParseException{
    int colonpos = str.indexOf(':') ;
    // At least one character must come before the colon, so ":3" and "23" are rejected as badly
    // formatted. "2:0:1" fails because "0:1" is not an integer.
    if (colonpos > 0)   {
        try {
        Index = Integer.parseInt(str.substring(0,colonpos));
        DayOfWeek = Integer.parseInt(str.substring(colonpos+1));
        // For example, "2:0" sets Index 2 and DayOfWeek 0 (Sunday), while "6:0" fails the index
        // check and "2:7" fails the day check.
        if (Index < 0 || Index > 5) {
            throw new ParseException(String.format(MSG_BAD_INDEX,str));
        } else if (DayOfWeek  < 0 || DayOfWeek > 6) {
            throw new ParseException(String.format(MSG_BAD_DAY_OF_WEEK,str));
        }
        } catch (NumberFormatException e) {
        throw new ParseException(String.format(MSG_INVALID_RULES_FORMAT,str));
        }
    }   else    {
        throw new ParseException(String.format(MSG_INVALID_RULES_FORMAT,str));
    }

    }
    public String printKeyValToken() {
    return printValToken();
    }
    public String printValToken()    {
    // A width of one adds no padding, so "02:0" prints as "2:0".
    return String.format("%01d:%01d",Index,DayOfWeek); //$NON-NLS-1$
    }
}
