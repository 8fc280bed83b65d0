package tokens;

import messaging.Messages;

import parser.ParseException;

/**
 * Represents the string '&amp;click', which is an instruction to cause the application
 * to play a click sound.
 * 
 *
 */
public class TokenPrimInlineClicksound extends TokenObj {
	
	private static final String		MSG_INVALID_CLICKSOUND = Messages.getString("TokenPrimInlineClicksound.msgInvalidClickSound"); //$NON-NLS-1$
	
	
	private static final String		kClickSound = "&click"; //$NON-NLS-1$


	/**
	 * Checks if a token represents an in-line click-sound effect.
	 * @param str the string to check.
	 * @return true if the given string is the click-sound command, ignoring case
	 */
	
	public static boolean isClickSound(String str) {
		
		// Matching ignores case, but printValToken always returns "&click", so "&CLICK" is printed
		// back in lowercase.
		return str.equalsIgnoreCase(kClickSound);
	}

	

	

	/**
	 * Parses a token to determine if it represents &amp;click.
	 * 
	 * @throws ParseException if the token is malformed.
	 */
	@Override
	public void parseToken(String str) throws ParseException {
		
		// The token carries no value; parsing only checks the text.
		if (! isClickSound(str)) {
			throw new ParseException(String.format(MSG_INVALID_CLICKSOUND, str));
		}
			
	}

	@Override
	public String printKeyValToken() {
		return printValToken();
	}


	@Override
	public String printValToken() {

		return kClickSound;
	}








}
