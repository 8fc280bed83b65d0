package tokens;

import messaging.Messages;

import parser.ParseException;

/**
 * Represents the string '&amp;RETURN', which is an instruction to cause the application
 * to return the state of the script to the coda.
 * 
 *
 */
public class TokenPrimInlineReturnToCoda extends TokenObj {
	
	private static final String		MSG_INVALID_RETURN = Messages.getString("TokenPrimInlineReturnToCoda.msgInvalidReturnToCoda"); //$NON-NLS-1$
	
	
	private static final String		kReturnToCoda = "&RETURN"; //$NON-NLS-1$

	/**
	 * Checks if a token represents an in-line return to coda command.
	 * @param str the string to check.
	 * @return true if the given string is the return to coda command, ignoring case
	 */
	
	public static boolean isReturnToCoda(String str) {
		
		
		// Matching ignores case, but printValToken always returns "&RETURN", so "&return" is
		// printed back in uppercase.
		return str.equalsIgnoreCase(kReturnToCoda);
	}

	

	

	/**
	 * Parses a token to determine if it represents &amp;RETURN.
	 * 
	 * @throws ParseException if the token is malformed.
	 */
	@Override
	public void parseToken(String str) throws ParseException {

		// Nothing is stored, because the token has no arguments.
		if (! isReturnToCoda(str)) {
			throw new ParseException(String.format(MSG_INVALID_RETURN, str));
		}

	}

	@Override
	public String printKeyValToken() {
		return printValToken();
	}


	@Override
	public String printValToken() {
		return kReturnToCoda; 
	}




}
