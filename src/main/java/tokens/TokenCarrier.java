package tokens;

import messaging.Messages;

import parser.ParseException;

/**
 * Holds the carrier value as a float, 38.5 until set or parsed.
 */
public class TokenCarrier extends TokenObj
{
    private static final String MSG_BAD_CARRIER = Messages.getString("TokenCarrier.msgBadCarrier");
    public final static String FileTag = "CARRIER";

    private float val;
    private String origStr = null;

    public TokenCarrier()
    {
        this.val = 38.5f;
    }

    public void setVal(Float newVal)
    {
        val = newVal;
        // A value set here prints in Float.toString form, so 38 prints as "38.0".
        origStr = Float.toString(val);
    }

    public Float getVal()
    {
        return val;
    }

    @Override
    public void parseToken(String str) throws ParseException
    {
        try
        {
            val = Float.parseFloat(str);
        }
        catch (NumberFormatException e)
        {
            // val and origStr both keep their previous values here.
            throw new ParseException(String.format(MSG_BAD_CARRIER, str));
        }

        // Preserve the original string so that if not modified will print back out as it was in
        // the original codeset file. Obviously if modified such information is not available.
        origStr = str;
    }

    @Override
    public String printValToken()
    {
        // origStr is null only before any set or parse, so the default prints "38.5".
        return origStr==null ? Float.toString(val) : origStr;
    }

    @Override
    public String printKeyValToken()
    {
        return "CARRIER=" + printValToken();
    }
}
