/*
 * Day token whose key/value text is "END-DAY=" plus the inherited output.
 */
package tokens;

public class TokenEndDay extends TokenPrimDay
{
	public final static String	FileTag = "END-DAY";

    @Override
    public String printKeyValToken()
    {
        return "END-DAY=" + super.printKeyValToken();
    }
}
