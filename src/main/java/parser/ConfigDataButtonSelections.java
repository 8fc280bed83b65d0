package parser;

import java.util.Vector;

import tokens.TokenButtonSections;

/**
 * Class that handles all the properties associated with buttons
 */
public class ConfigDataButtonSelections extends ConfigData
{
	
	private static Vector<KeyValueType> Tags = new Vector<KeyValueType>();
	
	static
	{
		Tags.add(new KeyValueType("BUTTONS", TokenButtonSections.class, true));
	}

	/**
	 * Default constructor
	 */
	public ConfigDataButtonSelections()
	{
		// The implicit ConfigData() call has already built the BUTTONS token, so this finds it
		// rather than adding one.
		findTokenByClass(TokenButtonSections.class);
	}
	
	/**
	 * Constructor of an object from a line of text
	 */
	public ConfigDataButtonSelections(String line) throws ParseException
	{
		super(line);
	}
	
	/**
	 * Set the power section used in the button image
	 * 
	 * @param opt Enumeration option to set
	 */
	public void setPowerSection(TokenButtonSections.powerSectEnum opt)
	{
		TokenButtonSections tok = (TokenButtonSections) findTokenByClass(TokenButtonSections.class);
		tok.powerSection = opt;
	}

	public TokenButtonSections.powerSectEnum getPowerSection()
	{
		TokenButtonSections tok = (TokenButtonSections) findTokenByClass(TokenButtonSections.class);
		return tok.powerSection;
	}
	
	/**
	 * Set the input section used in the button image
	 * 
	 * @param opt Enumeration option to set
	 */
	public void setInputSection(TokenButtonSections.inputSectEnum opt)
	{
		TokenButtonSections tok = (TokenButtonSections)findTokenByClass(TokenButtonSections.class);
		tok.inputSection = opt;
	}

	public  TokenButtonSections.inputSectEnum getInputSection()
	{
		TokenButtonSections tok = (TokenButtonSections)findTokenByClass(TokenButtonSections.class);
		return tok.inputSection;
	}
	
	/**
	 * Set the volume section used in the button image
	 * 
	 * @param opt Enumeration option to set
	 */
	public void setVolumeSection(TokenButtonSections.volSectEnum opt)
	{
		TokenButtonSections tok = (TokenButtonSections)findTokenByClass(TokenButtonSections.class);
		tok.volumeSection = opt;
	}

	public TokenButtonSections.volSectEnum getVolumeSection()
	{
		TokenButtonSections tok = (TokenButtonSections)findTokenByClass(TokenButtonSections.class);
		return tok.volumeSection;
	}

	/**
	 * Constructors of an object from the contents of a memory image
	 */
	public ConfigDataButtonSelections(MemMapV0 memImage)
	{
		// See if we have any codes that will parse into power toggle
		if (memImage.numActiveCodesByKey(ConfigData.keysEnum.eKEY_A_PWR_TOG.ordinal()) > 0)
		{
			// Key ordinals index the codes in the image, so keysEnum order must match its layout.
			// One active power-toggle code is enough to pick the toggle layout.
			setPowerSection(TokenButtonSections.powerSectEnum.ePOWER_TOGGLE);
		}
		else
		{
			setPowerSection(TokenButtonSections.powerSectEnum.ePOWER_DISCRETE);
		}
		
		// Handle the input section
		if (memImage.getSplitButtonFlag())
		{
			// The split flag wins: four buttons are chosen even when source-toggle codes exist.
			setInputSection(TokenButtonSections.inputSectEnum.eSEL_FOUR_BUTTON);
		}
		else
		{
			// Find out if we have any source toggle commands
			if (memImage.numActiveCodesByKey(ConfigData.keysEnum.eKEY_A_SRC_TOG.ordinal()) > 0)
			{
				setInputSection(TokenButtonSections.inputSectEnum.eSEL_ONE_BUTTON);
			}
			else
			{
				setInputSection(TokenButtonSections.inputSectEnum.eSEL_TWO_BUTTON);
			}
		}
		
		// See if we have any volume commands
		if ((memImage.numActiveCodesByKey(ConfigData.keysEnum.eKEY_A_VOL_DN.ordinal()) > 0) ||
		    (memImage.numActiveCodesByKey(ConfigData.keysEnum.eKEY_A_VOL_UP.ordinal()) > 0))
		{
			// An active code on either volume key shows the volume section.
			setVolumeSection(TokenButtonSections.volSectEnum.eVOL_PRESENT);
		}
		else
		{
			setVolumeSection(TokenButtonSections.volSectEnum.eVOL_BLANK);
		}
	}

	/**
	 * Is the line a string type in question
	 * @param str String to check for type compliance
	 * @throws ParseException 
	 */
	public static boolean isType(String str) throws ParseException
	{
		return ConfigData.findMainTag(str, "BUTTONS");
	}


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

	public void encodeMem(MemMapV0 memImage)
	{
		// Set the memory flag if a four button split is needed
		memImage.setSplitButtonFlag(getInputSection() == TokenButtonSections.inputSectEnum.eSEL_FOUR_BUTTON);
	}
	
	public boolean isEqual(ConfigDataButtonSelections  buttonSects)
	{
		// Compares all three sections, including the two that encodeMem does not store.
		return ((getPowerSection().compareTo(buttonSects.getPowerSection()) == 0) && 
				(getInputSection().compareTo(buttonSects.getInputSection()) == 0) &&
				(getVolumeSection().compareTo(buttonSects.getVolumeSection()) == 0));
	}

}
