/*
 * Holds a DST country code, which starts as the US code. It is parsed from text through
 * ConfigDataDST.countryCodesByString and printed back through ConfigDataDST.countryCodes.
 */
package tokens;

import messaging.Messages;

import parser.ConfigDataDST;
import parser.ParseException;

public class TokenDSTLocale extends TokenObj
{
    private static final String MSG_UNSUPPORTED_LOCALE = Messages.getString("TokenDSTLocale.msgUnsupportedLocale");

    public final static String  FileTag = "LOCALE";

    public ConfigDataDST.CountryCodeEnum val = ConfigDataDST.CountryCodeEnum.eCOUNTRY_CODE_US;

    @Override
    public void parseToken(String str) throws ParseException
    {
        // Need to know if token is valid or not on read.
        ConfigDataDST.CountryCodeEnum loc = ConfigDataDST.countryCodesByString.get(str);
        // A locale string the lookup does not list yields null and is rejected here, so val keeps
        // its earlier value.
        if (loc == null)
            throw new ParseException(String.format(MSG_UNSUPPORTED_LOCALE, str));
        val = loc;
    }

    @Override
    public String printValToken()
    {
        return ConfigDataDST.countryCodes.get(val);
    }

    @Override
    public String printKeyValToken()
    {
        return "LOCALE=" + printValToken();
    }
}
