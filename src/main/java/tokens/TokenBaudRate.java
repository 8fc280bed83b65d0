/*
 * Converts a baud-rate token between its text form and one of ten fixed enum rates, using the
 * static baudHuman table both ways. parseToken scans the table for a case-insensitive match and
 * stores the rate in val. The print methods read val back through the same table, so a parsed
 * "9600" prints as "BAUDRATE=9600".
 */
package tokens;

import java.util.EnumMap;
import java.util.Map;

import messaging.Messages;

import parser.ParseException;

public class TokenBaudRate extends TokenObj
{
    private static final String	MSG_INVALID_BAUD = Messages.getString("TokenBaudRate.msgInvalidBaud");
    public final static String	FileTag = "BAUDRATE";

    /*
     * Possible baud rates.
     */
    public enum BaudRateEnum
    {
        eBaud1200, eBaud2400, eBaud4800, eBaud9600, eBaud19200, eBaud38400, eBaud57600, eBaud76800, eBaud96000, eBaud115200
    };

    /**
     * The static block below fills this map after it is created, because static initializers run
     * in textual order; every enum constant gets an entry.
     */
    public static Map<BaudRateEnum, String> baudHuman = new EnumMap<BaudRateEnum, String>(BaudRateEnum.class);

    static
    {
        baudHuman.put(BaudRateEnum.eBaud1200, "1200");
        baudHuman.put(BaudRateEnum.eBaud2400, "2400");
        baudHuman.put(BaudRateEnum.eBaud4800, "4800");
        baudHuman.put(BaudRateEnum.eBaud9600, "9600");
        baudHuman.put(BaudRateEnum.eBaud19200, "19200");
        baudHuman.put(BaudRateEnum.eBaud38400, "38400");
        baudHuman.put(BaudRateEnum.eBaud57600, "57600");
        baudHuman.put(BaudRateEnum.eBaud76800, "76800");
        baudHuman.put(BaudRateEnum.eBaud96000, "96000");
        baudHuman.put(BaudRateEnum.eBaud115200, "115200");
    }

    public BaudRateEnum	val= BaudRateEnum.eBaud9600;

    /*
     * Maps the currently parsed token to the list of acceptable baud values.
     */
    @Override
    public void parseToken(String str) throws ParseException
    {
        for (BaudRateEnum id : BaudRateEnum.values())
        {
            if (baudHuman.get(id).equalsIgnoreCase(str))
            {
                val = id;
                return;
            }
        }
        // Reached when no table text matches, for example "9601"; val keeps its previous value.
        throw new ParseException(String.format(MSG_INVALID_BAUD, str));
    }

    /*
     * Returns the human-readable format for a given baud index, assuming index legitimate.
     */
    @Override
    public String printValToken()
    {
        return val!=null ? baudHuman.get(val) : null;
    }

    @Override
    public String printKeyValToken()
    {
        return val!=null ? "BAUDRATE="+printValToken() : null;
    }
}
