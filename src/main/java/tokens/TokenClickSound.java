/*
 * Boolean click-sound token that prefixes only "=" to the inherited key/value text.
 */
package tokens;

public class TokenClickSound extends TokenPrimBoolean
{
    public final static String	FileTag = "CLICK-SOUND";

    @Override
    public String printKeyValToken()
    {
        return "="+super.printKeyValToken();
    }
}
