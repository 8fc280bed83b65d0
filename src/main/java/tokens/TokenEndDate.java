/*
 * Month-day token whose key/value text is "END-DATE=" plus the inherited output.
 */
package tokens;

public class TokenEndDate extends TokenPrimMonthDay
{
	public final static String	FileTag = "END-DATE";

    @Override
    public String printKeyValToken()
    {
        return "END-DATE=" + super.printKeyValToken();
    }
}
