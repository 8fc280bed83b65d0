/*
 * Boolean flag whose key-value form puts an equals sign before the parent's TRUE or FALSE.
 */
package tokens;

/**
 * Macro mode flag.
 */
public class TokenMacroMode extends TokenPrimBoolean {
    public static final String FileTag = "IS-MACRO"; //$NON-NLS-1$
	@Override
    public String printKeyValToken() {
        return "=" + super.printKeyValToken(); //$NON-NLS-1$
    }
}
