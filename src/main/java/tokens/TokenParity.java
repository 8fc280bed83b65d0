/*
 * Holds the parity setting as one of five enum values, each mapped in parityHuman to one letter:
 * N, M, S, E or O. parseToken finds the enum whose letter matches, ignoring case, and
 * printKeyValToken writes it back after "PARITY=". So "e" parses to eParityEven and prints as
 * "PARITY=E".
 */
package tokens;

import java.util.EnumMap;
import java.util.Map;

import messaging.Messages;

import parser.ParseException;

public class TokenParity extends TokenObj {
    private static final String MSG_INVALID_PARITY= Messages.getString("TokenParity.msgInvalidParity"); //$NON-NLS-1$
    /*
PARITY=
Valid options are:NMSEO
Standard quantity and standard human readable order.
(eParityNone, eParityMark, eParitySpace,eParityEven, eParityOdd)
     */

    public static final String FileTag  = "PARITY"; //$NON-NLS-1$

    public enum ParityEnum {
        eParityNone,
        eParityMark,
        eParitySpace,
        eParityEven,
        eParityOdd
    };
    static public Map<ParityEnum, String> parityHuman   = new EnumMap<ParityEnum, String>(ParityEnum.class);
    static {
        parityHuman.put(ParityEnum.eParityNone, "N"); //$NON-NLS-1$
        parityHuman.put(ParityEnum.eParityMark, "M"); //$NON-NLS-1$
        parityHuman.put(ParityEnum.eParitySpace, "S"); //$NON-NLS-1$
        parityHuman.put(ParityEnum.eParityEven, "E"); //$NON-NLS-1$
        parityHuman.put(ParityEnum.eParityOdd, "O"); //$NON-NLS-1$
    }
    /**
     * Stays eParityNone until a parse succeeds.
     */
    public ParityEnum val=ParityEnum.eParityNone;
    public void parseToken(String str) throws ParseException{
        for (ParityEnum id : ParityEnum.values()) {
            if (parityHuman.get(id).equalsIgnoreCase(str)) {
                val=id;
                return;
            }
        }
        // Any text other than one of the five letters, such as "X" or "none", ends here and leaves
        // val unchanged.
        throw new ParseException(String.format(MSG_INVALID_PARITY,str));
    }
    public String printValToken() {
        return parityHuman.get(val);
    }
    public String printKeyValToken()   {
        return "PARITY=" + printValToken(); //$NON-NLS-1$
    }
}
