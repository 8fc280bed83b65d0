/*
 * Computed start-date rules token whose key/value text is "START-DATE-RULES=" plus the inherited
 * printKeyValToken output.
 */
package tokens;

public class TokenDSTComputedStartDateRules extends TokenPrimComputedDateRules
{
	public final static String	FileTag = "START-DATE-RULES";

    @Override
    public String printKeyValToken()
    {
        return "START-DATE-RULES=" + super.printKeyValToken();
    }
}
