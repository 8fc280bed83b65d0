package parser;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import messaging.Messages;

import tokens.TokenObj;

/*
 * Abstract class to handle parsing, encoding, decoding of data
 */
public abstract class ConfigData implements Cloneable
{
	// Some strings used for error messages
	private static final String MSG_INVALID_SUBS = Messages.getString("ConfigData.msgInvalidSubs");
	private static final String MSG_NO_EQUALS_SIGN = Messages.getString("ConfigData.msgNoEquals");
	private static final String MSG_MISSING_MANDATORY_TAG = Messages.getString("ConfigData.msgMissingMandatoryTag");
	private static final String MSG_INVALID_TAG = Messages.getString("ConfigData.msgInvalidTag");
	private static final String MSG_BAD_SECONDARY_SUB = Messages.getString("ConfigData.msgBadSecondarySub");
	private static final String MSG_BAD_PRIMARY_SUB = Messages.getString("ConfigData.msgBadPrimarySub");
	private static final String MSG_BAD_NUMBER_OF_SUBSCRIPTS = Messages.getString("ConfigData.msgBadnumOfSubs");
	private static final String MSG_UNKNOWN_TAG = Messages.getString("ConfigData.msgUnknownTag");
	private static final String MSG_NO_INITIAL_TAG = Messages.getString("ConfigData.msgNoInitialTag");
	
	public static final char kDoubleQuote	= '"';
	public static final char kEqualsSign	= '=';
	public static final char kCloseBracket	= ']';
	public static final char kOpenBracket	= '[';
	public static final char kComma			= ',';
	public static final char kSingleQuote	= '\'';
	public static final char kSpace			= ' ';
	public static final String kBlankStr 	= "";
	public static final char kZero			= '0';

	// IDs for the buttons
	public enum keysEnum
			{
				eKEY_A_PWR_ON,
				eKEY_A_PWR_TOG,
				eKEY_A_PWR_OFF,
				eKEY_A_SRC_1A,
				eKEY_A_SRC_TOG,
				eKEY_A_SRC_2A,
				eKEY_A_VOL_DN,
				eKEY_A_VOL_UP,
				eKEY_A_SRC_1B,
				eKEY_A_SRC_2B
			}; 
	

	// Translate keysEnum into strings that are used for text representation of subscripts
	// into the command file.
	public static Map<keysEnum, String> keysHuman = new EnumMap<keysEnum, String>(keysEnum.class);

	// Populate static class
	static
	{
		keysHuman.put(keysEnum.eKEY_A_PWR_ON, "PWR_ON");
		keysHuman.put(keysEnum.eKEY_A_PWR_TOG, "PWR_TOG");
		keysHuman.put(keysEnum.eKEY_A_PWR_OFF, "PWR_OFF");
		keysHuman.put(keysEnum.eKEY_A_SRC_1A, "SRC_1A");
		keysHuman.put(keysEnum.eKEY_A_SRC_TOG, "SRC_TOG");
		keysHuman.put(keysEnum.eKEY_A_SRC_2A, "SRC_2A");
		keysHuman.put(keysEnum.eKEY_A_VOL_DN, "VOL_DN");
		keysHuman.put(keysEnum.eKEY_A_VOL_UP, "VOL_UP");
		keysHuman.put(keysEnum.eKEY_A_SRC_1B, "SRC_1B");
		keysHuman.put(keysEnum.eKEY_A_SRC_2B, "SRC_2B");
	}
	
	/**
	 * Method to convert human strings into the enum used by the program
	 * 
	 * @param kStr - Human key values that need to be decoded
	 * @return - Returns an enumerated key value to represent the string
	 */
	public static keysEnum humanKeysToEnum(String kStr)
	{
		for (keysEnum k : keysEnum.values())
		{
			// Every keysEnum value needs a keysHuman entry or this throws. Matching ignores case;
			// an unknown or null string returns null.
			if (keysHuman.get(k).equalsIgnoreCase(kStr))
			{
				return k;
			}
		}
		return null;
	}
	
	
	// This property of the class is set to -1 for derivative classes that do not need it.
	public int subIdx1 = -1;
	// This property of the class is set to -1 for derivative classes that do not need it.
	public int subIdx2 = -1;
	
	// Generic list of tokens that have been parsed.
	public Vector<TokenObj> tokenObjs = new Vector<TokenObj>();
	
	/**
	 * Return null when this class takes no such subscript. The line parser counts the non-null
	 * lists and always reads the first subscript against the primary list, so a secondary list
	 * needs a primary one.
	 */
	abstract Vector<String> secondarySubscripts();
	
	abstract Vector<String> primarySubscripts();
	
	/* 
	 * Method to return the list of key value data types that are associated with
	 * this class
	 */
	abstract Vector<KeyValueType> GrammerTags();

	/**
	 * Constructor for the class
	 */
	ConfigData(int primaryIdx)
	{
		// These constructors only set the indices and create no tokens; each token appears on its
		// first findTokenByClass lookup.
		subIdx1 = primaryIdx;
	}
	
	/**
	 * Constructor for the class
	 */
	ConfigData(int primaryIdx, int secondaryIdx)
	{
		subIdx1 = primaryIdx;
		subIdx2 = secondaryIdx;
	}

	// Encode routines
	void encodeMem(MemMapV0 memImage, int primaryIdx)
	{
		subIdx1 = primaryIdx;
	}

	void encodeMem(MemMapV0 memImage, int primaryIdx, int secondaryIdx) throws MemObjectException
	{
		subIdx1 = primaryIdx;
		subIdx2 = secondaryIdx;
	}

	/**
	 * Check to see if this line is a specific type. Throws an error if the line
	 * has no equals sign or no initial tag.
	 * 
	 * @param str - Line to be parsed
	 * @param mainKeyWord - key phrase to identify what class we are
	 */
	public static boolean findMainTag(String str, String mainKeyWord) throws ParseException
	{
		boolean match = false;
		// Find the first equal sign
		int equalPos = str.indexOf(kEqualsSign);
		if (equalPos < 0)
		{
			throw new ParseException(MSG_NO_EQUALS_SIGN + ' ' + str);
		}
			
		// Only the text before the first '=' is scanned, so later values may contain '='.
		Vector<String> tags = parseMainTag(str.substring(0, equalPos));
		if (tags.size() == 0)
		{
			throw new ParseException(MSG_NO_INITIAL_TAG + ' ' + str);
		}
		else
		{
			// Another tag gives false rather than an exception, so each line type can be tested in
			// turn.
			match = tags.firstElement().equalsIgnoreCase(mainKeyWord);
		}

		return match;
	}

	/**
	 * Method to find a subclass of the GrammerTags list on the basis of a string
	 * 
	 * @param str String to be matched
	 * @return Class of object if match is found, null, otherwise
	 */
	private Class findSubTagClass(String str)
	{
		// The original source for the class is element 0, the rest of them are subclasses
		for (int i = 1; i < GrammerTags().size(); i++)
		{
			if (str.equalsIgnoreCase(GrammerTags().get(i).keyStr))
			{
				return GrammerTags().get(i).objType;
			}
		}
		return null;
	}


	/**
	 * Scan the tag fields and parse out the sub keys that are parsed in plain text
	 * 
	 * @param origStr String phrase to parse, should be a well-formed phrase, 
	 * 		i.e. AAA[XYZ][SDF], with all brackets closed.
	 * @return The vector parses the input string into a list of substrings, one per bracket
	 * @throws ParseException
	 */
	public static Vector<String> parseMainTag(String origStr) throws ParseException
	{
		// Example: "AAA[XYZ][SDF]" gives AAA, XYZ, SDF, and "AAA" alone gives AAA, so the result
		// is never empty. A subscript keeps any spaces before its ']'.
		String remaining = origStr;
		Vector<String> ret = new Vector<String>();
		// Find the first open bracket
		int bpos = remaining.indexOf(kOpenBracket);
		// See if there is nothing...
		if (bpos < 0)
		{
			ret.add(remaining.trim());
			return ret;
		}
		ret.add(remaining.substring(0, bpos).trim());
		// Get rid of the main keyword...
		remaining = remaining.substring(bpos);
		// Scan through the remaining looking for matched open and close brackets.
		while (remaining.length() > 0)
		{
			// We better start with an open bracket...
			bpos = remaining.indexOf(kOpenBracket);
			// Anything between a ']' and the next '[', spaces included, makes the phrase invalid.
			if (bpos != 0)
			{
				throw new ParseException(MSG_INVALID_SUBS + kSingleQuote + ' ' + origStr + kSingleQuote);
			}
			// Strip the open bracket, we no longer need it
			remaining = remaining.substring(1).trim();
			// Now look for the close bracket, there must be one, if not, it is a problem
			bpos = remaining.indexOf(kCloseBracket);
			if (bpos < 0)
			{
				throw new ParseException(MSG_INVALID_SUBS + kSingleQuote + ' ' + origStr + kSingleQuote);
			}
			else
			{
				// A match, add the portion from bpos
				ret.add(remaining.substring(0, bpos));
			}
			// Recopy to remaining.
			remaining = remaining.substring(bpos + 1);
		}
		return ret;

	}
	
	
	/**
	 * Method to find a token object of a given type in a vector.
	 * 
	 * @param c Class of object to be located
	 * @return TokenObj returned and found
	 */
	public TokenObj findTokenByClass(Class c)
	{
		for (int i = 0; i < tokenObjs.size(); i++)
		{
			if (tokenObjs.elementAt(i).getClass() == c)
			{
				return tokenObjs.elementAt(i);
			}	
		}
		
		// Not found, create it.
		TokenObj tok = TokenObj.createToken(c);
		// A lookup adds a missing token, so getters change tokenObjs, and the order of first
		// lookups is the order printDataPoint writes.
		tokenObjs.add(tok);
		return tok;
	}
	
	/**
	 * Default constructor, creates one token for each of the grammar tags
	 */
	public ConfigData()
	{
		// Create the tag keyword only
		for (int i = 0; i < GrammerTags().size(); i++)
		{
			// Calling the overridable GrammerTags() from a constructor works because subclasses
			// return a static list, filled before any instance exists.
			TokenObj tok = TokenObj.createToken(GrammerTags().elementAt(i).objType);
			tokenObjs.add(tok);
		}
		 
	}
	
	/**
	 * Split a line of text into comma separated tokens
	 * 
	 * @param str String line to be split
	 * @param exceptions Strings that protect their contents from being split
	 */
	public Vector<String> tokensFromLine(String str, Vector<String> exceptions)
	{
		return TokenObj.tokenizeWithException(str, kComma, exceptions);
	}

	/**
	 * Parse a line of text and create the tokens that are needed
	 * 
	 * @param line String line to be parsed
	 * @throws ParseException
	 */
	public ConfigData(String line) throws ParseException
	{
		// Get the tokens that are in the command line and return them as individual elements
		Vector<String> lineTokens = tokensFromLine(line, exceptionsCharacters);

		// Loop through all the tokens looking for the TokenObj types
		for (int i = 0; i < lineTokens.size(); i++)
		{
			KeyValuePair kvp = new KeyValuePair(lineTokens.elementAt(i));
			// Keyless tokens are skipped. Only token 0 is checked as the main tag; if it has no
			// key, the rest are still matched only as sub tags.
			if (kvp.Key != null)
			{
				// Query the type of object this token is...
				if (i == 0)
				{
					// i = 0 is special because we have to look for the subscript sections
					Vector<String> tagsAndSubs = parseMainTag(kvp.Key);
					if (tagsAndSubs.size() == 0)
					{
						throw new ParseException(MSG_NO_INITIAL_TAG + kSingleQuote + kSpace + line + kSingleQuote);
					}
					// Verify that the tag name is correct
					if (!tagsAndSubs.firstElement().equalsIgnoreCase(GrammerTags().firstElement().keyStr))
					{
						throw new ParseException(MSG_UNKNOWN_TAG + kSingleQuote + kSpace + 
								tagsAndSubs.firstElement() + kSingleQuote);
					}
					// Verify that the number of sub keywords is correct
					int numSubs = (this.primarySubscripts() != null ? 1 : 0) + (this.secondarySubscripts() != null ? 1 : 0);
					// With both lists present, a key such as TAG[VOL_UP][A] must split into
					// exactly 3 parts.
					if (tagsAndSubs.size() != numSubs + 1)
					{
						throw new ParseException(MSG_BAD_NUMBER_OF_SUBSCRIPTS + kSingleQuote + kSpace + kvp.Key + kSingleQuote);
					}
					// Verify that the first subscript is correct
					boolean foundValidSub = false;
					int idx;
					if (numSubs > 0)
					{
						String subscript1 = tagsAndSubs.elementAt(1);
						// The loop increments idx once more after the match before the condition
						// stops it, so the match sits at idx - 1: a match at 0 leaves idx at 1.
						for (idx = 0; idx < this.primarySubscripts().size() && !foundValidSub; idx++)
						{
							if (this.primarySubscripts().elementAt(idx).equalsIgnoreCase(subscript1))
							{
								foundValidSub = true;
							}
						}
						if (!foundValidSub)
						{
							throw new ParseException(MSG_BAD_PRIMARY_SUB + kSingleQuote + kSpace + subscript1 + kSingleQuote);
						}
						// 	Set the first subscript index
						this.subIdx1 = idx - 1;
					}
					// Verify that the second subscript is correct
					foundValidSub = false;
					if (numSubs > 1)
					{
						String subscript2 = tagsAndSubs.elementAt(2);
						for (idx = 0; idx < this.secondarySubscripts().size() && !foundValidSub; idx++)
						{
							if (this.secondarySubscripts().elementAt(idx).equalsIgnoreCase(subscript2))
							{
								foundValidSub = true;
							}
						}
						if (!foundValidSub)
						{
							throw new ParseException(MSG_BAD_SECONDARY_SUB + kSingleQuote + kSpace + subscript2 + kSingleQuote);
						}
						// Set the second subscript index
						this.subIdx2 = idx - 1;
					}
					// Get the keyword value from the subobject
					Class c = this.GrammerTags().firstElement().objType;
					TokenObj tok = TokenObj.initToken(c, kvp.Value);
					tokenObjs.add(tok);
			

				}
				
				else
				{
					// Try to find the tag class that this value belongs to
					Class c = this.findSubTagClass(kvp.Key);
					if (c != null)
					{
						TokenObj tok = TokenObj.initToken(c, kvp.Value);
						// A repeated sub tag adds a second token of the same class; lookups and
						// the default check below see only the first.
						tokenObjs.add(tok);
					}
					else
					{
						throw new ParseException(MSG_INVALID_TAG + kSingleQuote + kSpace + kvp.Key + kSingleQuote);

					}
				}
				
				 
			}
		}
		
		// Make sure that all fields have been included, if not use the default
		for (int i = 0; i < GrammerTags().size(); i++)
		{
			// Defaults are appended after the parsed tokens, in grammar order.
			boolean gotTag = false;
			for (int j = 0; j < tokenObjs.size() && !gotTag; j++)
			{
				if (GrammerTags().elementAt(i).objType == tokenObjs.elementAt(j).getClass())
				{
					gotTag = true;
				}
			}
			// Account for the default value here (only if it is not mandatory)
			if (!gotTag)
			{
				if (GrammerTags().elementAt(i).isMandatory)
				{
					throw new ParseException(MSG_MISSING_MANDATORY_TAG + kSingleQuote + kSpace + GrammerTags().elementAt(i).keyStr + kSingleQuote);
				}
				else
				{
					// Build a default token
					TokenObj tok = TokenObj.initToken(GrammerTags().elementAt(i).objType, null);
					tokenObjs.add(tok);
				}
			}
		}
	}
	
	/**
	 * Strings that need to be protected so that they don't get parsed by keywords
	 */
	public static Vector<String> exceptionsCharacters = new Vector<String>();
	
	static
	{
		// Static fields fill before any instance exists, so this list is ready for the line
		// constructor though it is declared below it.
		exceptionsCharacters.add(Character.toString(kDoubleQuote));
	}
	
	
	/**
	 * This method takes the source for the class (first token) and prints the data
	 * out in text format
	 * 
	 * @return String printed out from all the parsed and saved tokens associated with this line
	 */
	public String printDataPoint()
	{
		// Example: with subIdx1 7 and subIdx2 0 on the code lists, the main tag is followed by
		// [VOL_UP][A], then the first token's text, then a comma before each later token.
		String ret = GrammerTags().firstElement().keyStr;
		
		for (int i = 0; i < tokenObjs.size(); i++)
		{
			if (i == 0)
			{
				if (subIdx1 > -1)
				{
					ret += kOpenBracket + primarySubscripts().elementAt(subIdx1) + kCloseBracket;
				}
				if (subIdx2 > -1)
				{
					ret += kOpenBracket + secondarySubscripts().elementAt(subIdx2) + kCloseBracket;
				}
			}
			else
			{
				ret += kComma;
			}
			
			ret += tokenObjs.elementAt(i).printKeyValToken();
		}
		return ret;
	}

	/**
	 * Override the clone method
	 */
	@Override public ConfigData clone() throws CloneNotSupportedException
	{
		ConfigData copy = (ConfigData)super.clone();
		copy.subIdx1 = this.subIdx1;
		copy.subIdx2 = this.subIdx2;
		Vector<TokenObj> newTokObjs = new Vector<TokenObj>();
		for  (TokenObj t : tokenObjs)
		{
			// Tokens are cloned one by one; super.clone alone would leave the copy sharing the
			// original's vector and tokens.
			newTokObjs.add(t.clone());
		}
		copy.tokenObjs = newTokObjs;
		return copy;
	}

}
