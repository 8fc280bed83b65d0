package parser;

import java.util.Vector;

import tokens.TokenClickSound;

/**
 * Class that handles all the properties associated with this class
 */
public class ConfigDataClickSound extends ConfigData
{
	
	private static Vector<KeyValueType> Tags = new Vector<KeyValueType>();
	
	static
	{
		Tags.add(new KeyValueType("CLICK-SOUND", TokenClickSound.class, true));
	}

	/**
	 * Default constructor
	 */
	public ConfigDataClickSound()
	{
		// Click sounds are on by default
		this.setClickSound(true);
	}
	
	/**
	 * Constructor of an object from a line of text
	 */
	public ConfigDataClickSound(String line) throws ParseException
	{
		super(line);
	}
	
	/**
	 * Constructors of an object from the contents of a memory image
	 */
	public ConfigDataClickSound(MemMapV0 memImage)
	{
		// The implicit ConfigData() call has already built the CLICK-SOUND token, so this sets it
		// rather than adding one.
		setClickSound(memImage.getClickSoundFlag());
	}

	/**
	 * Encode this object into a memory map. 
	 * @param memImage Memory map to place the code. 
	 */
	public void encodeMem(MemMapV0 memImage)
	{
		memImage.setClickSoundFlag(this.getClickSounds());
	}

	/**
	 * Set the boolean value if clicks are enabled 
	 * 
	 * @param b Value to set.
	 */
	public void setClickSound(Boolean b)
	{
		TokenClickSound tok = (TokenClickSound) findTokenByClass(TokenClickSound.class);
		tok.val = b;
	}

	/**
	 * Get the click sound boolean
	 *
	 *  @return b Value returned from the token
	 */
	public boolean getClickSounds()
	{
		TokenClickSound tok = (TokenClickSound) findTokenByClass(TokenClickSound.class);
		return tok.val;
	}

	/**
	 * Is the line a string type in question
	 * @param str String to check for type compliance
	 * @throws ParseException 
	 */
	public static boolean isType(String str) throws ParseException
	{
		return ConfigData.findMainTag(str,  "CLICK-SOUND");
	}
	/**
	 * The grammar holds only the main tag, so any sub tag on the line is rejected.
	 */
	@Override
	Vector<KeyValueType> GrammerTags()
	{
		return Tags;
	}

	@Override
	Vector<String> primarySubscripts()
	{
		// There are no primary  subscripts on this object
		return null;
	}

	@Override
	Vector<String> secondarySubscripts()
	{
		// There are no secondary subscripts on this object
		return null;
	}

	public boolean isEqual(ConfigDataClickSound clickSound)
	{
		// Equality rests on the click value alone, the only data this class holds.
		return (this.getClickSounds() == clickSound.getClickSounds());
	}
}
