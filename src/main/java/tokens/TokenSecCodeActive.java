/*
 * Boolean SEC-CODE-ACTIVE token that writes "=" before the inherited key/value text.
 */
package tokens;

public class TokenSecCodeActive extends TokenPrimBoolean 
{

	public static final String FileTag = "SEC-CODE-ACTIVE"; 

	@Override
	public String printKeyValToken()
	{
		return "="+super.printKeyValToken(); //$NON-NLS-1$
	}

}
