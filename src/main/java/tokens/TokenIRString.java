package tokens;

import java.util.Vector;

import messaging.Messages;

import parser.ParseException;

/**
 * Encapsulates the IR Code string
 *
 */
public class TokenIRString extends TokenPrimString {
	private static final String MSG_UNKNOWN_LIR_TOKEN = Messages.getString("TokenIRString.msgUnknownLIRToken"); //$NON-NLS-1$

	// Kind of ugly, but, there is this one weird special case.
	private static Vector<String> exceptionsCharacters = new Vector<String>();
	static {
		// A single quote both opens and closes a section in which commas do not split, so "'a,b'"
		// stays one token with its quotes.
		exceptionsCharacters.add("'"); //$NON-NLS-1$
	}
	public static final String FileTag = "LIRCODE"; //$NON-NLS-1$

	// Constructor
	public TokenIRString() {
		// Starts empty, so printing before any parse gives "\"\"".
		codelist = new Vector<TokenObj>();
	}
	@Override
	public void parseToken(String str) throws ParseException{
		super.parseToken(str);
		// super stores the text in val; its content is then split into code items.
		parseTokenInside(val);
	}
	public void parseTokenInside(String str) throws ParseException {
		// A fresh list makes a reparse replace the items rather than append. A failure part-way
		// leaves the items parsed so far.
		codelist = new Vector<TokenObj>();
		Vector<String> codeTokens = TokenObj.tokenizeWithException(
				str,
				',',
				exceptionsCharacters);
		for (int i = 0; i< codeTokens.size(); i++) {
			String tok = codeTokens.elementAt(i);
			TokenObj ob = null;
			// NOTE: These tests must be done in this order, otherwise weird
			// things will happen.
			// First, the raw F-code..
			if (TokenPrimHex.isHexDigit(tok)) {
				ob = new TokenPrimHex();
				// then the built-in clicks
			} else if (TokenPrimInlineClicksound.isClickSound(tok)) {
				ob = new TokenPrimInlineClicksound();
				// Coda
			} else if (TokenPrimCoda.isCoda(tok)) {
				ob = new TokenPrimCoda();
				// return to coda
			} else if (TokenPrimInlineReturnToCoda.isReturnToCoda(tok)) {
				ob = new TokenPrimInlineReturnToCoda();
			} else {
				// One unrecognised item aborts the whole string.
				throw new ParseException(String.format(MSG_UNKNOWN_LIR_TOKEN, tok));
			}
			ob.parseToken(tok);
			codelist.add(ob);
		}
	}
	@Override
	public String printKeyValToken() {
		return "=" + printValToken(); //$NON-NLS-1$
	}
	@Override
	public String printValToken() {
		return "\"" + printUIString() + "\""; //$NON-NLS-1$ //$NON-NLS-2$
	}
	public String printUIString() {
		String str = ""; //$NON-NLS-1$
		for (int i = 0; i < codelist.size(); i++ ) {
			// Items are joined by bare commas, e.g. two items print as "x,y", the form
			// parseTokenInside splits again.
			str += (i > 0 ? "," : "") + codelist.elementAt(i).printKeyValToken(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return str;
	}

	/**
	 * TokenObj.clone reparses the printed value, which builds a new codelist for the copy instead
	 * of sharing this one.
	 */
	public TokenIRString clone() throws CloneNotSupportedException{
	    return (TokenIRString) super.clone();
	}
}
