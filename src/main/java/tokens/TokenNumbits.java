/*
 * Holds the bits-per-character setting as one of two enum values, and numBitsHuman maps each value
 * to its text "7" or "8". Parsing searches that map and printing reads it back, so "7" becomes
 * eBits7 and prints as "NUMBITS=7".
 */
package tokens;

import java.util.EnumMap;
import java.util.Map;

import messaging.Messages;

import parser.ParseException;

public class TokenNumbits extends TokenObj {
    private static final String MSG_BAD_NUMBITS= Messages.getString("TokenNumbits.msgBadNumbits"); //$NON-NLS-1$
    /*
    Number of bits per character: 7 or 8.
     */
    public static final String FileTag = "NUMBITS"; //$NON-NLS-1$
    public enum NumBitsEnum {
        eBits8,
        eBits7
    };
    static public Map<NumBitsEnum, String> numBitsHuman = new EnumMap<NumBitsEnum, String>(NumBitsEnum.class);
    static {
        numBitsHuman.put(NumBitsEnum.eBits7, "7"); //$NON-NLS-1$
        numBitsHuman.put(NumBitsEnum.eBits8, "8"); //$NON-NLS-1$
    }
    /**
     * Stays eBits8 until a parse succeeds.
     */
    public NumBitsEnum val=NumBitsEnum.eBits8;
    public void parseToken(String str) throws ParseException{
        for (NumBitsEnum id : NumBitsEnum.values()) {
            if (numBitsHuman.get(id).equalsIgnoreCase(str))    {
                val=id;
                return;
            }
        }
        // Reached only when no entry's text matches, for example "9" or an empty string.
        throw new ParseException(String.format(MSG_BAD_NUMBITS,str));
    }
    public String printValToken() {
        return numBitsHuman.get(val);
    }
    public String printKeyValToken()   {
        // Unlike tokens that print only "=" and the value, this one includes its own key name.
        return "NUMBITS=" + printValToken(); //$NON-NLS-1$
    }

}
