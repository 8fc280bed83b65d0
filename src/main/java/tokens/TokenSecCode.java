/*
 * Parses a quoted, comma-separated list of security key names into ConfigData.keysEnum values by
 * comparing each name, ignoring case, with ConfigDataCode.keysHuman. printKeyValToken rebuilds the
 * list from those enum values, not from the raw string, so names come out in the keysHuman
 * spelling. clone gives each copy its own list.
 */
package tokens;

import java.util.Vector;

import messaging.Messages;

import parser.ConfigData;
import parser.ConfigDataCode;
import parser.ParseException;

public class TokenSecCode extends TokenPrimString 
{
	private static final String MSG_INVALID_SECURITY_KEY = Messages.getString("TokenSecCode.msgInvalidSecurityKey"); //$NON-NLS-1$
	public static final String FileTag = "SECCODE";  //$NON-NLS-1$
	/**
	 * Entries keep their input order, and a name given twice is stored twice.
	 */
	public Vector<ConfigData.keysEnum> secCodes = new Vector<ConfigData.keysEnum>();
	private static Vector<String> exceptionsCharacters = new Vector<String>();
	static
	{
		exceptionsCharacters.add("'"); //$NON-NLS-1$
	}
	@Override
	public void parseToken(String str) throws ParseException 
	{
		super.parseToken(str);
		// Clearing first makes a second parse replace the list instead of appending to it.
		secCodes.clear();
		Vector<String> codeTokens = TokenObj.tokenizeWithException(val, ',', exceptionsCharacters);
		for (int i=0;i<codeTokens.size();i++)
		{
			ConfigData.keysEnum found = null;
			// Every keysEnum value needs an entry in keysHuman, because each one is read during
			// the search.
			for (ConfigData.keysEnum id : ConfigData.keysEnum.values())
				if (ConfigDataCode.keysHuman.get(id).equalsIgnoreCase(codeTokens.elementAt(i)))
					{
					found = id;
					break;
					}
			// The first unknown name aborts the parse, and secCodes keeps the names accepted
			// before it.
			if (found == null) throw new ParseException(String.format(MSG_INVALID_SECURITY_KEY,codeTokens.elementAt(i)));
			secCodes.add(found);
		}
	}
	@Override
	public String printKeyValToken()
	{
		String str = ""; //$NON-NLS-1$
		for (int i=0;i<secCodes.size();i++)
			str += (i>0 ? "," : "") + ConfigDataCode.keysHuman.get(secCodes.elementAt(i));//$NON-NLS-1$ //$NON-NLS-2$
		// An empty list prints as ="" and always carries the quotes.
		return "=\""+str+"\""; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	@Override
	public TokenSecCode clone() throws CloneNotSupportedException {
        TokenSecCode newTok = (TokenSecCode) super.clone();

		// The copy gets a new vector holding the same enum constants, so later edits to one
		// token's list leave the other's unchanged.
		newTok.secCodes = new Vector<ConfigData.keysEnum> ();
		for (ConfigData.keysEnum k : secCodes)
			newTok.secCodes.add(k);
		return newTok;    
    }

}
