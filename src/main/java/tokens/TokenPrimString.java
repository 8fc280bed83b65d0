package tokens;

import java.util.Vector;

import messaging.Messages;

import parser.ParseException;

public class TokenPrimString extends TokenObj {
	private static final String MSG_INVALID_STRING = Messages.getString("TokenPrimString.msgInvalidString"); //$NON-NLS-1$
	/**
	 * The string.  There is a method to get the printable form,
	 * and it is the correct method to use in the UI.
	 * If a TokenRSString uses this, it will have codelist 
	 * entries.  The printable form comes from them, so this member 
	 * isn't used when printing.
	 */
	public String val;
	{val="";} //$NON-NLS-1$
	/**
	 * codelist.  If used at all, only by TokenRSString
	 */
	public Vector<TokenObj> codelist;

	@Override
	/** Do token parsing 
	 */
	public void parseToken(String str) throws ParseException
	{
		// A lone quote both starts and ends with a quote, so the length test is what keeps
		// substring below from getting a negative span.
		if (!str.startsWith("\"") || !str.endsWith("\"") || str.length()<2) throw new ParseException(String.format(MSG_INVALID_STRING,str)); //$NON-NLS-1$ //$NON-NLS-2$
		// Only the outer quotes are removed; nothing inside is unescaped.
		val = str.substring(1, str.length()-1);
	}
	
	@Override
	public String printKeyValToken()
	{
		return printValToken();
	}

	@Override
	public String printValToken()
	{
		return "\"" + val + "\""; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
