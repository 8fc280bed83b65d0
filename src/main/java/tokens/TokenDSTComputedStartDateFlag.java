/*
 * Boolean flag whose key/value text is "COMPUTE-START-DATE=" plus the inherited printKeyValToken
 * output.
 */
package tokens;

public class TokenDSTComputedStartDateFlag extends TokenPrimBoolean
{
	public final static String	FileTag = "COMPUTE-START-DATE";

    @Override
    public String printKeyValToken()
    {
        return "COMPUTE-START-DATE=" + super.printKeyValToken();
    }
}
