/*
 * Byte-valued MINREPEATS token that starts at 0 and prefixes "MINREPEATS=" to the inherited
 * key/value text.
 */
package tokens;

/** Minimum repeats keyword
 *
 */
public class TokenRepetitions extends TokenPrimByte
 {
	public TokenRepetitions()
	{
		super();
		val = 0;
	}
	
	public static final String FileTag = "MINREPEATS"; //$NON-NLS-1$

	@Override 
	public String printKeyValToken()
	{
		return "MINREPEATS="+super.printKeyValToken(); //$NON-NLS-1$
	}

	}
