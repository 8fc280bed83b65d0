/*
 * Day-of-month token accepting 1 through 31 without checking a particular month, printed with two
 * digits, so "7" prints as "07".
 */
package tokens;

import messaging.Messages;

import parser.ParseException;

public class TokenPrimDay extends TokenObj {
    private static final String MSG_BAD_DAY= Messages.getString("TokenPrimMonthDay.msgDayOutOfRange"); //$NON-NLS-1$
    public int Day;
    public void parseToken(String str)   throws ParseException {
        try {
            Day = Integer.parseInt(str);
            if (Day < 1 || Day > 31) {
                throw new ParseException(String.format(MSG_BAD_DAY, str));
            }
        } catch (NumberFormatException e) {
            // Non-numeric text gets the same out-of-range message as a bad number.
            throw new ParseException(String.format(MSG_BAD_DAY,str));
        }

    }
    public String printKeyValToken() {
        return printValToken();
    }
    public String printValToken()  {
        return String.format("%02d",Day); //$NON-NLS-1$
    }
}
