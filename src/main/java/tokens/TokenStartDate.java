/*
 * Month/day START-DATE token that prefixes "START-DATE=" to the inherited MM/DD form, for example
 * START-DATE=03/05.
 */
package tokens;

public class TokenStartDate extends TokenPrimMonthDay
 {
	public static final String FileTag = "START-DATE"; //$NON-NLS-1$


	/* (non-Javadoc)
	 * @see tokens.TokenPrimMonthDay#printKeyValToken()
	 */
	@Override
	public String printKeyValToken() {
		return "START-DATE="+super.printKeyValToken(); //$NON-NLS-1$
	}




}
