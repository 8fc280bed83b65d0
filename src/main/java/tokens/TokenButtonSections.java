package tokens;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import parser.ParseException;

/**
 * Holds three button-section choices read from one quoted string such as "ON/OFF,TWO_KEY,DOWN/UP".
 */
public class TokenButtonSections extends TokenPrimString
{
    public final static String	FileTag = "BUTTONS";

	/*
	 * Possible Power Section choices.
	 */
	public enum powerSectEnum
	{
		ePOWER_DISCRETE, // power on and off
		ePOWER_TOGGLE
	}

	/*
	 * Maps human-readable strings to Power section choices.
	 */
	public static Map<powerSectEnum, String> humanPowerSect = new EnumMap<powerSectEnum, String>(powerSectEnum.class);

	public enum inputSectEnum
	{
        eSEL_TWO_BUTTON,
        eSEL_ONE_BUTTON,
        eSEL_FOUR_BUTTON
    }

	/**
	 * This map and humanVolSect are filled in the static block below, and each enum value needs an
	 * entry because the parse loops dereference every lookup.
	 */
	public static Map<inputSectEnum, String> humanInputSect;

	public enum volSectEnum
	{
        eVOL_PRESENT,
        eVOL_BLANK
    }

	public static Map<volSectEnum, String> humanVolSect;

    public powerSectEnum	powerSection = powerSectEnum.ePOWER_DISCRETE;
    public inputSectEnum	inputSection = inputSectEnum.eSEL_TWO_BUTTON;
    public volSectEnum	    volumeSection = volSectEnum.eVOL_PRESENT;

	/*
	 * Initializes the button index to human-readable string mappings.
	 */
	static
	{
        humanPowerSect.put(powerSectEnum.ePOWER_TOGGLE, "TOGGLING");
        humanPowerSect.put(powerSectEnum.ePOWER_DISCRETE, "ON/OFF");

		humanInputSect = new EnumMap<inputSectEnum, String>(inputSectEnum.class);
        humanInputSect.put(inputSectEnum.eSEL_FOUR_BUTTON, "FOUR_KEY");
		humanInputSect.put(inputSectEnum.eSEL_TWO_BUTTON, "TWO_KEY");
		humanInputSect.put(inputSectEnum.eSEL_ONE_BUTTON, "ONE_KEY");

        humanVolSect = new EnumMap<volSectEnum, String>(volSectEnum.class);
		humanVolSect.put(volSectEnum.eVOL_BLANK, "BLANK");
		humanVolSect.put(volSectEnum.eVOL_PRESENT, "DOWN/UP");
	}

    /*
     * Parse the token val string into its Power/Input/Volume button section components
     */
    @Override
    public void parseToken(String str) throws ParseException
    {
        super.parseToken(str); // pull out the top level quoted string

        Vector<String> codeTokens = tokenizeWithException(val, ',', null);

		// All three sections then keep their previous values and no exception is raised.
		if (codeTokens.size() != 3) // sanity check - ignore if bad config
			return;

        // get power section
        for (powerSectEnum id : powerSectEnum.values())
        {
            // An unrecognized name leaves only this section unchanged, and the other two are still
            // read.
            if (humanPowerSect.get(id).equalsIgnoreCase(codeTokens.elementAt(0)))
            {
                powerSection = id;
                break;
            }
        }

        // get input section
        for (inputSectEnum id : inputSectEnum.values())
        {
            if (humanInputSect.get(id).equalsIgnoreCase(codeTokens.elementAt(1)))
            {
                inputSection = id;
                break;
            }
        }

        // get volume section
        for (volSectEnum id : volSectEnum.values())
        {
            if (humanVolSect.get(id).equalsIgnoreCase(codeTokens.elementAt(2)))
            {
                volumeSection = id;
                break;
            }
        }
    }

    /*
     * Print comma separated names of the current settings of power/input/volume buttons.
     */
    @Override
    public String printKeyValToken() // note: overridden
    {
        String str = humanPowerSect.get(powerSection) + "," +
                     humanInputSect.get(inputSection) + "," +
                     humanVolSect.get(volumeSection);
        // The result carries no key name, for example "=\"TOGGLING,ONE_KEY,BLANK\"".
        return "="+"\""+str+"\"";
    }
}
