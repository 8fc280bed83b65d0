package tokens;

import java.util.Vector;

import messaging.Messages;

import parser.ParseException;

/** Raw Serial data
 * It is a String, but the data treats it like a list of tokens
 * which define digits/delays/contact closures
 *
 */
public class TokenRSString extends TokenPrimString
 {
	private static final String MSG_INVALID_INLINE = Messages.getString("TokenRSString.msgUnknownInlineCode"); //$NON-NLS-1$
	private static final String kAmperPrefix = "&"; //$NON-NLS-1$

	public static final String FileTag = "RSCODE";  //$NON-NLS-1$
	private static Vector<String> exceptionsCharacters = new Vector<String>();
	static
	{
		exceptionsCharacters.add("'"); //$NON-NLS-1$
		exceptionsCharacters.add("()"); //$NON-NLS-1$
	}
	/**
	 * Constructor.  Create a new, empty list of codes.
	 */
	public TokenRSString()
	{
		codelist = new Vector<TokenObj>();
	}
	/** Parse a new string assuming it is all the fields that
	 * make up the serial out field.
	 */
	@Override
	public void parseToken(String str) throws ParseException 
	{
		super.parseToken(str);
		// val now holds the text without its quotes, as parseTokenInside expects.
		parseTokenInside(val);
	}
	
	/**
	 * @param str the string in the form that parseToken() would get it 
	 * (inside the quotes).
	 * Parse and set up codelist
	 * @throws ParseException 
	 */
	public void parseTokenInside(String str) throws ParseException
	{
		// Starts a new list so codes from an earlier parse never accumulate; after a
		// ParseException the list holds the codes before the bad one.
		codelist = new Vector<TokenObj>();
		Vector<String> codeTokens = TokenObj.tokenizeWithException(str, ',', exceptionsCharacters);
		for (int i=0;i<codeTokens.size();i++)
		{
			String tok = codeTokens.elementAt(i); 
			TokenObj ob = null;
			// The first matching test wins, and anything not starting with "&" falls through to
			// TokenPrimByte, so new code types must be tested before that branch.
			if (TokenPrimHex.isHexDigit(tok))
				ob = new TokenPrimHex();
			else if (TokenPrimInlineClicksound.isClickSound(tok))
				ob = new TokenPrimInlineClicksound();
			else if (TokenPrimCoda.isCoda(tok))
				ob = new TokenPrimCoda();
			else if (TokenPrimInlineReturnToCoda.isReturnToCoda(tok))
				ob = new TokenPrimInlineReturnToCoda();
			else if (TokenPrimLiteral.isLiteral(tok))
				ob = new TokenPrimLiteral();
			else if (TokenInlineDelay.isInlineDelay(tok))
				ob = new TokenInlineDelay();
			else if (TokenPrimInlineOperation.isInlineOperation(tok))
				ob = new TokenPrimInlineOperation();
			else if (TokenPrimInlineBusCommand.isInlineBusCommand(tok))
				ob = new TokenPrimInlineBusCommand();
			else if (!tok.startsWith(kAmperPrefix))
				ob = new TokenPrimByte();
			else throw new ParseException(String.format(MSG_INVALID_INLINE,tok));
			ob.parseToken(tok);
			codelist.add(ob);
		}
	}
	
	@Override
	public String printKeyValToken()
	{
		// Only "=" is prepended; the RSCODE tag is not written here.
		return "="+printValToken();  //$NON-NLS-1$
	}

	@Override
	public String printValToken()
	{
		// Built from codelist, not val, so the output reflects the parsed codes.
		return "\""+printUIString()+"\"";  //$NON-NLS-1$  //$NON-NLS-2$
	}

	/**
	 * Construct and return the UI string that corresponds to the codelist
	 * @return the codes, comma-separated
	 */
	public String printUIString()
	{
		String str = ""; //$NON-NLS-1$
		for (int i=0;i<codelist.size();i++)
			str += (i>0 ? "," : "") + codelist.elementAt(i).printKeyValToken();  //$NON-NLS-1$ //$NON-NLS-2$
		return str;
	}

}
