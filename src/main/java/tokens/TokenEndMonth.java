/*
 * Month token whose key/value text is "END-MONTH=" plus the inherited output.
 */
package tokens;

public class TokenEndMonth extends TokenPrimMonth
{
	public final static String	FileTag = "END-MONTH";

    @Override
    public String printKeyValToken()
    {
        return "END-MONTH=" + super.printKeyValToken();
    }
}
