/*
 * Boolean flag whose key/value text is "LOCALE-OBSERVES-DST=" plus the inherited printKeyValToken
 * output.
 */
package tokens;

public class TokenDSTLocaleObservesDSTFlag extends TokenPrimBoolean
{
	public final static String	FileTag = "LOCALE-OBSERVES-DST";

    @Override
    public String printKeyValToken()
    {
        return "LOCALE-OBSERVES-DST=" + super.printKeyValToken();
    }
}
