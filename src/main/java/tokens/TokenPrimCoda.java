/*
 * Stateless marker token for the "&CODA" symbol in a code string. Parsing only checks the text,
 * matching in any letter case, and printing always returns the uppercase symbol, so "&coda" prints
 * as "&CODA".
 */
package tokens;

import messaging.Messages;

import parser.ParseException;

/**
 * Represents the "&amp;CODA" symbol inside of the IR code string
 *
 */
public class TokenPrimCoda  extends TokenObj {
    private static final String MSG_INVALID_CODE= Messages.getString("TokenPrimCoda.msgInvalidCoda"); //$NON-NLS-1$
    private static final String kCodaSymbol = "&CODA"; //$NON-NLS-1$
    /**
     * Lets the code-string parser choose this token type for a piece before parsing it.
     */
    public static boolean isCoda(String str) {
        return str.equalsIgnoreCase(kCodaSymbol);
    }
    @Override
    public void parseToken(String str) throws ParseException {
        if (!isCoda(str)) {
            throw new ParseException(String.format(MSG_INVALID_CODE,str));
        }
    }
    @Override
    public String printKeyValToken() {
        return printValToken();

    }
    @Override
    public String printValToken() {
        return kCodaSymbol;
    }
}
