package tokens;

import messaging.Messages;

import parser.ParseException;

/**
 * A token representing a series of text enclosed by single apostrophes.
 * It then represents those series of characters in their raw form.
 * That is to say, that nothing is modified.
 * 
 * <p>Syntax:</p>
 * <tt style="margin-left: 3em">'   ....   '</tt>
 * 
 *
 */
public class TokenPrimLiteral extends TokenObj {
	
	private static final String		MSG_STRING_LIT_CONTAINS_SINGLE_Q = Messages.getString("TokenPrimLiteral.msgStringLitContainsSingleQ"); //$NON-NLS-1$
	private static final String		MSG_INVALID_LITERAL = Messages.getString("TokenPrimLiteral.msgInvalidLiteral"); //$NON-NLS-1$
	
	/// The string that the literal represents. This is the contents between the single quotes.
	public String val;

	
	public static boolean isLiteral(String str) {
		// The same quote character is checked at both ends, so a lone quote passes this test;
		// parseToken guards against that case.
		return str.startsWith (kSingleQuote) && str.endsWith (kSingleQuote);
	}
	
	
	/**
	 * Parses this token to determine whether it is a literal conforming syntax.
	 * It checks that the first character and the last character are both single
	 * quotes. Once that is ascertained, it extracts the string contained between
	 * the single quotes, which must not itself contain a single quote.
	 * 
	 * @throws ParseException if the token is malformed.
	 */
	@Override
	public void parseToken (String str) throws ParseException {

		if (! isLiteral(str) || str.length() < 2) { // a lone quote both starts and ends it
			throw new ParseException(String.format(MSG_INVALID_LITERAL, str));
		}
		// extract out the raw characters between the single quotes.
		String s = str.substring(1, str.length() - 1);  
		// Rejecting inner quotes means printValToken's output reparses to the same value. An empty
		// literal '' is accepted and gives val "".
		if (s.indexOf(kSingleQuote) > -1) {
			throw new ParseException(String.format(MSG_STRING_LIT_CONTAINS_SINGLE_Q,str));
		}

		val = s;

	}

	@Override
	public String printKeyValToken() {

		return printValToken();
	}


	@Override
	public String printValToken() {
		// Adds back the quotes that parseToken stripped.
		return '\'' + val + '\'';
	}

}
