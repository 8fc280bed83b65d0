/*
 * Boolean flag whose key/value text is "COMPUTE-END-DATE=" plus the inherited printKeyValToken
 * output.
 */
package tokens;

public class TokenDSTComputedEndDateFlag extends TokenPrimBoolean
{
	public final static String	FileTag = "COMPUTE-END-DATE";

    @Override
    public String printKeyValToken()
    {
        return "COMPUTE-END-DATE=" + super.printKeyValToken();
    }
}
