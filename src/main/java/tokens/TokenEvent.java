/*
 * Maps a schedule token to one of the eventsEnum actions and back through the eventsHuman table.
 * parseToken and eventsHumanToEnum both scan the constants for a case-insensitive text match.
 * parseToken stores the match in val and throws when nothing matches, while eventsHumanToEnum
 * returns null instead. Printing reads the table entry for val, which normalizes case: "pwr_on"
 * parses to eKEY_A_PWR_ON and prints as "PWR_ON".
 */
package tokens;

import java.util.EnumMap;
import java.util.Map;

import messaging.Messages;

import parser.ParseException;

public class TokenEvent extends TokenObj
{
    private static final String MSG_INVALID_EVENT = Messages.getString("TokenEvent.msgInvalidEvent");
    /*
     * Possible Event to schedule and linearly scheduled action commands
     */
	public enum eventsEnum
	{
        /**
         * eNONE is a real event with the text "noEvent". A null val is different: it makes both
         * print methods return null.
         */
        eNONE,

		// power
		eKEY_A_PWR_ON,
		eKEY_A_PWR_TOG,
		eKEY_A_PWR_OFF,

		// input select and volume
		eKEY_A_SRC_1A,
		eKEY_A_SRC_TOG,
		eKEY_A_SRC_2A,
		eKEY_A_VOL_DN,
		eKEY_A_VOL_UP,
		eKEY_A_SRC_1B,
		eKEY_A_SRC_2B,

        // locking
        eENABLE_LOCKING,
        eDISABLE_LOCKING,
        eLOCK_INTERFACE,
        eUNLOCK_INTERFACE,
        eENABLE_AND_LOCK,
        eUNLOCK_AND_DISABLE,

        // IST
        eIST_ON,
        eIST_OFF,
        eIST_KICK,
        eIST_TIMEOUT_1_HR,
        eIST_TIMEOUT_2_HR,
        eIST_TIMEOUT_3_HR,
        eIST_TIMEOUT_4_HR,
        eIST_TIMEOUT_5_HR,
        eIST_TIMEOUT_6_HR,
        eIST_TIMEOUT_7_HR,
        eIST_TIMEOUT_8_HR
	};

	/**
	 * Filled by the static block below, which runs after this initializer because it comes later
	 * in the class. Each of the 28 constants gets exactly one entry. A constant added without an
	 * entry would make the lookup loops call equalsIgnoreCase on null and throw.
	 */
	public static Map<eventsEnum, String> eventsHuman = new EnumMap<eventsEnum, String>(eventsEnum.class);

	/*
	 * Returns the event matching the human-readable string, or null if none matches.
	 */
    public static eventsEnum eventsHumanToEnum(String str)
    {
        // All texts differ, even ignoring case, so at most one constant can match and scan order
        // does not affect the result.
        for (eventsEnum id : eventsEnum.values())
        {
            if (eventsHuman.get(id).equalsIgnoreCase(str))
                return id;
        }
        return null;
    }

	public final static String FileTag = "SCHEDULE";

	/**
	 * Null until parseToken succeeds; a failed parse leaves the previous value in place.
	 */
	public eventsEnum val;

	/*
	 * Initializes the parse-able event strings table with acceptable values.
	 */
	static
	{
        eventsHuman.put(eventsEnum.eNONE, "noEvent");

        eventsHuman.put(eventsEnum.eKEY_A_PWR_ON, "PWR_ON"); // power on
        eventsHuman.put(eventsEnum.eKEY_A_PWR_TOG, "PWR_TOG"); // toggle
        eventsHuman.put(eventsEnum.eKEY_A_PWR_OFF, "PWR_OFF"); // power off

        eventsHuman.put(eventsEnum.eKEY_A_SRC_1A, "SRC_1A"); // select one
        eventsHuman.put(eventsEnum.eKEY_A_SRC_TOG, "SRC_TOG"); // toggle between one & two
        eventsHuman.put(eventsEnum.eKEY_A_SRC_2A, "SRC_2A"); // select two
        eventsHuman.put(eventsEnum.eKEY_A_VOL_DN, "VOL_DN"); // vol down
        eventsHuman.put(eventsEnum.eKEY_A_VOL_UP, "VOL_UP"); // vol up
        eventsHuman.put(eventsEnum.eKEY_A_SRC_1B, "SRC_1B"); // select one
        eventsHuman.put(eventsEnum.eKEY_A_SRC_2B, "SRC_2B"); // select two

        eventsHuman.put(eventsEnum.eENABLE_LOCKING, "ENABLE_LOCKING");
        eventsHuman.put(eventsEnum.eDISABLE_LOCKING, "DISABLE_LOCKING");
        eventsHuman.put(eventsEnum.eLOCK_INTERFACE, "LOCK_INTERFACE");
        eventsHuman.put(eventsEnum.eUNLOCK_INTERFACE, "UNLOCK_INTERFACE");
        eventsHuman.put(eventsEnum.eENABLE_AND_LOCK, "ENABLE_AND_LOCK");
        eventsHuman.put(eventsEnum.eUNLOCK_AND_DISABLE, "UNLOCK_AND_DISABLE");

        eventsHuman.put(eventsEnum.eIST_ON, "IST_ON");
        eventsHuman.put(eventsEnum.eIST_OFF, "IST_OFF");
        eventsHuman.put(eventsEnum.eIST_KICK, "IST_KICK");
        eventsHuman.put(eventsEnum.eIST_TIMEOUT_1_HR, "IST_TIMEOUT_1_HR");
        eventsHuman.put(eventsEnum.eIST_TIMEOUT_2_HR, "IST_TIMEOUT_2_HR");
        eventsHuman.put(eventsEnum.eIST_TIMEOUT_3_HR, "IST_TIMEOUT_3_HR");
        eventsHuman.put(eventsEnum.eIST_TIMEOUT_4_HR, "IST_TIMEOUT_4_HR");
        eventsHuman.put(eventsEnum.eIST_TIMEOUT_5_HR, "IST_TIMEOUT_5_HR");
        eventsHuman.put(eventsEnum.eIST_TIMEOUT_6_HR, "IST_TIMEOUT_6_HR");
        eventsHuman.put(eventsEnum.eIST_TIMEOUT_7_HR, "IST_TIMEOUT_7_HR");
        eventsHuman.put(eventsEnum.eIST_TIMEOUT_8_HR, "IST_TIMEOUT_8_HR");
    }

	/*
	 * Maps the token string to its event.
	 */
	@Override
	public void parseToken(String str) throws ParseException
	{
		for (eventsEnum id : eventsEnum.values())
		{
			if (eventsHuman.get(id).equalsIgnoreCase(str))
			{
				val = id;
				return;
			}
		}
		// Reached for text such as "PWR_ONN" or an empty string, since no table entry equals it
		// ignoring case.
		throw new ParseException(String.format(MSG_INVALID_EVENT, str));
	}

    /* Return a human-readable Event string */
    @Override
    public String printValToken()
    {
        return val!=null ? eventsHuman.get(val) : null;
    }

    @Override
    public String printKeyValToken()
    {
        return val!=null ? "="+printValToken() : null;
    }
}
