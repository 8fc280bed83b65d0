package tokens;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import messaging.Messages;

import parser.ParseException;

/**
 * Represents an inline operation for issuing a bus command. 
 * The operation will look like:<tt>
 * <ul>
 * <li>&amp;BUS(U,*,60,CLOSE-BOTH)
 * </ul>
 * <p>
 * The key event encodings are:<ul>
 * <li>U for key event up
 * <li>D for key event down
 * </ul>
 * <p>
 * The species encodings are:<ul>
 * <li>* for both species
 * <li>A for species A only
 * <li>B for species B only
 * </ul>
 * <p>
 * The keycode is 0-127.
 * <p>
 * Note the special keycode 'RELAYS' shown above. This is a special keycode that is 
 * translated to a keycode 60 ($3C). A bus command of 0-3 should be used with it. These
 * commands represent the following:
 * <ul>
 * <li>00 CLOSE-NONE
 * <li>01 CLOSE-1-ONLY
 * <li>02 CLOSE-2-ONLY
 * <li>03 CLOSE-BOTH
 * </ul>
 * <p>
 * The bus command is an integer 0-31.
 * <p>
 * All four arguments must be given: eg, &amp;BUS(U,*,60,0)
 * 
 *
 */
public class TokenPrimInlineBusCommand extends TokenObj {
	
	private static final String		MSG_INLINE_OPER_INVALID_NUM = Messages.getString("TokenPrimInlineOperation.msgInlineOperInvalidNum"); //$NON-NLS-1$
	private static final String		MSG_INLINE_INVALID_VAR = Messages.getString("TokenPrimInlineOperation.msgInlineInvalidVar"); //$NON-NLS-1$
	private static final String		MSG_INLINE_NOT_ENOUGH_ARGS = Messages.getString("TokenPrimInlineOperation.msgInlineNotEnoughArgs"); //$NON-NLS-1$
	private static final String		MSG_UNABLE_TO_PARSE_INLINE = Messages.getString("TokenPrimInlineBusCommand.msgUnableToParseInline"); //$NON-NLS-1$
	private static final String		MSG_INVALID_OPER = Messages.getString("TokenPrimInlineBusCommand.msgInvalidOper"); //$NON-NLS-1$
	
	
	private static final String		kOperationPrefix = "&BUS("; //$NON-NLS-1$
	private static final String		kOperationSuffix = ")"; //$NON-NLS-1$

	/**
	 * The RELAYS keyword maps to this keycode. printValToken prints any keycode of this value as
	 * RELAYS, so a numeric 60 comes back as the keyword.
	 */
	private static final int		kKeycodeRelays = 0x3C;
	private static final String		kKeycodeRelaysToken = "RELAYS"; //$NON-NLS-1$

	// named bus command values and their numeric equivalents
	private static final String		kKeycodeRelaysTokenCloseNone = "CLOSE-NONE"; //$NON-NLS-1$
	private static final String		kKeycodeRelaysTokenClose1 = "CLOSE-1-ONLY"; //$NON-NLS-1$
	private static final String		kKeycodeRelaysTokenClose2 = "CLOSE-2-ONLY"; //$NON-NLS-1$
	private static final String		kKeycodeRelaysTokenCloseBoth = "CLOSE-BOTH"; //$NON-NLS-1$

	/**
	 * Bus commands 0-3 are always printed by name, whatever the keycode, e.g. &BUS(U,*,5,2) prints
	 * as &BUS(U,*,5,CLOSE-2-ONLY).
	 */
	private static final int		kKeycodeRelaysCloseNone = 0x00;
	private static final int		kKeycodeRelaysClose1 = 0x01;
	private static final int		kKeycodeRelaysClose2 = 0x02;
	private static final int		kKeycodeRelaysCloseBoth = 0x03;
		
	/**
	 * Distinguishes between a key-down and a key-up event.
	 * 
	 *
	 */
	public enum KeyEventTypeEnum {

		/**
		 * Declaration order matters: parseArgs returns 0 for U and 1 for D, and
		 * setKeyEventByOrdinal uses that value as an index into values().
		 */
		eUp,		/// on key up event
		eDown		/// on key down event
	}

	public static Map<KeyEventTypeEnum, String>		KeyEventTypeEncoding = new EnumMap<KeyEventTypeEnum, String>(KeyEventTypeEnum.class);
	public static Map<String, KeyEventTypeEnum>		KeyEventTypeEncodingByString =  new HashMap<String, KeyEventTypeEnum> ();

	/**
	 * Both key event maps are filled by hand, so each must stay the inverse of the other.
	 */
	static
	{
		KeyEventTypeEncoding.put(KeyEventTypeEnum.eUp, "U"); //$NON-NLS-1$
		KeyEventTypeEncoding.put(KeyEventTypeEnum.eDown, "D"); //$NON-NLS-1$
		
		KeyEventTypeEncodingByString.put("U", KeyEventTypeEnum.eUp); //$NON-NLS-1$
		KeyEventTypeEncodingByString.put("D", KeyEventTypeEnum.eDown); //$NON-NLS-1$
	}


	/**
	 * Represents the species types available for operations. This controls
	 * which controller species the operations will be sent to.
	 * 
	 *
	 */
	public enum SpeciesEnum{
		/**
		 * Declaration order matters: parseArgs returns 0 for A, 1 for B and 2 for '*', and
		 * setSpeciesByOrdinal uses that value as an index into values().
		 */
		eSpeciesAOnly,		/// operation applies only to species A controllers
		eSpeciesBOnly,		/// operation applies only to species B controllers
		eSpeciesAll,		/// operation applies to all controllers
	}
	
	public static Map<SpeciesEnum, String>	speciesHuman = new EnumMap<SpeciesEnum, String> (SpeciesEnum.class);
	public static Map<String, SpeciesEnum>	speciesHumanByString = new HashMap<String, SpeciesEnum>() ;
	
	static 
	{
		speciesHuman.put(SpeciesEnum.eSpeciesAOnly, "A"); // only apply for species A //$NON-NLS-1$
		speciesHuman.put(SpeciesEnum.eSpeciesBOnly, "B"); // only apply for species B //$NON-NLS-1$
		speciesHuman.put(SpeciesEnum.eSpeciesAll, "*");	// apply for all controllers //$NON-NLS-1$
		
		// The reverse map is built from speciesHuman, so a new encoding only needs adding above.
		for (SpeciesEnum cc : speciesHuman.keySet()) {
			speciesHumanByString.put(speciesHuman.get(cc), cc);
		}
		
	}
	
	
	private KeyEventTypeEnum keyEvent;
	/// argument 1, on key up or key down event?
	
	private SpeciesEnum	speciesVal;
	/// argument 2, species value

	private int keyCodeVal;
	/// argument 3, keycode for the bus command

	private int variantVal;
	/// argument 4, a bus command
	
	private enum eArgType {
		eArgKeyEventType,
		eArgSpecies,
		eArgKeyCode,
		eArgVariant
	}


	/**
	 * Checks if a token represents an in-line bus command: the &amp;BUS( prefix followed by a closing parenthesis.
	 * @param str the string to check.
	 * @return true if the given string meets the syntax for a bus command
	 */
	public static boolean isInlineBusCommand(String str) {
		
		// Only the prefix and the closing parenthesis are checked; parseToken validates the
		// arguments.
		return ((str.startsWith(kOperationPrefix)) && (str.endsWith(kOperationSuffix)));
	}


	
	/**
	 * Parses a token to determine if it represents an In-Line bus-command, storing the key 
	 * event (up or down), species, keycode, and bus command values.
	 * 
	 * @param str the token to process and parse for an in-line bus command.
	 * @throws ParseException if the token is malformed, one of its arguments is out
	 *  of range, or there was an unexpected error.
	 */
	@Override
	public void parseToken(String str) throws ParseException {
		
		if (! isInlineBusCommand(str)) {
			throw new ParseException(String.format(MSG_INVALID_OPER, str));
		}
		
		// Strips "&BUS(" and the final ')', e.g. "&BUS(U,*,60,0)" leaves "U,*,60,0".
		String strContents =  str.substring(kOperationPrefix.length(), str.length() - 1);


		Vector<String> toks = TokenObj.tokenizeWithException(strContents, ',', null);
		try {

			// Each field is set as soon as its argument parses, so when a later argument fails the
			// earlier fields keep their new values. Arguments after the fourth are not read.
			setKeyEventByOrdinal(parseArgs(toks, 0, eArgType.eArgKeyEventType)); 

			setSpeciesByOrdinal(parseArgs(toks, 1, eArgType.eArgSpecies)); 

			setKeyCode(parseArgs(toks, 2, eArgType.eArgKeyCode)); 

			setVariant(parseArgs(toks, 3, eArgType.eArgVariant));
			return;
			
		} catch (ParseException e) {
			// Wraps the argument error together with the whole token.
			throw new ParseException(String.format(MSG_UNABLE_TO_PARSE_INLINE, str, e.getMessage()));
		}

	}


	/**
	 * Returns the argument at argNum as an int: an enum ordinal for the key event and species, or
	 * the number for the keycode and bus command. Throws when there are too few arguments or the
	 * value is invalid.
	 */
	private int parseArgs(Vector<String> toks, int argNum, eArgType argType) throws ParseException {
	
		if (argNum >= toks.size()) {
			throw new ParseException(MSG_INLINE_NOT_ENOUGH_ARGS);
		}
		
		String arg = toks.elementAt(argNum);
		
		int retVal = 0;		// return value
		
		switch(argType) {
			
		case eArgKeyEventType: // key event type, U or D
		
			// The key event must be exactly "U" or "D", and the match is case sensitive.
			if (arg.length() != 1) {
				throw new ParseException(MSG_INLINE_INVALID_VAR + arg + '.');
			}
			
			if (arg.equals(KeyEventTypeEncoding.get(KeyEventTypeEnum.eUp))) {
				retVal = 0;
			}
			else
			{
				retVal = arg.equals(KeyEventTypeEncoding.get(KeyEventTypeEnum.eDown)) ? 1 : -1;
			}
			
			if ((retVal < 0) || (retVal > 1)) {
				throw new ParseException(MSG_INLINE_INVALID_VAR + arg + '.');
			}
			
			return retVal;
		
		case eArgSpecies:	// species character, could be 'A','B','*'
			
			if (arg.length() != 1) {
				throw new ParseException(MSG_INLINE_INVALID_VAR + arg + '.');
				
			}
			
			if (arg.equals(speciesHuman.get(SpeciesEnum.eSpeciesAll))) {
				retVal = 2;		// '*'
			}
			else 
			{
				// Lowercase 'a' and 'b' are accepted here. Characters below 'A' give a negative
				// value, which the check below rejects.
				retVal = arg.toUpperCase().charAt(0) - 'A';
				// 'A' = 0, 'B' = 1; any other letter is no species
				if (retVal > 1) {
					retVal = -1;
				}
			}
		
			// validate
			if ((retVal < 0) || (retVal > 2)) {
				throw new ParseException(MSG_INLINE_INVALID_VAR + arg + '.');
			}
		
			return retVal;
		
			
		case eArgKeyCode:  // bus command keycode 0-127 or 'RELAYS'  
			
			// The keyword match is case sensitive, so "relays" goes on to the number parse and
			// fails there.
			if (arg.equals(kKeycodeRelaysToken)) {
				return kKeycodeRelays;
			}
			
			try {
				retVal = Integer.parseInt(arg);
				if ((retVal < 0) || (retVal > 127)) {
					throw new ParseException(MSG_INLINE_OPER_INVALID_NUM + arg + '.');
				}
				return retVal;
			} catch (NumberFormatException e) {
				throw new ParseException(MSG_INLINE_OPER_INVALID_NUM + arg + '.');
			}


			
		case eArgVariant:  // has a few special values	
			
			// check if any of the special values are used
			// they each map to a special numeric value

			if (arg.equals(kKeycodeRelaysTokenCloseNone)) {
				return kKeycodeRelaysCloseNone;
			}
			if (arg.equals(kKeycodeRelaysTokenClose1)) {
				return kKeycodeRelaysClose1;
			}
			if (arg.equals(kKeycodeRelaysTokenClose2)) {
				return kKeycodeRelaysClose2;
			}
			if (arg.equals(kKeycodeRelaysTokenCloseBoth)) {
				return kKeycodeRelaysCloseBoth;
			}



			// otherwise, the number should be without any
			// letters in it.
			
			try {
				
				// parseInt accepts a leading sign, so "+5" passes and "-1" is caught by the range
				// check.
				retVal = Integer.parseInt(arg);
				if ((retVal < 0) || (retVal > 31)) {
					throw new ParseException(MSG_INLINE_OPER_INVALID_NUM + arg + '.');
				}
				return retVal;
				
			} catch (NumberFormatException e) {
				throw new ParseException(MSG_INLINE_OPER_INVALID_NUM + arg + '.');
			}

			
		default:
			
			break;
			
		}
		
		return 0;
		
	}

	
	/**
	 * Produce a string encoding of all the information represented by this bus command; 
	 * the encoding shown is the following, with all arguments as shown in their final
	 * encoded forms:
	 * 
	 *<div><tt style="margin-left: 3em"> &amp;BUS([U,D],['A','B','*'],keycode,buscommand)</tt></div>
	 */
	@Override
	public String printValToken() {
		String str;
		String keyCodeStr = kKeycodeRelaysToken;
		// Reverses the RELAYS mapping done in parseArgs.
		if(getKeyCode()!= kKeycodeRelays) {
				keyCodeStr = String.valueOf(getKeyCode());
		}
		
		String busCommandStr;
		switch (getVariant()) {		
		case kKeycodeRelaysCloseNone:
				busCommandStr = kKeycodeRelaysTokenCloseNone;
			break;
		case kKeycodeRelaysClose1:
				busCommandStr = kKeycodeRelaysTokenClose1;
			break;
		case kKeycodeRelaysClose2:	
				busCommandStr = kKeycodeRelaysTokenClose2;
			break;
		case kKeycodeRelaysCloseBoth:	
				busCommandStr = kKeycodeRelaysTokenCloseBoth;
			break;
		default:
				busCommandStr = String.valueOf(getVariant());
			break;
		
		}

			// Species is always printed in uppercase, so a parsed "b" comes back as "B".
			str = KeyEventTypeEncoding.get(getKeyEvent())
			     	+ ',' + speciesHuman.get(getSpecies())
			     	+','+keyCodeStr+','+busCommandStr;
			
		str = kOperationPrefix + str + kOperationSuffix;

		return str;
	}




	/* (non-Javadoc)
	 * @see tokens.TokenObj#printKeyValToken()
	 */
	@Override
	public String printKeyValToken() {
		return printValToken();
	}




	/**
	 * @return the keyCodeVal
	 */
	public int getKeyCode() {
		return keyCodeVal;
	}




	/**
	 * @param key the keyCodeVal to set
	 */
	public void setKeyCode(int key) {
		this.keyCodeVal = key;
	}




	/**
	 * @return the keyEvent
	 */
	public KeyEventTypeEnum getKeyEvent() {
		return keyEvent;
	}




	/**
	 * @param eKey the keyEvent to set
	 */
	public void setKeyEvent(KeyEventTypeEnum eKey) {
		this.keyEvent = eKey;
	}

	public void setKeyEventByOrdinal(int o) {
		// o must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
		keyEvent = KeyEventTypeEnum.values()[o];  
	}

	public void setKeyEventHuman(String str) {
		
		// An unknown string falls back to the key-up event instead of failing.
		if (KeyEventTypeEncoding.values().contains(str)) {
			 setKeyEvent(KeyEventTypeEncodingByString.get(str));
		}  else {
			setKeyEvent(KeyEventTypeEncodingByString.get("U")); //$NON-NLS-1$
		}
	}
	
	
	
	
	public String getKeyEventEncoding() {
		return KeyEventTypeEncoding.get(getKeyEvent());
	}


	/**
	 * @return the speciesVal
	 */
	public SpeciesEnum getSpecies() {
		return speciesVal;
	}

	/**
	 * @return the encoding of the speciesVal
	 */
	public String getSpeciesHuman() {
		
		return speciesHuman.get(getSpecies());

	}

	/**
	 * @param str the encoding of the speciesVal to set
	 */
	public void setSpeciesHuman(String str) {
		
		// An unknown string leaves the current species unchanged.
		if (speciesHuman.containsValue(str)) {
			setSpecies(speciesHumanByString.get(str));
		}
	}

	/**
	 * @param spec the speciesVal to set
	 */
	public void setSpecies(SpeciesEnum spec) {
		this.speciesVal = spec;
	}

	public void setSpeciesByOrdinal(int o) {
		// o must be 0-2; any other value throws ArrayIndexOutOfBoundsException.
		speciesVal = SpeciesEnum.values()[o];  
	}
	

	/**
	 * @return the variantVal
	 */
	public int getVariant() {
		return variantVal;
	}

	/**
	 * @param var the variantVal to set
	 */
	public void setVariant(int var) {
		this.variantVal = var;
	}



	
}
