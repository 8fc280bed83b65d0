package tokens;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import messaging.Messages;

import parser.ParseException;

/**
 * Handles tokens that contain an embedded operation, such as
 * 
 * <ul>
 * <li> &amp;ADD(Z,value,minval,maxval)
 * <li> &amp;AND(Z,value)
 * <li> &amp;OR(Z,value)
 * <li> &amp;XOR(Z,value)
 * <li> &amp;SET(Z,value)
 * <li> &amp;FORMAT(Z,FMT)
 * <li> &amp;SUB(Z,value,minval,maxval)
 * </ul>
 * 
 * where Z is a variable letter A-P, value, minval and maxval are
 * decimal numbers 0-255, and FMT is one of B, D, D1, D2, D3 or H.
 * 
 * <h2>Format</h2>
 * The format operation takes a named variable, and assigns a default output format for that
 * named variable.
 * 
 *
 */
public class TokenPrimInlineOperation extends TokenObj {
	
	private static final String		MSG_INLINE_OPER_INVALID_FMT = Messages.getString("TokenPrimInlineOperation.msgInlineOperInvalidFmt"); //$NON-NLS-1$
	private static final String		MSG_INLINE_OPER_INVALID_NUM = Messages.getString("TokenPrimInlineOperation.msgInlineOperInvalidNum"); //$NON-NLS-1$
	private static final String		MSG_INLINE_INVALID_VAR = Messages.getString("TokenPrimInlineOperation.msgInlineInvalidVar"); //$NON-NLS-1$
	private static final String		MSG_INLINE_NOT_ENOUGH_ARGS = Messages.getString("TokenPrimInlineOperation.msgInlineNotEnoughArgs"); //$NON-NLS-1$
	private static final String		MSG_UNABLE_TO_PARSE_INLINE = Messages.getString("TokenPrimInlineOperation.msgUnableToParseInline"); //$NON-NLS-1$
	private static final String		MSG_INVALID_OPER = Messages.getString("TokenPrimInlineOperation.msgInvalidOper"); //$NON-NLS-1$
	
	
	private static final String		kOperationSuffix = ")"; //$NON-NLS-1$


		
	/**
	 * Enumeration to represents various operations. 
	 * <p>
	 * The available operations and their literal prefixes are:<br/>
	 * <tt>
	 * <ul>
	 * <li> &amp;SET(
	 * <li> &amp;ADD(
	 * <li> &amp;SUB(
	 * <li> &amp;AND(
	 * <li> &amp;OR(
	 * <li> &amp;XOR(
	 * <li> &amp;FORMAT(
	 * </ul>
	 * </tt>
	 * <p><br/>
	 * For example:<br/>
	 * &amp;ADD(A,1,0,6)<br/>
	 * &amp;AND(B,0)<br/>
	 * &amp;OR(C,255)<br/>
	 * &amp;XOR(D,127)<br/>
	 * &amp;SET(E,255)<br/>
	 * &amp;FORMAT(C,H)<br/>
	 * &amp;SUB(E,1,0,6)<br/>
	 * 
	 *
	 */
	public enum OperationEnum{
		eSetEqual,		/// equivalent to SET
		eAdd,			/// equivalent to ADD
		eSubtract,		/// equivalent to SUB
		eAnd,			/// equivalent to AND
		eOr,			/// equivalent to OR
		eXor,			/// equivalent to XOR
		eFormat			/// equivalent to FORMAT
	}
	
	/**
	 * Each prefix includes the '('. No prefix may begin with another, because findOperation
	 * returns the first match in enum order.
	 */
	public static Map<OperationEnum, String>		OperHuman = new EnumMap<OperationEnum, String>(OperationEnum.class);

	// operation to token prefix 
	static
	{
		OperHuman.put(OperationEnum.eSetEqual, "&SET("); //$NON-NLS-1$
		OperHuman.put(OperationEnum.eAdd, "&ADD("); //$NON-NLS-1$
		OperHuman.put(OperationEnum.eSubtract, "&SUB("); //$NON-NLS-1$
		OperHuman.put(OperationEnum.eAnd, "&AND("); //$NON-NLS-1$
		OperHuman.put(OperationEnum.eOr, "&OR("); //$NON-NLS-1$
		OperHuman.put(OperationEnum.eXor, "&XOR("); //$NON-NLS-1$
		OperHuman.put(OperationEnum.eFormat, "&FORMAT("); //$NON-NLS-1$
	}
	

	
	/// Captures the numeric format used for a variable.
	public enum FormatEnum {
		/**
		 * eNoFormat has no entry in formatsHuman, so a format operation can never select it. It is
		 * only set for the other operations.
		 */
		eNoFormat, // default
		eBinary,
		eDecimal0,
		eDecimal1,
		eDecimal2,
		eDecimal3,
		eHex
	}
	
	public static Map<FormatEnum, String>				formatsHuman = new EnumMap<FormatEnum, String>(FormatEnum.class);

	// format type to token
	static {
		formatsHuman.put(FormatEnum.eBinary, "B");  //$NON-NLS-1$
		formatsHuman.put(FormatEnum.eDecimal0, "D");   //$NON-NLS-1$
		formatsHuman.put(FormatEnum.eDecimal1, "D1");  //$NON-NLS-1$
		formatsHuman.put(FormatEnum.eDecimal2, "D2");   //$NON-NLS-1$
		formatsHuman.put(FormatEnum.eDecimal3, "D3");  //$NON-NLS-1$
		formatsHuman.put(FormatEnum.eHex, "H"); //$NON-NLS-1$
	}


	private OperationEnum opVal;
	/// the instruction of the operation (Set,Add,Sub,And,Or,Xor,Format)
	
	private int varNum; 
	/// argument 1, the variable number (0-F)
	
	private int arg;
	/// argument 2, the byte value for the operation (0-255)
			
	private int minVal;
	/// argument 3, lower bound for add and subtract
	
	private int maxVal;
	/// argument 4, upper bound for add and subtract
	
	private FormatEnum fmtType;
	/// argument 2, for format commands
	
	
	
	private enum eArgType {
		eArgVariable,
		eArgByte,
		eArgFormat
	}


	/**
	 * The match ignores case, e.g. "&add(a,1,0,6)" finds eAdd. Returns null when no prefix
	 * matches.
	 */
	private static OperationEnum findOperation(String str) {
		
		for (OperationEnum op : OperationEnum.values()) {		// iterate all operation enums
			if (str.toUpperCase().startsWith(OperHuman.get(op))) {
				return op;
			}			
		}
		
		return null;
	}
	
	/**
	 * Checks if a token represents an in-line operation: an operation prefix and a closing parenthesis.
	 * @param str the string to check.
	 * @return true if the given string meets the syntax for one of the supported commands
	 */
	public static boolean isInlineOperation(String str) {
		
		// Only the closing parenthesis and a known prefix are checked; parseToken validates the
		// arguments.
		return ((str.endsWith(kOperationSuffix)) && (findOperation(str) != null));
	}





	/**
	 * Parses a token to determine if it represents an In-Line Operation, storing the operation,
	 * the variable number, plus the byte argument and bounds or the format, depending on
	 * the operation.
	 * 
	 * @param str the token to process and parse for an in-line operation.
	 * @throws ParseException if the token is malformed, one of its arguments is out
	 *  of range, or there was an unexpected error.
	 */
	@Override
	public void parseToken(String str) throws ParseException {
		
		if (! isInlineOperation(str)) {
			throw new ParseException(String.format(MSG_INVALID_OPER, str));
		}
		
		setOpVal(findOperation(str));
		// Strips the operation prefix and the final ')', e.g. "&XOR(D,127)" leaves "D,127".
		String strContents =  str.substring(OperHuman.get(getOpVal()).length(), str.length() - 1);


		Vector<String> toks = TokenObj.tokenizeWithException(strContents, ',', null);
		try {

			switch (getOpVal()) {
				// four choices share the same usage
				// &SET(x,Y)

			case eSetEqual:
				// &AND(x,Y)
			case eAnd:
				// &OR(x,Y)
			case eOr:
				// &XOR(x,Y) 
			case eXor:	
					// Each field is set as soon as its argument parses, so when a later argument
					// fails the earlier fields keep their new values. Arguments past those read
					// are ignored.
					setVarNum(parseArgs(toks, 0, eArgType.eArgVariable));
					setArg(parseArgs(toks, 1, eArgType.eArgByte));
					setFmtType(FormatEnum.eNoFormat);
					// These operations take no bounds, so the bounds are set to the full byte
					// range.
					minVal = 0;
					maxVal = 0xFF;
					break;
			case eAdd: //&ADD(x,y,minval,maxval)
			case eSubtract: //&SUB(x,y,minval,maxval)
				setVarNum(parseArgs(toks, 0, eArgType.eArgVariable));
				setArg(parseArgs(toks, 1, eArgType.eArgByte));
				setMinVal(parseArgs(toks, 2, eArgType.eArgByte));
				setMaxVal(parseArgs(toks, 3, eArgType.eArgByte));
				setFmtType(FormatEnum.eNoFormat);
				break;

			case eFormat: // &FORMAT(x,FMT)
				setVarNum(parseArgs(toks, 0, eArgType.eArgVariable));
				int fmtOrdinal = parseArgs(toks, 1, eArgType.eArgFormat); 
				// fmtOrdinal is always the ordinal of a FormatEnum value, so this index is always
				// in range.
				setFmtType(FormatEnum.values()[fmtOrdinal]);
				break;

			default:
				break;
			}

			return;
			
		} catch (ParseException e) {
			// Wraps the argument error together with the whole token.
			throw new ParseException(String.format(MSG_UNABLE_TO_PARSE_INLINE, str, e.getMessage()));
		}

	}


	/**
	 * Returns the argument at argNum as an int: a variable index 0-15, a byte value 0-255, or a
	 * FormatEnum ordinal. Throws when there are too few arguments or the value is invalid.
	 */
	private int parseArgs(Vector<String> toks, int argNum, eArgType argType) throws ParseException {
	
		if (argNum >= toks.size()) {
			throw new ParseException(MSG_INLINE_NOT_ENOUGH_ARGS);
		}
		
		String arg = toks.elementAt(argNum);
		
		int retVal = 0;		// return value
		
		switch(argType) {
			
		case eArgVariable:
			
			if (arg.length() != 1) {
				throw new ParseException(MSG_INLINE_INVALID_VAR + arg + '.');
				
			}
			
			// Letters 'A'-'P' in either case give 0-15, e.g. "c" gives 2.
			retVal = arg.toUpperCase().charAt(0) - 'A';
			// 'A' = 0, 'B' = 1, etc
			
			// validate
			if ((retVal < 0) || (retVal > 15)) {
				throw new ParseException(MSG_INLINE_INVALID_VAR + arg + '.');
			}
			
			return retVal;
			
		case eArgByte:
			
			try {
				// parseInt accepts a leading sign; negative values are caught by the range check.
				retVal = Integer.parseInt(arg);
				if ((retVal < 0) || (retVal > 255)) {
					throw new ParseException(MSG_INLINE_OPER_INVALID_NUM + arg + '.');
				}
				return retVal;
			} catch (NumberFormatException e) {
				throw new ParseException(MSG_INLINE_OPER_INVALID_NUM + arg + '.');
			}
			
		case eArgFormat:
			
			for (FormatEnum fmt : FormatEnum.values()) {
				// Format names match ignoring case, so "d2" selects eDecimal2.
				if (arg.equalsIgnoreCase(formatsHuman.get(fmt))) {
					return fmt.ordinal();
				}
			}
			throw new ParseException(MSG_INLINE_OPER_INVALID_FMT + arg + '.');
			
		default:
			
			break;
			
		}
		
		return 0;
		
	}

	
	/**
	 * Produce a string encoding of all the information represented by this operation; 
	 * the encoding shown is the following, with all arguments as shown in their final
	 * encoded forms:<br>
	 * for format operations:
	 *<div><tt style="margin-left: 3em"> &amp;FORMAT(Z,XX)</tt></div>
	 * for add and subtract operations:
	 *<div><tt style="margin-left: 3em"> &amp;XXX(Z,NNN,MMM,MMM)</tt></div>
	 * for all other operations:
	 *<div><tt style="margin-left: 3em"> &amp;XXX(Z,NNN)</tt></div>
	 *
	 *
	 * @return a string representing the entire operation
	 */
	@Override
	public String printValToken() {
		
		String str = ""; //$NON-NLS-1$
		
		switch(getOpVal()) {
		
		case eSetEqual:
		case eAnd:
		case eOr:
		case eXor:
				str = varLetter(getVarNum()) + 
				        ',' + getArg();
			break;
			
		case eAdd:
		case eSubtract:
				str = varLetter(getVarNum()) + 
				        ',' + getArg() +
				        ',' + getMinVal() +
				        ',' + getMaxVal();
			break;
			
		case eFormat:
				str = varLetter(getVarNum()) + 
			          ',' + formatsHuman.get(getFmtType());

			break;	

		default:
			break;
			
		}
		
		// e.g. eAdd with variable 2, arg 1 and bounds 0 and 6 prints "&ADD(C,1,0,6)". The prefix
		// is uppercase even when the token was parsed in lowercase.
		return OperHuman.get(getOpVal())  + str + kOperationSuffix;
	}




	@Override
	public String printKeyValToken() {
		return printValToken();
	}


	private String varLetter(int vnum) {
		// Reverses the variable parse, e.g. 2 gives "C".
		return String.format("%c",'A' + vnum);		 //$NON-NLS-1$
	}
	
	
	/**
	 * @param opVal the opVal to set
	 */
	public void setOpVal(OperationEnum opVal) {
		// null is replaced by eFormat instead of being stored.
		this.opVal = opVal == null ? OperationEnum.eFormat : opVal;
	}




	/**
	 * @return the opVal
	 */
	public OperationEnum getOpVal() {
		return opVal;
	}




	/**
	 * @param varNum the varNum to set
	 */
	public void setVarNum(int varNum) {
		// Values outside 0-15 are stored as 0, i.e. variable A.
		this.varNum = varNum < 16 && varNum > 0 ? varNum : 0;
	}




	/**
	 * @return the varNum
	 */
	public int getVarNum() {
		return varNum;
	}




	/**
	 * @param arg the arg to set
	 */
	public void setArg(int arg) {
		this.arg = arg;
	}




	/**
	 * @return the arg
	 */
	public int getArg() {
		return arg;
	}




	/**
	 * @param minVal the minVal to set
	 */
	public void setMinVal(int minVal) {
		this.minVal = minVal;
	}




	/**
	 * @return the minVal
	 */
	public int getMinVal() {
		return minVal;
	}




	/**
	 * @param maxVal the maxVal to set
	 */
	public void setMaxVal(int maxVal) {
		this.maxVal = maxVal;
	}




	/**
	 * @return the maxVal
	 */
	public int getMaxVal() {
		return maxVal;
	}




	/**
	 * @param fmtType the fmtType to set
	 */
	public void setFmtType(FormatEnum fmtType) {
		// null is replaced by eBinary instead of being stored.
		this.fmtType = fmtType == null ? FormatEnum.eBinary : fmtType;   
	}




	/**
	 * @return the fmtType
	 */
	public FormatEnum getFmtType() {
		return fmtType;
	}






}
