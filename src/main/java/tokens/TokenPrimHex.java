package tokens;

import messaging.Messages;

import parser.ParseException;

/**
 * A TokenPrimHex is a token that represents a byte value
 * with its value specified in base-16, written with a leading
 * dollar sign, e.g. <tt>$FF</tt>.
 */
public class TokenPrimHex extends TokenPrimByte {
    private static final String		MSG_UNABLE_TO_PARSE_HEX = Messages.getString("TokenPrimHex.msgUnableToParseHex"); //$NON-NLS-1$
    private static final String		MSG_BYTE_OUT_OF_BOUNDS = Messages.getString("TokenPrimHex.msgByteOutOfBounds"); //$NON-NLS-1$
    private static final String		MSG_INVALID_HEX = Messages.getString("TokenPrimHex.msgInvalidHex"); //$NON-NLS-1$

    private static final String		kHexPrefix = "$"; //$NON-NLS-1$


    /**
     * Returns true if a given token string corresponds to a numeric
     * value represented in hex. That is, begins with a dollar '$' sign.
     * @param str the string to check for hex-ness.
     * @return true if the string begins with the hex prefix.
     */
    public static boolean isHexDigit(String str) {
        // Only the '$' prefix is checked here. The digits are validated by parseToken, so "$" or
        // "$G1" still pass this test.
        return str.startsWith(kHexPrefix);
    }


    /* (non-Javadoc)
     * @see tokens.TokenPrimByte#parseToken(java.lang.String)
     */
    @Override
    public void parseToken(String str) throws ParseException {
        if (!isHexDigit(str)) {
            throw new ParseException(String.format(MSG_INVALID_HEX, str));
        }

        try {
            // The text after the '$' is read as base 16. An empty remainder or a non-hex digit
            // raises NumberFormatException, which is reported as unparseable.
            val = Integer.parseInt(str.substring(1), 16);
            if ((val < 0) || (val > 255)) {
                throw new ParseException(String.format(MSG_BYTE_OUT_OF_BOUNDS, str));
            } 
        } catch (NumberFormatException e) {
            throw new ParseException(String.format(MSG_UNABLE_TO_PARSE_HEX, str));
        }

    }

    /* (non-Javadoc)
     * @see tokens.TokenObj#printKeyValToken()
     */
    @Override
    public String printKeyValToken() {
        // Always prints two uppercase digits, e.g. 10 prints as "$0A", which parseToken reads back
        // as 10.
        return kHexPrefix + String.format("%02X",val);   //$NON-NLS-1$
    }







}
