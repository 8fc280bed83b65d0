package parser;

import java.util.Vector;

import tokens.TokenCodeName;
import tokens.TokenEndingDelay;
import tokens.TokenRepetitions;

/**
 * Configuration data class representing a code, addressed by button and sequence
 */
public abstract class ConfigDataCode extends ConfigData  implements Cloneable
{
	// Primary and secondary subscripts for the parser
	public static final Vector<String> primarySubscripts = new Vector<String>();
	public static final Vector<String> secondarySubscripts = new Vector<String>();

	// Populate the primary and secondary subscripts once
	static
	{
		for (keysEnum id : keysEnum.values())
		{
			// Subscripts follow keysEnum order, so a parsed primary index equals the key's
			// ordinal: VOL_UP gives 7. Letters A to D give secondary indices 0 to 3.
			primarySubscripts.add(keysHuman.get(id));
		}
		secondarySubscripts.add(Character.toString('A'));
		secondarySubscripts.add(Character.toString('B'));
		secondarySubscripts.add(Character.toString('C'));
		secondarySubscripts.add(Character.toString('D'));
	}
	

	@Override
	Vector<String> primarySubscripts()
	{
		return primarySubscripts;
	}

	@Override
	Vector<String> secondarySubscripts()
	{
		return secondarySubscripts;
	}
	

 	/**
	 * Constructor for the class from a parsed line
	 * @throws ParseException 
	 */
	public ConfigDataCode(String line) throws ParseException
	{
		super(line);
	}

	/**
	 * Constructor for the class with two defined keys
	 * 
	 * @param codeBut Code button value
	 * @param codeSeq Code sequence value
	 *
	 */
	public ConfigDataCode(int codeBut, int codeSeq)
	{
		// Starts with no tokens; each one appears on its first lookup.
		super(codeBut, codeSeq);
	}
	
	/**
	 * Add the default tokens of this class so that they are always first in the
	 * list of tags. This should be called by all subclasses that have their own tags.
	 */
	public void addDefaultTags()
	{
		// do this so that the tags get placed in the right order
		findTokenByClass(TokenCodeName.class);
		// findTokenByClass appends only on first use, so these lookups must come before any
		// subclass token to keep the three at the front; later calls add nothing.
		findTokenByClass(TokenEndingDelay.class);
		findTokenByClass(TokenRepetitions.class);
	}
	
	
	/**
	 * Constructor for the class from a binary memory location
	 * 
	 * @param memImage Binary memory image
	 * @param codeBut Code button value
	 * @param codeSeq Code sequence value
	 */
	public ConfigDataCode(MemMapV0 memImage, int codeBut, int codeSeq)
	{
		// The image is not read here; decodeMem fills the tokens.
		super(codeBut, codeSeq);
	}
	
	// Decode routines
	public void decodeMem(MemMapV0 memImage, int codeBut, int codeSeq) throws MemObjectException
	{
		// Find the tokens that will be populated
		TokenCodeName cName = (TokenCodeName) findTokenByClass(TokenCodeName.class);
		TokenEndingDelay  delay = (TokenEndingDelay) findTokenByClass(TokenEndingDelay.class);
		TokenRepetitions nReps = (TokenRepetitions) findTokenByClass(TokenRepetitions.class);
		
		// Extract the codename out and break it into parts
		String codeName = memImage.getCodeName(codeBut, codeSeq);
		// Missing parts are filled with blanks
		String parts[] = codeName.split(Character.toString(kComma));
		// Exactly four parts are always set: "A,B" gives A, B and two blanks. split drops trailing
		// empty strings, and anything past the fourth part is ignored.
		for (int i = 0; i < 4; i++)
		{
			try
			{
				cName.setNameParts(i, (parts.length > i ? parts[i] : kBlankStr));
			}
			catch (ParseException e)
			{
				// Wrapped so decoding surfaces only MemObjectException.
				throw new MemObjectException(e.toString());
			}
		}
		
		// Extract the delay and the number of repetitions out
		nReps.val = memImage.getCodeRepetitions(codeBut, codeSeq);
		delay.val = memImage.getCodeDelay(codeBut, codeSeq);
	}

	/**
	 * Encode this object to a memory position in the table specified by codeBut, codeSeq
	 * 
	 * @param memImage Memory image object to encode to
	 * @param codeBut Button index of the parent object
	 * @param codeSeq Sequence index of the code
	 */
	@Override
	public void encodeMem(MemMapV0 memImage, int codeBut, int codeSeq) throws MemObjectException
	{
		// Find the tokens that need to be set
		TokenCodeName cName = (TokenCodeName) findTokenByClass(TokenCodeName.class);
		TokenEndingDelay  delay = (TokenEndingDelay) findTokenByClass(TokenEndingDelay.class);
		TokenRepetitions nReps = (TokenRepetitions) findTokenByClass(TokenRepetitions.class);

		// Build the big codeName string
		String joined = kBlankStr;
		for (int i = 0; i < 4; i++)
		{
			// Always three commas: parts A, B and two blanks give "A,B,,", which decodeMem splits
			// back into the same four parts.
			joined += (i > 0 ? kComma : kBlankStr) + cName.getNameParts(i);
		}

		// Position the values back in the memory map
		memImage.setCodeName(codeBut, codeSeq, joined);
		memImage.setCodeDelay(codeBut, codeSeq, delay.val);
		memImage.setCodeRepetitions(codeBut, codeSeq, nReps.val);
	}
	
	/*===============================================================*/
	/**
	 * Set the number of repetitions of the code
	 * 
	 * @param val Number of times to repeat this code
	 */
	public void setRepetitions(int val) throws ParseException
	{
		TokenRepetitions tok = (TokenRepetitions) findTokenByClass(TokenRepetitions.class);
		tok.val = val;
	}
	
	/**
	 * Return the number of repetitions associated
	 * 
	 * @return Returns repetition count
	 */
	public int getRepetitions()
	{
		TokenRepetitions tok = (TokenRepetitions) findTokenByClass(TokenRepetitions.class);
		return tok.val;
		
	}
	
	/*===============================================================*/
	/**
	 * Set the ending delay of the code
	 * 
	 * @param val Ending delay in text form
	 * @throws ParseException If value is invalid
	 */
	public void setEndingDelay(String val) throws ParseException
	{
		TokenEndingDelay tok = (TokenEndingDelay) findTokenByClass(TokenEndingDelay.class);
		tok.parseToken(val);
	}
	
	/**
	 * Return a printable string of the ending delay
	 * 
	 * @return Returns ending Delay
	 */
	public String getEndingDelay()
	{
		TokenEndingDelay tok = (TokenEndingDelay) findTokenByClass(TokenEndingDelay.class);
		return tok.printVal();
	}

	/*===============================================================*/
	/**
	 * Set the part of the code name vector
	 * 
	 * @param idx Index of the name to set the value of
	 * @param val Value to set the element into
	 * @throws ParseException If the value cannot be set
	 */
	public void setCodeName(int idx, String val) throws ParseException
	{
		TokenCodeName tok = (TokenCodeName) findTokenByClass(TokenCodeName.class);
		tok.setNameParts(idx, val);
	}

	/**
	 * Get the string value of the nth element of the code name vector
	 * 
	 * @param idx Index of the element to return
	 * @return Returns the string parts
	 */
	public String getCodeName(int idx)
	{
		TokenCodeName tok = (TokenCodeName) findTokenByClass(TokenCodeName.class);
		return tok.getNameParts(idx);
	}
	
	/**
	 * Equivalence test for two data objects, if they are equal, return true
	 * 
	 * @param code Code to test against
	 * @return Returns true if data portions are all equal
	 */
	protected boolean isEqual(ConfigDataCode code)
	{
		for (int i = 0; i < 4; i++)
		{
			if (!getCodeName(i).equals(code.getCodeName(i))) return false;
		}
		// The delay is compared by its printed form, so two values that print the same are equal.
		return ((this.getRepetitions() == code.getRepetitions()) &&
				(this.getEndingDelay().equals(code.getEndingDelay())));
	}
	
	/**
	 * Override the cloning library
	 */
	@Override
	public ConfigDataCode clone() throws CloneNotSupportedException
	{
		// ConfigData.clone already copies the token list and each token; this only narrows the
		// return type.
		return (ConfigDataCode)super.clone();
	}

}
