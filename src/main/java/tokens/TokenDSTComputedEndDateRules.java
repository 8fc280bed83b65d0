/*
 * Computed end-date rules token whose key/value text is "END-DATE-RULES=" plus the inherited
 * printKeyValToken output.
 */
package tokens;

public class TokenDSTComputedEndDateRules extends TokenPrimComputedDateRules
{
	public final static
	String	FileTag = "END-DATE-RULES";

    @Override
    public String printKeyValToken()
    {
        return "END-DATE-RULES=" + super.printKeyValToken();
    }
}
