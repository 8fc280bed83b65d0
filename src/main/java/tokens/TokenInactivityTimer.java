package tokens;

/**
 * Inactivity shutdown timer token.
 */
public class TokenInactivityTimer extends TokenPrimByte {
    public static final String FileTag  = "INACTIVITY-SHUTDOWN"; //$NON-NLS-1$
    @Override
    public String printKeyValToken()   {
        // Writes only the value with a leading "=", e.g. "=30", without the tag.
        return "=" +  super.printKeyValToken(); //$NON-NLS-1$
    }
}
