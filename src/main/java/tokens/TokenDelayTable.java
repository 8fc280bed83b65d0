package tokens;

import java.util.Vector;

import messaging.Messages;

import parser.ParseException;

/**
 * A fixed table of 16 delays, all zero at first, stored as one quoted, comma-separated list.
 */
public class TokenDelayTable extends TokenPrimString
{
    private static Vector<String> exceptionsCharacters = new Vector<String>();
    private static final int kDelayTableLen= 16;
    private static final String MSG_TOO_MANY_DELAYS = Messages.getString("TokenDelayTable.msgTooManyDelays"); //$NON-NLS-1$

    static
    {
        exceptionsCharacters.add("'");
    }

    public final static String	FileTag = "DELAYTABLE";

    public Vector<TokenObj> codelist = new Vector<TokenObj>();

    public TokenDelayTable()
    {
        for ( int i = 0; i < kDelayTableLen; i++)
        {
			TokenPrimDelay ob = new TokenPrimDelay();
            ob.val = 0.0;
            codelist.add(ob);
        }
    }

	/**
	 * Parses the quoted token and then the delays inside it.
	 *
	 * @param str
	 *            the token
	 * @throws ParseException
	 */
	@Override
	public void parseToken(String str) throws ParseException
    {
        super.parseToken(str);
		parseTokenInside(val);
    }

	/**
	 * Parses the comma separated delays; entries not given are reset to zero.
	 *
	 * @param str
	 *            inside of quoted token
	 * @throws ParseException
	 */
	public void parseTokenInside(String str) throws ParseException
	{
		Vector<String> codeTokens = TokenObj.tokenizeWithException(str, ',', exceptionsCharacters);
		// a list of its own: a clone must not write into the table it was copied from
		Vector<TokenObj> newList = new Vector<TokenObj>();
		for ( int i = 0; i < kDelayTableLen; i++)
        {
			newList.add(new TokenPrimDelay());
        }

        for ( int i = 0; i < codeTokens.size(); i++)
        {
            // A seventeenth entry throws. Because codelist is replaced only after the loop, any
            // failed parse leaves the old table intact.
            if (i >= kDelayTableLen)
            {
                throw new ParseException(String.format(MSG_TOO_MANY_DELAYS, kDelayTableLen));
            }
            String tok = codeTokens.elementAt(i);

            TokenObj ob = new TokenPrimDelay();
            ob.parseToken(tok);
            newList.setElementAt(ob, i);
        }
		codelist = newList;
	}

    /**
	 * Print delay table as a comma separated, double-quoted list.
	 */
	@Override
	public String printValToken()
	{
		String str = "";

		for (int i = 0; i < codelist.size(); i++)
			str += (i > 0 ? "," : "") + codelist.elementAt(i).printKeyValToken();

		return "\"" + str + "\"";
	}

    @Override
    public String printKeyValToken()
    {
        return "DELAYTABLE="+printValToken();
    }
}
