/*
 * Day-valued START-DAY token whose key/value form is "START-DAY=" followed by the inherited
 * key/value text.
 */
package tokens;

public class TokenStartDay extends TokenPrimDay
 {
	public static final String FileTag = "START-DAY"; //$NON-NLS-1$


	/* (non-Javadoc)
	 * @see tokens.TokenPrimDay#printKeyValToken()
	 */
	@Override
	public String printKeyValToken() {
		return "START-DAY="+super.printKeyValToken(); //$NON-NLS-1$
	}




}
