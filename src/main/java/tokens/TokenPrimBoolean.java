/*
 * Boolean token that reads "TRUE" or "FALSE" in any letter case and always prints uppercase, so
 * "true" round-trips as "TRUE".
 */
package tokens;

import messaging.Messages;

import parser.ParseException;

/**
 * Generic Boolean token
 */
public class TokenPrimBoolean extends TokenObj {
    private static final String MSG_INVALID_BOOLEAN= Messages.getString("TokenPrimBoolean.msgInvalidBoolean"); //$NON-NLS-1$
    static private String kFALSE = "FALSE"; //$NON-NLS-1$
    static private String kTRUE = "TRUE"; //$NON-NLS-1$
    /**
     * False until a parse sets it.
     */
    public boolean val=false;

    public void parseToken(String str) throws ParseException{
        if (str.equalsIgnoreCase(kFALSE))   {
            val= false;
        } else if (str.equalsIgnoreCase (kTRUE)) {
            val=true ;
        } else  {
            // The rejected text, for example "yes" or "1", is appended to the message rather than
            // filled in by format.
            throw new ParseException(MSG_INVALID_BOOLEAN + str);
        }
    }
    public String printKeyValToken()   {
        return printValToken();
    }
    public String printValToken() {
        return val ? kTRUE : kFALSE;
    }
}
