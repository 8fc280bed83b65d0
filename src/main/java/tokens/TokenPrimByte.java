/*
 * Integer token limited to 0 through 255, written as plain decimal in both printed forms.
 * Subclasses such as the inactivity timer add their own key prefix.
 */
package tokens;

import messaging.Messages;

import parser.ParseException;

/*basic byte token type forming the basis of other generic simple
data types*/
public class TokenPrimByte extends TokenObj {
    private static final String MSG_UNABLE_TO_PARSE_INT= Messages.getString("TokenPrimByte.msgUnableToParseInt"); //$NON-NLS-1$
    private static final String MSG_BYTE_OUT_OF_BOUNDS= Messages.getString("TokenPrimByte.msgByteOutOfBounds"); //$NON-NLS-1$
    public int val;

    public void parseToken(String str) throws ParseException{
        try {
            val = Integer.parseInt(str);
            // "256" and "-1" parse as integers but are rejected here. This ParseException is not a
            // NumberFormatException, so it passes the catch below unchanged.
            if (val < 0 || val > 255) {
                throw new ParseException(String.format(MSG_BYTE_OUT_OF_BOUNDS,str));
            }
        } catch (NumberFormatException e) {
            // Reached for non-decimal text such as "0x10", "1.5" or an empty string.
            throw new ParseException(String.format(MSG_UNABLE_TO_PARSE_INT,str));
        }
    }
    public String printKeyValToken()   {
        return printValToken();
    }
    public String printValToken() {
        return Integer.toString(val);
    }
}
