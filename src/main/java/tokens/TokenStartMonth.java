/*
 * Month-valued START-MONTH token whose key/value form is "START-MONTH=" followed by the inherited
 * key/value text.
 */
package tokens;

public class TokenStartMonth extends TokenPrimMonth
 {
	public static final String FileTag = "START-MONTH"; //$NON-NLS-1$


	/* (non-Javadoc)
	 * @see tokens.TokenPrimMonth#printKeyValToken()
	 */
	@Override
	public String printKeyValToken() {
		return "START-MONTH="+super.printKeyValToken(); //$NON-NLS-1$
	}



}
