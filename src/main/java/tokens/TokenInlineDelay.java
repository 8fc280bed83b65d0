/*
 * Delay written inside a code string with a lowercase "d" prefix. Parsing strips the prefix and
 * hands the rest to the parent delay parser, and printing puts it back, so "d5m" parses to 5000
 * microseconds and prints as "d5m".
 */
package tokens;

import messaging.Messages;

import parser.ParseException;

/*
Delay token embedded in a code string, preceded by the "d" prefix.
*/
public class TokenInlineDelay extends TokenPrimDelay {
	private static final String MSG_BAD_INLINE_DELAY = Messages.getString("TokenInlineDelay.msgBadInlineDelay"); //$NON-NLS-1$
	private static final String kDelayPrefix = "d"; //$NON-NLS-1$

	public static boolean isInlineDelay(String str) {
		return str.startsWith(kDelayPrefix);
	}

	public void parseToken(String str) throws ParseException {
		// The prefix check is case-sensitive, so "D5m" is rejected here.
		if (!isInlineDelay(str)) {
			throw new ParseException(String.format(MSG_BAD_INLINE_DELAY,str));
		}
		super.parseToken(str.substring(1));
	}

	@Override
	public String printKeyValToken() {
		return kDelayPrefix + super.printKeyValToken();
	}
}
