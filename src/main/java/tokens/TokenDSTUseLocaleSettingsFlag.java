/*
 * Boolean flag whose key/value text is "USE-LOCALE-SETTINGS=" plus the inherited printKeyValToken
 * output.
 */
package tokens;

public class TokenDSTUseLocaleSettingsFlag extends TokenPrimBoolean
{
	public final static String	FileTag = "USE-LOCALE-SETTINGS";

    @Override
    public String printKeyValToken()
    {
        return "USE-LOCALE-SETTINGS=" + super.printKeyValToken();
    }
}
