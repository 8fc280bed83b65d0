/*
 * Boolean DST-active token whose key/value text is "DST-ACTIVE=" plus the inherited output.
 */
package tokens;

public class TokenDSTActiveFlag extends TokenPrimBoolean
{
	public final static String	FileTag = "DST-ACTIVE";

    @Override
    public String printKeyValToken()
    {
        return "DST-ACTIVE=" + super.printKeyValToken();
    }
}
