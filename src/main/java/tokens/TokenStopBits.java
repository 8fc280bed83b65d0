/*
 * Parses the STOPBITS value by finding the enum constant whose text in stopBitsHuman matches the
 * input, ignoring case, and prints it back as "STOPBITS=" plus that text. The field starts as
 * eStopBit1.
 */
package tokens;

import java.util.EnumMap;
import java.util.Map;

import messaging.Messages;

import parser.ParseException;

/** Analysis of STOPBITS
 *
 */
public class TokenStopBits extends TokenObj
 {

	private static final String MSG_INVALID_STOP_BITS = Messages.getString("TokenStopBits.msgInvalidStopBits"); //$NON-NLS-1$
	public static final String FileTag = "STOPBITS"; //$NON-NLS-1$
	
	public enum StopBitsEnum
	{
		eStopBit1, eStopBit2;
	};
	
	/**
	 * Both constants have an entry, which keeps lookups from returning null.
	 */
	public static Map<StopBitsEnum, String> stopBitsHuman = new EnumMap<StopBitsEnum, String>(StopBitsEnum.class); 
	static // populate mapping
	{
		stopBitsHuman.put(StopBitsEnum.eStopBit1, "1"); //$NON-NLS-1$
		stopBitsHuman.put(StopBitsEnum.eStopBit2, "2"); //$NON-NLS-1$
	}
	/**
	 * The currently selected value of the property.
	 */
	public StopBitsEnum val;
	{val = StopBitsEnum.eStopBit1;}

	/* (non-Javadoc)
	 * @see tokens.TokenObj#parseToken(java.lang.String)
	 */
	@Override
	public void parseToken(String str) throws ParseException {
		// If nothing matches, the exception leaves val at its previous value, for example "1.5".
		for (StopBitsEnum id : StopBitsEnum.values())
			if (stopBitsHuman.get(id).equalsIgnoreCase(str))
			{
				val = id;
				return;
			}
		throw new ParseException(String.format(MSG_INVALID_STOP_BITS,str));
	}

	@Override
	public String printKeyValToken()
	{
		return "STOPBITS="+printValToken(); //$NON-NLS-1$
	}

	@Override
	public String printValToken()
	{
		// The text comes from the same map that parsing searches.
		return stopBitsHuman.get(val);
	}
}
