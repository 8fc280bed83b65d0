/*
 * Boolean SCHEDULE-ACTIVE token whose key/value form is "=" followed by the inherited text.
 */
package tokens;

/**
 * Analysis of SCHEDULE-ACTIVE
 */
public class TokenScheduleActive extends TokenPrimBoolean 
{

	public static final String FileTag = "SCHEDULE-ACTIVE"; //$NON-NLS-1$

	@Override
	public String printKeyValToken()
	{
		return "="+super.printKeyValToken(); //$NON-NLS-1$
	}

}
