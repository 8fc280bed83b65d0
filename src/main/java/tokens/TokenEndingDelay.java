/*
 * Delay token for IO-DOWNTIME that starts at 0.0. printVal gives the inherited text without the
 * "IO-DOWNTIME=" prefix that printKeyValToken adds.
 */
package tokens;

public class TokenEndingDelay extends TokenPrimDelay
{
	public final static String	FileTag = "IO-DOWNTIME";

    public TokenEndingDelay()
    {
        val = 0.0;
    }

    public String printVal()
    {
        return super.printKeyValToken();
    }

    @Override
    public String printKeyValToken()
    {
        return "IO-DOWNTIME=" + super.printKeyValToken();
    }
}
