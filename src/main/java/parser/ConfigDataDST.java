/*
 * Holds daylight-saving settings as typed tokens kept by the ConfigData base class, and moves them
 * between three forms: a text line, a MemMapV0 memory image and built-in per-country rule tables.
 * An instance gets its values in one of three ways: from the defaults taken from the system
 * locale, by parsing a text line through the base class, or by reading mem when its DST marker is
 * valid. encodeMem writes every value back to mem. Every getter and setter finds its token with
 * findTokenByClass, so the base class's token list is the only per-instance state.
 * retrieveDSTRulesForLocale first resets to a year with no DST, then overrides the fields per
 * country group.
 */
package parser;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import messaging.Messages;

import tokens.TokenDSTActiveFlag;
import tokens.TokenDSTComputedEndDateFlag;
import tokens.TokenDSTComputedEndDateRules;
import tokens.TokenDSTComputedStartDateFlag;
import tokens.TokenDSTComputedStartDateRules;
import tokens.TokenDSTFlagForBackwardsCompatability;
import tokens.TokenDSTLocale;
import tokens.TokenDSTLocaleObservesDSTFlag;
import tokens.TokenDSTUseLocaleSettingsFlag;
import tokens.TokenEndDay;
import tokens.TokenEndMonth;
import tokens.TokenEndTime;
import tokens.TokenStartDay;
import tokens.TokenStartMonth;
import tokens.TokenStartTime;

/**
 * DST configuration record; no field of its own holds a setting, since each accessor below fetches
 * the matching token from the ConfigData base by its class and reads or writes that token's public
 * fields.
 */
@SuppressWarnings("serial")
public class ConfigDataDST extends ConfigData {

	/**
	 * Every country the DST settings can name. Each constant has an entry in both static maps
	 * below and a case in the switch of retrieveDSTRulesForLocale. Both maps are EnumMaps, so
	 * iterating them follows the declaration order here.
	 */
	public static enum CountryCodeEnum {
		eCOUNTRY_CODE_US,
		eCOUNTRY_CODE_PUERTO_RICO,
		eCOUNTRY_CODE_CANADA,
		eCOUNTRY_CODE_MEXICO,

		eCOUNTRY_CODE_ARGENTINA,
		eCOUNTRY_CODE_BRAZIL,
		eCOUNTRY_CODE_CHILE,
		eCOUNTRY_CODE_COLOMBIA,
		eCOUNTRY_CODE_COSTA_RICA,
		eCOUNTRY_CODE_DOMINICAN_REP,
		eCOUNTRY_CODE_EL_SALVADOR,
		eCOUNTRY_CODE_GUATEMALA,
		eCOUNTRY_CODE_HONDURAS,
		eCOUNTRY_CODE_NICARAGUA,
		eCOUNTRY_CODE_PARAGUAY,
		eCOUNTRY_CODE_PERU,
		eCOUNTRY_CODE_URAGUAY,
		eCOUNTRY_CODE_VENEZUELA,

		eCOUNTRY_CODE_AUSTRALIA,
		eCOUNTRY_CODE_CAMBODIA,
		eCOUNTRY_CODE_CHINA,
		eCOUNTRY_CODE_HONG_KONG,
		eCOUNTRY_CODE_INDIA,
		eCOUNTRY_CODE_INDONESIA,
		eCOUNTRY_CODE_JAPAN,
		eCOUNTRY_CODE_MALAYSIA,
		eCOUNTRY_CODE_NEW_ZEALAND,
		eCOUNTRY_CODE_PHILIPPINES,
		eCOUNTRY_CODE_PAKISTAN,
		eCOUNTRY_CODE_SINGAPORE,
		eCOUNTRY_CODE_SOUTH_KOREA,
		eCOUNTRY_CODE_TAIWAN,
		eCOUNTRY_CODE_THAILAND,
		eCOUNTRY_CODE_VIETNAM,

		eCOUNTRY_CODE_AUSTRIA,
		eCOUNTRY_CODE_BELGIUM,
		eCOUNTRY_CODE_BOSNIA,
		eCOUNTRY_CODE_BULGARIA,
		eCOUNTRY_CODE_CZECH_REPUBLIC,
		eCOUNTRY_CODE_DENMARK,
		eCOUNTRY_CODE_ESTONIA,
		eCOUNTRY_CODE_FINLAND,
		eCOUNTRY_CODE_FRANCE,
		eCOUNTRY_CODE_GEORGIA,
		eCOUNTRY_CODE_GERMANY,
		eCOUNTRY_CODE_GREECE,
		eCOUNTRY_CODE_HUNGARY,
		eCOUNTRY_CODE_ICELAND,
		eCOUNTRY_CODE_IRELAND,
		eCOUNTRY_CODE_ITALY,
		eCOUNTRY_CODE_LATVIA,
		eCOUNTRY_CODE_LICHTENSTEIN,
		eCOUNTRY_CODE_LITHUANIA,
		eCOUNTRY_CODE_LUXEMBOURG,
		eCOUNTRY_CODE_NETHERLANDS,
		eCOUNTRY_CODE_NORWAY,
		eCOUNTRY_CODE_POLAND,
		eCOUNTRY_CODE_PORTUGAL,
		eCOUNTRY_CODE_ROMANIA,
		eCOUNTRY_CODE_RUSSIA,
		eCOUNTRY_CODE_SERBIA,
		eCOUNTRY_CODE_SLOVAKIA,
		eCOUNTRY_CODE_SLOVENIA,
		eCOUNTRY_CODE_SPAIN,
		eCOUNTRY_CODE_SWEDEN,
		eCOUNTRY_CODE_SWITZERLAND,
		eCOUNTRY_CODE_UKRAINE,
		eCOUNTRY_CODE_UK,

		eCOUNTRY_CODE_BAHRAIN,
		eCOUNTRY_CODE_EGYPT,
		eCOUNTRY_CODE_ISRAEL,
		eCOUNTRY_CODE_JORDAN,
		eCOUNTRY_CODE_KUWAIT,
		eCOUNTRY_CODE_LEBANON,
		eCOUNTRY_CODE_OMAN,
		eCOUNTRY_CODE_PALESTINE,
		eCOUNTRY_CODE_SAUDI_ARABIA,
		eCOUNTRY_CODE_SOUTH_AFRICA,
		eCOUNTRY_CODE_TURKEY,
		eCOUNTRY_CODE_UAE,
	}

	/**
	 * Two-letter code for each country. getLocaleAsString reads it, and the first static block
	 * inverts it into countryCodesByString.
	 */
	public static Map<CountryCodeEnum, String> countryCodes = new EnumMap<CountryCodeEnum, String>(CountryCodeEnum.class);
	/**
	 * Reverse of countryCodes, keyed by exact code text, plus one extra "GB" entry. HashMap keys
	 * compare with equals, so lookups are case-sensitive: "gb" finds nothing.
	 */
	public static Map<String, CountryCodeEnum> countryCodesByString = new HashMap<String, CountryCodeEnum>();

	/**
	 * Display name for each country. The second static block inverts it into countryNamesByString.
	 */
	public static Map<CountryCodeEnum, String> countryNames = new EnumMap<CountryCodeEnum, String>(CountryCodeEnum.class);
	/**
	 * Reverse of countryNames, keyed by the exact display text stored in countryNames.
	 */
	public static Map<String, CountryCodeEnum> countryNamesByString = new HashMap<String, CountryCodeEnum>();

	static{
		// Fills countryCodes for every constant. The inverting loop further down depends on this,
		// because it calls get for every value() and would otherwise store a null key.
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_US,					"US");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_PUERTO_RICO,			"PR");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_CANADA,				"CA");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_MEXICO,				"MX");

		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_ARGENTINA,			"AR");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_BRAZIL,				"BR");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_CHILE,				"CL");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_COLOMBIA,			"CO");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_COSTA_RICA,			"CR");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_DOMINICAN_REP,		"DO");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_EL_SALVADOR,			"SV");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_GUATEMALA,			"GT");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_HONDURAS,			"HN");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_NICARAGUA,			"NI");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_PARAGUAY,			"PY");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_PERU,				"PE");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_URAGUAY,				"UY");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_VENEZUELA,			"VE");

		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_AUSTRALIA,			"AU");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_CAMBODIA,			"KH");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_CHINA,				"CN");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_HONG_KONG,			"HK");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_INDIA,				"IN");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_INDONESIA,			"ID");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_JAPAN,				"JP");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_MALAYSIA,			"MY");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_NEW_ZEALAND,			"NZ");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_PHILIPPINES,			"PH");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_PAKISTAN,			"PK");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_SINGAPORE,			"SG");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_SOUTH_KOREA,			"KR");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_TAIWAN,				"TW");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_THAILAND,			"TH");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_VIETNAM,				"VN");

		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_AUSTRIA,				"AT");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_BELGIUM,				"BE");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_BOSNIA,				"BA");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_BULGARIA,			"BG");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_CZECH_REPUBLIC,		"CZ");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_DENMARK,				"DK");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_ESTONIA,				"EE");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_FINLAND,				"FI");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_FRANCE,				"FR");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_GERMANY,				"DE");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_GEORGIA,				"GE");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_GREECE,				"GR");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_HUNGARY,				"HU");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_ICELAND,				"IS");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_IRELAND,				"IE");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_ITALY,				"IT");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_LATVIA,				"LV");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_LICHTENSTEIN,		"LI");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_LITHUANIA,			"LT");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_LUXEMBOURG,			"LU");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_NETHERLANDS,			"NL");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_NORWAY,				"NO");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_POLAND,				"PL");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_PORTUGAL,			"PT");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_ROMANIA,				"RO");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_RUSSIA,				"RU");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_SERBIA,				"RS");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_SLOVAKIA,			"SK");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_SLOVENIA,			"SI");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_SPAIN,				"ES");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_SWEDEN,				"SE");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_SWITZERLAND,			"CH");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_UKRAINE,				"UA");
		// The United Kingdom is stored as "UK" here, so getLocaleAsString returns "UK" for it,
		// while both "UK" and "GB" parse to it through countryCodesByString.
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_UK,					"UK");

		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_BAHRAIN,				"BH");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_EGYPT,				"EG");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_ISRAEL,				"IL");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_JORDAN,				"JO");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_KUWAIT,				"KW");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_LEBANON,				"LB");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_OMAN,				"OM");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_PALESTINE,			"PS");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_SAUDI_ARABIA,		"SA");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_SOUTH_AFRICA,		"ZA");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_TURKEY,				"TR");
		countryCodes.put(CountryCodeEnum.eCOUNTRY_CODE_UAE,					"AE");

		// Builds the reverse map from countryCodes. If two constants shared a code, the one
		// declared later would own that key.
		for (CountryCodeEnum cc : CountryCodeEnum.values()) {
			countryCodesByString.put(countryCodes.get(cc), cc);
		}
		// the system reports the United Kingdom by its standard code
		countryCodesByString.put("GB", CountryCodeEnum.eCOUNTRY_CODE_UK);
	}

	static{
		// Fills countryNames for every constant; the loop at the end of this block inverts it the
		// same way as the codes.
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_US,					"United States");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_PUERTO_RICO,			"Puerto Rico");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_CANADA,				"Canada");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_MEXICO,				"Mexico");

		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_ARGENTINA,			"Argentina");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_BRAZIL,				"Brazil");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_CHILE,				"Chile");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_COLOMBIA,			"Colombia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_COSTA_RICA,			"Costa Rica");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_DOMINICAN_REP,		"Dominican Rep");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_EL_SALVADOR,			"El Salvador");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_GUATEMALA,			"Guatemla");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_HONDURAS,			"Honduras");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_NICARAGUA,			"Nicaragua");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_PARAGUAY,			"Paraguay");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_PERU,				"Peru");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_URAGUAY,				"Uraguay");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_VENEZUELA,			"Venezuela");

		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_AUSTRALIA,			"Australia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_CAMBODIA,			"Cambodia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_CHINA,				"China");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_HONG_KONG,			"Hong Kong");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_INDIA,				"India");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_INDONESIA,			"Indonesia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_JAPAN,				"Japan");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_MALAYSIA,			"Malaysia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_NEW_ZEALAND,			"New Zealand");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_PHILIPPINES,			"Philippines");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_PAKISTAN,			"Pakistan");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_SINGAPORE,			"Singapore");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_SOUTH_KOREA,			"South Korea");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_TAIWAN,				"Taiwan");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_THAILAND,			"Thailand");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_VIETNAM,				"Vietnam");

		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_AUSTRIA,				"Austria");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_BELGIUM,				"Belgium");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_BOSNIA,				"Bosnia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_BULGARIA,			"Bulgaria");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_CZECH_REPUBLIC,		"Czech Rep");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_DENMARK,				"Denmark");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_ESTONIA,				"Estonia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_FINLAND,				"Finland");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_FRANCE,				"France");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_GERMANY,				"Germany");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_GEORGIA,				"Georgia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_GREECE,				"Greece");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_HUNGARY,				"Hungary");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_ICELAND,				"Iceland");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_IRELAND,				"Ireland");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_ITALY,				"Italy");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_LATVIA,				"Latvia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_LICHTENSTEIN,		"Lichtenstein");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_LITHUANIA,			"Lithuania");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_LUXEMBOURG,			"Luxembourg");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_NETHERLANDS,			"Netherlands");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_NORWAY,				"Norway");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_POLAND,				"Poland");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_PORTUGAL,			"Portugal");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_ROMANIA,				"Romania");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_RUSSIA,				"Russia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_SERBIA,				"Serbia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_SLOVAKIA,			"Slovakia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_SLOVENIA,			"Slovenia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_SPAIN,				"Spain");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_SWEDEN,				"Sweden");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_SWITZERLAND,			"Switzerland");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_UKRAINE,				"Ukraine");
		// No "GB"-style alias is added on the name side, so the United Kingdom can be found by
		// name only as "UK".
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_UK,					"UK");

		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_BAHRAIN,				"Bahrain");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_EGYPT,				"Egypt");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_ISRAEL,				"Israel");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_JORDAN,				"Jordan");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_KUWAIT,				"Kuwait");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_LEBANON,				"Lebanon");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_OMAN,				"Oman");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_PALESTINE,			"Palestine");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_SAUDI_ARABIA,		"Saudi Arabia");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_SOUTH_AFRICA,		"South Africa");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_TURKEY,				"Turkey");
		countryNames.put(CountryCodeEnum.eCOUNTRY_CODE_UAE,					"UAE");

		// Builds countryNamesByString. A display name shared by two constants would map to the
		// later one.
		for (CountryCodeEnum cc : CountryCodeEnum.values()) {
			countryNamesByString.put(countryNames.get(cc), cc);
		}
	}

	/**
	 * Month numbers start at 1 for January and run to 12 for December; they are written directly
	 * into the month tokens.
	 */
	private final static int kMONTH_JAN = 1;
	private final static int kMONTH_FEB = 2;
	private final static int kMONTH_MAR = 3;
	private final static int kMONTH_APR = 4;
	private final static int kMONTH_MAY = 5;
	private final static int kMONTH_JUN = 6;
	private final static int kMONTH_JUL = 7;
	private final static int kMONTH_AUG = 8;
	private final static int kMONTH_SEP = 9;
	private final static int kMONTH_OCT = 10;
	private final static int kMONTH_NOV = 11;
	private final static int kMONTH_DEC = 12;
	
	/**
	 * Weekday numbers start at 0 for Sunday and run to 6 for Saturday; they are written into the
	 * DayOfWeek field of the computed-rule tokens.
	 */
	private final static int kWEEKDAY_SUN = 0;
	private final static int kWEEKDAY_MON = 1;
	private final static int kWEEKDAY_TUE = 2;
	private final static int kWEEKDAY_WED = 3;
	private final static int kWEEKDAY_THU = 4;
	private final static int kWEEKDAY_FRI = 5;
	private final static int kWEEKDAY_SAT = 6;
	
	/**
	 * Occurrence index used with a weekday: 1 to 5 pick the first to fifth such weekday of the
	 * month, and 0 picks the last one. For example, index 2 with kWEEKDAY_SUN means the second
	 * Sunday.
	 */
	private final static int kDAY_INDEX_LAST = 0;
	private final static int kDAY_INDEX_FIRST = 1;
	private final static int kDAY_INDEX_SECOND = 2;
	private final static int kDAY_INDEX_THIRD = 3;
	private final static int kDAY_INDEX_FOURTH = 4;
	private final static int kDAY_INDEX_FIFTH = 5;
	
	/**
	 * Localized month texts are fetched from Messages once, when the class initialises; the key
	 * suffixes 1 to 12 line up with the kMONTH values.
	 */
	private final static String MONTH_JAN = Messages.getString("TokenPrimMonthDay.txtMonth1"); //$NON-NLS-1$
	private final static String MONTH_FEB = Messages.getString("TokenPrimMonthDay.txtMonth2"); //$NON-NLS-1$
	private final static String MONTH_MAR = Messages.getString("TokenPrimMonthDay.txtMonth3"); //$NON-NLS-1$
	private final static String MONTH_APR = Messages.getString("TokenPrimMonthDay.txtMonth4"); //$NON-NLS-1$
	private final static String MONTH_MAY = Messages.getString("TokenPrimMonthDay.txtMonth5"); //$NON-NLS-1$
	private final static String MONTH_JUN = Messages.getString("TokenPrimMonthDay.txtMonth6"); //$NON-NLS-1$
	private final static String MONTH_JUL = Messages.getString("TokenPrimMonthDay.txtMonth7"); //$NON-NLS-1$
	private final static String MONTH_AUG = Messages.getString("TokenPrimMonthDay.txtMonth8"); //$NON-NLS-1$
	private final static String MONTH_SEP = Messages.getString("TokenPrimMonthDay.txtMonth9"); //$NON-NLS-1$
	private final static String MONTH_OCT = Messages.getString("TokenPrimMonthDay.txtMonth10"); //$NON-NLS-1$
	private final static String MONTH_NOV = Messages.getString("TokenPrimMonthDay.txtMonth11"); //$NON-NLS-1$
	private final static String MONTH_DEC = Messages.getString("TokenPrimMonthDay.txtMonth12"); //$NON-NLS-1$
	
	/**
	 * Localized weekday texts, in the same Sunday-first order as the kWEEKDAY numbers.
	 */
	private final static String WEEKDAY_SUN = Messages.getString("ConfigObj.txtSun"); //$NON-NLS-1$
	private final static String WEEKDAY_MON = Messages.getString("ConfigObj.txtMon"); //$NON-NLS-1$
	private final static String WEEKDAY_TUE = Messages.getString("ConfigObj.txtTue"); //$NON-NLS-1$
	private final static String WEEKDAY_WED = Messages.getString("ConfigObj.txtWed"); //$NON-NLS-1$
	private final static String WEEKDAY_THU = Messages.getString("ConfigObj.txtThu"); //$NON-NLS-1$
	private final static String WEEKDAY_FRI = Messages.getString("ConfigObj.txtFri"); //$NON-NLS-1$
	private final static String WEEKDAY_SAT = Messages.getString("ConfigObj.txtSat"); //$NON-NLS-1$

	private final static String DAY_INDEX_FIRST  = Messages.getString("TokenPrimComputedDateRules.txtIndex1"); //$NON-NLS-1$   first monday, tuesday, wednesday...
	private final static String DAY_INDEX_SECOND = Messages.getString("TokenPrimComputedDateRules.txtIndex2"); //$NON-NLS-1$   second monday, tuesday, wednesday...
	private final static String DAY_INDEX_THIRD  = Messages.getString("TokenPrimComputedDateRules.txtIndex3"); //$NON-NLS-1$   third  monday, tuesday, wednesday...
	private final static String DAY_INDEX_FOURTH = Messages.getString("TokenPrimComputedDateRules.txtIndex4"); //$NON-NLS-1$   fourth monday, tuesday, wednesday...
	private final static String DAY_INDEX_FIFTH  = Messages.getString("TokenPrimComputedDateRules.txtIndex5"); //$NON-NLS-1$   fifth monday, tuesday, wednesday...
	/**
	 * Key suffix 0 carries the "last" text, matching kDAY_INDEX_LAST = 0 rather than coming after
	 * the fifth index.
	 */
	private final static String DAY_INDEX_LAST   = Messages.getString("TokenPrimComputedDateRules.txtIndex0"); //$NON-NLS-1$   last monday, tuesday, wednesday...
	
	/**
	 * Code strings kept as private constants; the lookups in this class's methods go through
	 * countryCodes and countryCodesByString instead.
	 */
	private final static String COUNTRY_CODE_US					= "US";
	private final static String COUNTRY_CODE_PUERTO_RICO		= "PR";
	private final static String COUNTRY_CODE_CANADA				= "CA";
	private final static String COUNTRY_CODE_MEXICO				= "MX";
	
	private final static String COUNTRY_CODE_ARGENTINA			= "AR";
	private final static String COUNTRY_CODE_BRAZIL				= "BR";
	private final static String COUNTRY_CODE_CHILE				= "CL";
	private final static String COUNTRY_CODE_COLOMBIA			= "CO";
	private final static String COUNTRY_CODE_COSTA_RICA			= "CR";
	private final static String COUNTRY_CODE_DOMINICAN_REP		= "DO";
	private final static String COUNTRY_CODE_EL_SALVADOR		= "SV";
	private final static String COUNTRY_CODE_GUATEMALA			= "GT";
	private final static String COUNTRY_CODE_HONDURAS			= "HN";
	private final static String COUNTRY_CODE_NICARAGUA			= "NI";
	private final static String COUNTRY_CODE_PARAGUAY			= "PY";
	private final static String COUNTRY_CODE_PERU				= "PE";
	private final static String COUNTRY_CODE_URAGUAY			= "UY";
	private final static String COUNTRY_CODE_VENEZUELA			= "VE";
	
	private final static String COUNTRY_CODE_AUSTRALIA			= "AU";
	private final static String COUNTRY_CODE_CAMBODIA			= "KH";
	private final static String COUNTRY_CODE_CHINA				= "CN";
	private final static String COUNTRY_CODE_HONG_KONG			= "HK";
	private final static String COUNTRY_CODE_INDIA				= "IN";
	private final static String COUNTRY_CODE_INDONESIA			= "ID";
	private final static String COUNTRY_CODE_JAPAN				= "JP";
	private final static String COUNTRY_CODE_MALAYSIA			= "MY";
	private final static String COUNTRY_CODE_NEW_ZEALAND		= "NZ";
	private final static String COUNTRY_CODE_PHILIPPINES		= "PH";
	private final static String COUNTRY_CODE_PAKISTAN			= "PK";
	private final static String COUNTRY_CODE_SINGAPORE			= "SG";
	private final static String COUNTRY_CODE_SOUTH_KOREA		= "KR";
	private final static String COUNTRY_CODE_TAIWAN				= "TW";
	private final static String COUNTRY_CODE_THAILAND			= "TH";
	private final static String COUNTRY_CODE_VIETNAM			= "VN";
	
	private final static String COUNTRY_CODE_AUSTRIA			= "AT";
	private final static String COUNTRY_CODE_BELGIUM			= "BE";
	private final static String COUNTRY_CODE_BOSNIA				= "BA";
	private final static String COUNTRY_CODE_BULGARIA			= "BG";
	private final static String COUNTRY_CODE_CZECH_REPUBLIC		= "CZ";
	private final static String COUNTRY_CODE_DENMARK			= "DK";
	private final static String COUNTRY_CODE_ESTONIA			= "EE";
	private final static String COUNTRY_CODE_FINLAND			= "FI";
	private final static String COUNTRY_CODE_FRANCE				= "FR";
	private final static String COUNTRY_CODE_GEORGIA			= "GE";
	private final static String COUNTRY_CODE_GERMANY			= "DE";
	private final static String COUNTRY_CODE_GREECE				= "GR";
	private final static String COUNTRY_CODE_HUNGARY			= "HU";
	private final static String COUNTRY_CODE_ICELAND			= "IS";
	private final static String COUNTRY_CODE_IRELAND			= "IE";
	private final static String COUNTRY_CODE_ITALY				= "IT";
	private final static String COUNTRY_CODE_LATVIA				= "LV";
	private final static String COUNTRY_CODE_LICHTENSTEIN		= "LI";
	private final static String COUNTRY_CODE_LITHUANIA			= "LT";
	private final static String COUNTRY_CODE_LUXEMBOURG			= "LU";
	private final static String COUNTRY_CODE_NETHERLANDS		= "NL";
	private final static String COUNTRY_CODE_NORWAY				= "NO";
	private final static String COUNTRY_CODE_POLAND				= "PL";
	private final static String COUNTRY_CODE_PORTUGAL			= "PT";
	private final static String COUNTRY_CODE_ROMANIA			= "RO";
	private final static String COUNTRY_CODE_RUSSIA				= "RU";
	private final static String COUNTRY_CODE_SERBIA				= "RS";
	private final static String COUNTRY_CODE_SLOVENIA			= "SI";
	private final static String COUNTRY_CODE_SLOVAKIA			= "RU";
	private final static String COUNTRY_CODE_SPAIN				= "ES";
	private final static String COUNTRY_CODE_SWEDEN				= "SE";
	private final static String COUNTRY_CODE_SWITZERLAND		= "CH";
	private final static String COUNTRY_CODE_UKRAINE			= "UA";
	private final static String COUNTRY_CODE_UK					= "UK";
	
	private final static String COUNTRY_CODE_BAHRAIN			= "BH";
	private final static String COUNTRY_CODE_EGYPT				= "EG";
	private final static String COUNTRY_CODE_ISRAEL				= "IT";
	private final static String COUNTRY_CODE_JORDAN				= "JO";
	private final static String COUNTRY_CODE_KUWAIT				= "KW";
	private final static String COUNTRY_CODE_LEBANON			= "LB";
	private final static String COUNTRY_CODE_OMAN				= "OM";
	private final static String COUNTRY_CODE_PALESTINE			= "PS";
	private final static String COUNTRY_CODE_SAUDI_ARABIA		= "SA";
	private final static String COUNTRY_CODE_SOUTH_AFRICA		= "ZA";
	private final static String COUNTRY_CODE_TURKEY				= "TR";
	private final static String COUNTRY_CODE_UAE				= "AE";
	
	/**
	 * Display names kept as private constants; lookups by name go through countryNames and
	 * countryNamesByString instead.
	 */
	private final static String COUNTRY_NAME_US					= "United States";
	private final static String COUNTRY_NAME_PUERTO_RICO		= "Puerto Rico";
	private final static String COUNTRY_NAME_CANADA				= "Canada";
	private final static String COUNTRY_NAME_MEXICO				= "Mexico";
	
	private final static String COUNTRY_NAME_ARGENTINA			= "Argentina";
	private final static String COUNTRY_NAME_BRAZIL				= "Brazil";
	private final static String COUNTRY_NAME_CHILE				= "Chile";
	private final static String COUNTRY_NAME_COLOMBIA			= "Colombia";
	private final static String COUNTRY_NAME_COSTA_RICA			= "Costa Rica";
	private final static String COUNTRY_NAME_DOMINICAN_REP		= "Dominican Rep";
	private final static String COUNTRY_NAME_EL_SALVADOR		= "El Salvador";
	private final static String COUNTRY_NAME_GUATEMALA			= "Guatemla";
	private final static String COUNTRY_NAME_HONDURAS			= "Honduras";
	private final static String COUNTRY_NAME_NICARAGUA			= "Nicaragua";
	private final static String COUNTRY_NAME_PARAGUAY			= "Paraguay";
	private final static String COUNTRY_NAME_PERU				= "Peru";
	private final static String COUNTRY_NAME_URAGUAY			= "Uraguay";
	private final static String COUNTRY_NAME_VENEZUELA			= "Venezuela";
	
	private final static String COUNTRY_NAME_AUSTRALIA			= "Australia";
	private final static String COUNTRY_NAME_CAMBODIA			= "Cambodia";
	private final static String COUNTRY_NAME_CHINA				= "China";
	private final static String COUNTRY_NAME_HONG_KONG			= "Hong Kong";
	private final static String COUNTRY_NAME_INDIA				= "India";
	private final static String COUNTRY_NAME_INDONESIA			= "Indonesia";
	private final static String COUNTRY_NAME_JAPAN				= "Japan";
	private final static String COUNTRY_NAME_MALAYSIA			= "Malaysia";
	private final static String COUNTRY_NAME_NEW_ZEALAND		= "New Zealand";
	private final static String COUNTRY_NAME_PHILIPPINES		= "Philippines";
	private final static String COUNTRY_NAME_PAKISTAN			= "Pakistan";
	private final static String COUNTRY_NAME_SINGAPORE			= "Singapore";
	private final static String COUNTRY_NAME_SOUTH_KOREA		= "South Korea";
	private final static String COUNTRY_NAME_THAILAND			= "Thailand";
	private final static String COUNTRY_NAME_VIETNAM			= "Vietnam";
	private final static String COUNTRY_NAME_TAIWAN				= "Taiwan";
	
	private final static String COUNTRY_NAME_AUSTRIA			= "Austria";
	private final static String COUNTRY_NAME_BELGIUM			= "Belgium";
	private final static String COUNTRY_NAME_BOSNIA				= "Bosnia";
	private final static String COUNTRY_NAME_BULGARIA			= "Bulgaria";
	private final static String COUNTRY_NAME_CZECH_REPUBLIC		= "Czech Rep";
	private final static String COUNTRY_NAME_DENMARK			= "Denmark";
	private final static String COUNTRY_NAME_ESTONIA			= "Estonia";
	private final static String COUNTRY_NAME_FINLAND			= "Finland";
	private final static String COUNTRY_NAME_FRANCE				= "France";
	private final static String COUNTRY_NAME_GEORGIA			= "Georgia";
	private final static String COUNTRY_NAME_GERMANY			= "Germany";
	private final static String COUNTRY_NAME_GREECE				= "Greece";
	private final static String COUNTRY_NAME_HUNGARY			= "Hungary";
	private final static String COUNTRY_NAME_ICELAND			= "Iceland";
	private final static String COUNTRY_NAME_IRELAND			= "Ireland";
	private final static String COUNTRY_NAME_ITALY				= "Italy";
	private final static String COUNTRY_NAME_LATVIA				= "Latvia";
	private final static String COUNTRY_NAME_LICHTENSTEIN		= "Lichtenstein";
	private final static String COUNTRY_NAME_LITHUANIA			= "Lithuania";
	private final static String COUNTRY_NAME_LUXEMBOURG			= "Luxembourg";
	private final static String COUNTRY_NAME_NETHERLANDS		= "Netherlands";
	private final static String COUNTRY_NAME_NORWAY				= "Norway";
	private final static String COUNTRY_NAME_POLAND				= "Poland";
	private final static String COUNTRY_NAME_PORTUGAL			= "Portugal";
	private final static String COUNTRY_NAME_ROMANIA			= "Romania";
	private final static String COUNTRY_NAME_RUSSIA				= "Russia";
	private final static String COUNTRY_NAME_SERBIA				= "Serbia";
	private final static String COUNTRY_NAME_SLOVAKIA			= "Slovakia";
	private final static String COUNTRY_NAME_SLOVENIA			= "Slovenia";
	private final static String COUNTRY_NAME_SPAIN				= "Spain";
	private final static String COUNTRY_NAME_SWEDEN				= "Sweden";
	private final static String COUNTRY_NAME_SWITZERLAND		= "Switzerland";
	private final static String COUNTRY_NAME_UKRAINE			= "Ukraine";
	private final static String COUNTRY_NAME_UK					= "UK";
	
	private final static String COUNTRY_NAME_BAHRAIN			= "Bahrain";
	private final static String COUNTRY_NAME_EGYPT				= "Egypt";
	private final static String COUNTRY_NAME_ISRAEL				= "Israel";
	private final static String COUNTRY_NAME_JORDAN				= "Jordan";
	private final static String COUNTRY_NAME_KUWAIT				= "Kuwait";
	private final static String COUNTRY_NAME_LEBANON			= "Lebanon";
	private final static String COUNTRY_NAME_OMAN				= "Oman";
	private final static String COUNTRY_NAME_PALESTINE			= "Palestine";
	private final static String COUNTRY_NAME_SAUDI_ARABIA		= "Saudi Arabia";
	private final static String COUNTRY_NAME_SOUTH_AFRICA		= "South Africa";
	private final static String COUNTRY_NAME_TURKEY				= "Turkey";
	private final static String COUNTRY_NAME_UAE				= "UAE";

	
	
	
	/************ mem table access ********************************************/
	
	/**
	 * Create a new instance of the DST configurator with default settings.
	 */
	public ConfigDataDST() {
		
		// A blank configurator gets its full token set, then takes the DST rules of the system
		// locale.
		setDefaults();
	}
	
	/**
	 * Set the various settings to their default values.
	 */
	private void setDefaults() {
		//          constructor for blank dst object, insert elements in order here
		// Daylight Savings Time Active <Active. [Boolean]>,
		super.findTokenByClass(TokenDSTActiveFlag.class);
		// Follow Locale Rules <Active. [Y/N]>,
		super.findTokenByClass(TokenDSTUseLocaleSettingsFlag.class);
		// Locale <Active. [Country]>,
		super.findTokenByClass(TokenDSTLocale.class);
		// Locale Observes DST <Active. [Boolean]>,
		super.findTokenByClass(TokenDSTLocaleObservesDSTFlag.class);
		// DST Start Date Is Computed <Active. [Y/N]>,
		super.findTokenByClass(TokenDSTComputedStartDateFlag.class);
		// DST Start Month <Month. [DropDown]>,
		super.findTokenByClass(TokenStartMonth.class);
		// DST Start Computed Rules <Index. [DropDown Index], DayOfWeek. [DropDown DayOfWeek]>,
		super.findTokenByClass(TokenDSTComputedStartDateRules.class);
		// DST Start Day <Day. [1 - 31]>,
		super.findTokenByClass(TokenStartDay.class);
		// DST Start Time <Hour. [0 -23] Minute. [0 - 59]>,
		super.findTokenByClass(TokenStartTime.class);
		// DST End Date Is Computed <Active. [Y/N]>,
		super.findTokenByClass(TokenDSTComputedEndDateFlag.class);
		// DST End Month <Month. [DropDown]>,
		super.findTokenByClass(TokenEndMonth.class);
		// DST End Computed Rules <Index. [DropDown Index], DayOfWeek. [DropDown DayOfWeek]>,
		super.findTokenByClass(TokenDSTComputedEndDateRules.class);
		// DST End Day <Day. [1 - 31]>,
		super.findTokenByClass(TokenEndDay.class);
		// DST End Time <Hour. [0 - 23], Minute. [0 - 59]>,
		super.findTokenByClass(TokenEndTime.class);

		// Both the computed and the absolute form of each date get in-range values, so the
		// dropdowns have something valid to show whichever form the flags select. The absolute
		// days receive 1 through kMONTH_JAN.
		setComputedStartDayIndex(kDAY_INDEX_LAST);	// set to DropDowns a valid value even if they are not used
		setComputedStartDayOfWeek(kWEEKDAY_SUN);
		setAbsoluteStartDay(kMONTH_JAN);
		setComputedEndDayIndex(kDAY_INDEX_LAST);
		setComputedEndDayOfWeek(kWEEKDAY_SUN);
		setAbsoluteEndDay(kMONTH_JAN);
		
		// DST starts out on, and follows the locale rules; the calls below then pick the country
		// and its dates.
		setDSTActive(true);
		setFollowLocaleRules(true);
		// Sets the locale token from Locale.getDefault, falling back to US;
		// retrieveDSTRulesForThisLocale performs the same lookup on its own.
		setLocaleToSystemLocale();
		// Overwrites every start and end field, including the dropdown values just set above, with
		// the rule table entry for the system country.
		retrieveDSTRulesForThisLocale();
	}

	/**
	 * Fills the tokens by parsing a text line in the ConfigData constructor. Unlike the other two
	 * constructors, this one does not call setDefaults.
	 */
	public ConfigDataDST(String line) throws ParseException {
		super(line);
	}
	
	/**
	 * Create a DST configurator from the values stored in mem, or with default
	 * settings if mem holds no valid DST data.
	 * @param mem
	 */
	public ConfigDataDST(MemMapV0 mem) {
		// A valid marker means mem holds a saved DST block, so each field is copied across.
		// Otherwise the same defaults as the no-argument constructor are used.
		if(mem.isADSTMarkerValid()) {
			setDSTActive(mem.getADSTActiveFlag());
			setFollowLocaleRules(mem.getADSTFollowLocaleRulesFlag());
			// mem hands back the CountryCodeEnum directly, so no string lookup through
			// countryCodesByString is needed here.
			setLocale(mem.getADSTLocale());
			setLocaleObservesDST(mem.getADSTLocaleObservesDSTFlag());
			setStartMonth(mem.getADSTStartMonth());
			// Only the half of the start date that the flag selects is read from mem; the other
			// half gets fixed dropdown placeholders. For example, flag true with index 2, weekday
			// 0 and month 3 describes the second Sunday of March, and the absolute day becomes 1.
			boolean computed = mem.getADSTComputedStartDateFlag();
			setComputedStartDateFlag(computed);
			if(computed){
				setComputedStartDayIndex(mem.getADSTStartDayIndex());
				setComputedStartDayOfWeek(mem.getADSTStartDayOfWeek());
				// Because the placeholder replaces whatever absolute day was stored, reading mem
				// and then calling encodeMem can change the unused half of the saved data.
				setAbsoluteStartDay(kMONTH_JAN);				// set to DropDowns a valid value even if they are not used
			}
			else {
				// With an absolute start, the day comes from mem and the rule token gets last
				// Sunday as a placeholder.
				setAbsoluteStartDay(mem.getADSTStartDay());
				setComputedStartDayIndex(kDAY_INDEX_LAST);		// set to DropDowns a valid value even if they are not used
				setComputedStartDayOfWeek(kWEEKDAY_SUN);
			}
			// Hour and minute are read whichever form the start date uses, because both forms need
			// a time of day.
			setStartHour(mem.getADSTStartHour());
			setStartMinute(mem.getADSTStartMinute());
			setEndMonth(mem.getADSTEndMonth());
			// The end date follows the same either-or pattern as the start date, using the end
			// flag read from mem.
			computed = mem.getADSTComputedEndDateFlag();
			setComputedEndDateFlag(computed);
			if(computed) {
				setComputedEndDayIndex(mem.getADSTEndDayIndex());
				setComputedEndDayOfWeek(mem.getADSTEndDayOfWeek());
				setAbsoluteEndDay(kMONTH_JAN);					// set to DropDowns a valid value even if they are not used
			}
			else {
				// With an absolute end, the day comes from mem and the end rule token gets last
				// Sunday as a placeholder.
				setAbsoluteEndDay(mem.getADSTEndDay());
				setComputedEndDayIndex(kDAY_INDEX_LAST);		
				setComputedEndDayOfWeek(kWEEKDAY_SUN);			
			}
			setEndHour(mem.getADSTEndHour());
			setEndMinute(mem.getADSTEndMinute());
		}
		else {	// Load defaults
			// A missing or invalid DST block in mem gives system-locale defaults instead of
			// partial data.
			setDefaults();
		}
	}
	
	/**
	 * Copy all the class member values to mem for storage.
	 * @param mem
	 */
	public void encodeMem(MemMapV0 mem) {
		// Marks the DST area of mem as holding data in the current format before any field is
		// written.
		mem.setADSTFormatAndRevisionValid();
		mem.setADSTActiveFlag(getDSTActive());
		// Setter and getter names differ on this side of mem (FollowDefaultLocaleRules against
		// FollowLocaleRules); the mem constructor reads this value back through
		// getADSTFollowLocaleRulesFlag.
		mem.setADSTFollowDefaultLocaleRulesFlag(getFollowLocaleRules());
		mem.setADSTLocale(getLocale());
		mem.setADSTLocaleObservesDSTFlag(getLocaleObservesDST());
		mem.setADSTStartMonth(getStartMonth());
		mem.setADSTComputedStartDateFlag(getComputedStartDateFlag());
		// Both the computed and the absolute fields are written whatever the flags say, so a later
		// ConfigDataDST(mem) can read whichever half its flag selects.
		mem.setADSTStartDayIndex(getComputedStartDayIndex());
		mem.setADSTStartDayOfWeek(getComputedStartDayOfWeek());
		mem.setADSTStartDay(getAbsoluteStartDay());
		mem.setADSTStartHour(getStartHour());
		mem.setADSTStartMinute(getStartMinute());
		mem.setADSTEndMonth(getEndMonth());
		mem.setADSTComputedEndDateFlag(getComputedEndDateFlag());
		mem.setADSTEndDayIndex(getComputedEndDayIndex());
		mem.setADSTEndDayOfWeek(getComputedEndDayOfWeek());
		mem.setADSTEndDay(getAbsoluteEndDay());
		mem.setADSTEndHour(getEndHour());
		mem.setADSTEndMinute(getEndMinute());
	}
	
	
	/**
	 * set and get functions for the token values
	 */
	
	public void setDSTActive(Boolean b) {
		// Each setter writes straight into the token object held by the base class, so the change
		// shows in printDataPoint and encodeMem without any further step.
		TokenDSTActiveFlag tok = (TokenDSTActiveFlag) super.findTokenByClass(TokenDSTActiveFlag.class);
		tok.val = b;
	}
	/**
	 * Returns the flag as a primitive boolean; isEqual compares these results with !=.
	 */
	public boolean getDSTActive() {
		TokenDSTActiveFlag tok = (TokenDSTActiveFlag) super.findTokenByClass(TokenDSTActiveFlag.class);
		return tok.val;
	}
	public void setFollowLocaleRules(Boolean b) {
		TokenDSTUseLocaleSettingsFlag tok = (TokenDSTUseLocaleSettingsFlag) super.findTokenByClass(TokenDSTUseLocaleSettingsFlag.class);
		tok.val = b;
	}
	public boolean getFollowLocaleRules() {
		TokenDSTUseLocaleSettingsFlag tok = (TokenDSTUseLocaleSettingsFlag) super.findTokenByClass(TokenDSTUseLocaleSettingsFlag.class);
		return tok.val;
	}
	public void setLocaleObservesDST(Boolean b) {
		TokenDSTLocaleObservesDSTFlag tok = (TokenDSTLocaleObservesDSTFlag) super.findTokenByClass(TokenDSTLocaleObservesDSTFlag.class);
		tok.val = b;
	}
	public boolean getLocaleObservesDST() {
		TokenDSTLocaleObservesDSTFlag tok = (TokenDSTLocaleObservesDSTFlag) super.findTokenByClass(TokenDSTLocaleObservesDSTFlag.class);
		return tok.val;
	}
	/**
	 * Looks the code up in countryCodesByString. A code that is not listed, or that differs only
	 * in case, stores null in the token. "GB" and "UK" both store the United Kingdom.
	 */
	public void setLocaleByString(String str) {
		TokenDSTLocale tok = (TokenDSTLocale) super.findTokenByClass(TokenDSTLocale.class);
		tok.val = countryCodesByString.get(str);
	}
	/**
	 * Maps the stored enum back through countryCodes, so a locale read in as "GB" comes back out
	 * as "UK".
	 */
	public String getLocaleAsString() {
		TokenDSTLocale tok = (TokenDSTLocale) super.findTokenByClass(TokenDSTLocale.class);
		return countryCodes.get(tok.val);
	}
	/**
	 * Stores the enum as given; unlike retrieveDSTRulesForLocale, it changes none of the date
	 * fields.
	 */
	public void setLocale(CountryCodeEnum e) {
		TokenDSTLocale tok = (TokenDSTLocale) super.findTokenByClass(TokenDSTLocale.class);
		tok.val = e;
	}
	public CountryCodeEnum getLocale() {
		TokenDSTLocale tok = (TokenDSTLocale) super.findTokenByClass(TokenDSTLocale.class);
		return tok.val;
	}
	/**
	 * When true, the start date is built from the month, index and weekday; when false, it comes
	 * from the month and the absolute day. The mem constructor and isEqual both branch on this
	 * flag.
	 */
	public void setComputedStartDateFlag(Boolean b) {
		TokenDSTComputedStartDateFlag tok = (TokenDSTComputedStartDateFlag) super.findTokenByClass(TokenDSTComputedStartDateFlag.class);
		tok.val = b;
	}
	public boolean getComputedStartDateFlag() {
		TokenDSTComputedStartDateFlag tok = (TokenDSTComputedStartDateFlag) super.findTokenByClass(TokenDSTComputedStartDateFlag.class);
		return tok.val;
	}
	/**
	 * Same role as the start flag, but choosing between computed and absolute for the end date.
	 */
	public void setComputedEndDateFlag(Boolean b) {
		TokenDSTComputedEndDateFlag tok = (TokenDSTComputedEndDateFlag) super.findTokenByClass(TokenDSTComputedEndDateFlag.class);
		tok.val = b;
	}
	public boolean getComputedEndDateFlag() {
		TokenDSTComputedEndDateFlag tok = (TokenDSTComputedEndDateFlag) super.findTokenByClass(TokenDSTComputedEndDateFlag.class);
		return tok.val;
	}

	/**
	 * The month lives in its own token, shared by both date forms; a computed date is the month
	 * combined with the index and weekday in TokenDSTComputedStartDateRules.
	 */
	public void setStartMonth(int i) {
		TokenStartMonth tok = (TokenStartMonth) super.findTokenByClass(TokenStartMonth.class);
		tok.Month = i;
	}
	public int getStartMonth() {
		TokenStartMonth tok = (TokenStartMonth) super.findTokenByClass(TokenStartMonth.class);
		return tok.Month;
	}

	/**
	 * Index and weekday share one rules token and are set by separate calls. Callers set both, as
	 * the constructors and retrieveDSTRulesForLocale do, to get a consistent rule.
	 */
	public void setComputedStartDayIndex(int i) {
		TokenDSTComputedStartDateRules tok = (TokenDSTComputedStartDateRules) super.findTokenByClass(TokenDSTComputedStartDateRules.class);
		tok.Index = i;
	}
	public int getComputedStartDayIndex() {
		TokenDSTComputedStartDateRules tok = (TokenDSTComputedStartDateRules) super.findTokenByClass(TokenDSTComputedStartDateRules.class);
		return tok.Index;
	}
	
	/**
	 * Weekday number from 0 (Sunday) to 6 (Saturday), stored next to the index in the same start
	 * rules token.
	 */
	public void setComputedStartDayOfWeek(int i) {
		TokenDSTComputedStartDateRules tok = (TokenDSTComputedStartDateRules) super.findTokenByClass(TokenDSTComputedStartDateRules.class);
		tok.DayOfWeek = i;
	}
	public int getComputedStartDayOfWeek() {
		TokenDSTComputedStartDateRules tok = (TokenDSTComputedStartDateRules) super.findTokenByClass(TokenDSTComputedStartDateRules.class);
		return tok.DayOfWeek;
	}
	
	/**
	 * End month token; it may come before the start month in the year, as for the
	 * southern-hemisphere rules where DST ends in February, March or April.
	 */
	public void setEndMonth(int i) {
		TokenEndMonth tok = (TokenEndMonth) super.findTokenByClass(TokenEndMonth.class);
		tok.Month = i;
	}
	public int getEndMonth() {
		TokenEndMonth tok = (TokenEndMonth) super.findTokenByClass(TokenEndMonth.class);
		return tok.Month;
	}
	
	/**
	 * End occurrence index, 0 for last and 1 to 5 for the nth, stored in the end rules token
	 * together with the weekday.
	 */
	public void setComputedEndDayIndex(int i) {
		TokenDSTComputedEndDateRules tok = (TokenDSTComputedEndDateRules) super.findTokenByClass(TokenDSTComputedEndDateRules.class);
		tok.Index = i;
	}
	public int getComputedEndDayIndex() {
		TokenDSTComputedEndDateRules tok = (TokenDSTComputedEndDateRules) super.findTokenByClass(TokenDSTComputedEndDateRules.class);
		return tok.Index;
	}
	/**
	 * End weekday, 0 for Sunday to 6 for Saturday, kept in the same token as the end index.
	 */
	public void setComputedEndDayOfWeek(int i) {
		TokenDSTComputedEndDateRules tok = (TokenDSTComputedEndDateRules) super.findTokenByClass(TokenDSTComputedEndDateRules.class);
		tok.DayOfWeek = i;
	}
	public int getComputedEndDayOfWeek() {
		TokenDSTComputedEndDateRules tok = (TokenDSTComputedEndDateRules) super.findTokenByClass(TokenDSTComputedEndDateRules.class);
		return tok.DayOfWeek;
	}
	
	/**
	 * Day of the month used when the computed start flag is false; the setDefaults comment gives
	 * its range as 1 to 31.
	 */
	public void setAbsoluteStartDay(int i) {
		TokenStartDay tok = (TokenStartDay) super.findTokenByClass(TokenStartDay.class);
		tok.Day = i;
	}
	public int getAbsoluteStartDay() {
		TokenStartDay tok = (TokenStartDay) super.findTokenByClass(TokenStartDay.class);
		return tok.Day;
	}
	
	/**
	 * Day of the month used when the computed end flag is false. The no-DST baseline sets it to 31
	 * together with December.
	 */
	public void setAbsoluteEndDay(int i) {
		TokenEndDay tok = (TokenEndDay) super.findTokenByClass(TokenEndDay.class);
		tok.Day = i;
	}
	public int getAbsoluteEndDay() {
		TokenEndDay tok = (TokenEndDay) super.findTokenByClass(TokenEndDay.class);
		return tok.Day;
	}
	
	/**
	 * Hour and minute of the start share TokenStartTime, so setting one leaves the other as it
	 * was.
	 */
	public void setStartHour(int i) {
		TokenStartTime tok = (TokenStartTime) super.findTokenByClass(TokenStartTime.class);
		tok.hour = i;
	}
	public int getStartHour() {
		TokenStartTime tok = (TokenStartTime) super.findTokenByClass(TokenStartTime.class);
		return tok.hour;
	}
	
	public void setStartMinute(int i) {
		TokenStartTime tok = (TokenStartTime) super.findTokenByClass(TokenStartTime.class);
		tok.minute = i;
	}
	public int getStartMinute() {
		TokenStartTime tok = (TokenStartTime) super.findTokenByClass(TokenStartTime.class);
		return tok.minute;
	}
	
	/**
	 * Hour and minute of the end share TokenEndTime, in the same way as the start time.
	 */
	public void setEndHour(int i) {
		TokenEndTime tok = (TokenEndTime) super.findTokenByClass(TokenEndTime.class);
		tok.hour = i;
	}
	public int getEndHour() {
		TokenEndTime tok = (TokenEndTime) super.findTokenByClass(TokenEndTime.class);
		return tok.hour;
	}
	
	public void setEndMinute(int i) {
		TokenEndTime tok = (TokenEndTime) super.findTokenByClass(TokenEndTime.class);
		tok.minute = i;
	}
	public int getEndMinute() {
		TokenEndTime tok = (TokenEndTime) super.findTokenByClass(TokenEndTime.class);
		return tok.minute;
	}
	/***************************************************************/

	public String printDataPoint() {
		// Joins each token's key/value text with commas in tokenObjs order, giving no leading or
		// trailing comma. Three tokens a, b, c give "a,b,c", and an empty list gives "".
		String ret = "";

		// loop through all the tokens and call their output routine, comma separated on a single line
		for (int i = 0; i < tokenObjs.size(); i++) {
			if(i > 0)
				ret = ret + ',';
			ret = ret +  tokenObjs.elementAt(i).printKeyValToken();
		}
			

		return ret;
	}	
	
	// give it a string that represents valid
	// <KEY>=<value>, and it will return whether it is the type or not.
	public static boolean isType(String str) throws ParseException {
		// A line belongs to this type when its main tag is DST-ACTIVE, the first entry of Tags.
		return ConfigData.findMainTag(str, "DST-ACTIVE");
	}

	// for backwards compatability
	// DAYLIGHT-SAVINGS = TRUE or FALSE
	public static boolean isTypeBackwardCompatability(String str) throws ParseException {
		// Recognises the older single-flag line, whose key is DAYLIGHT-SAVINGS; extractFlagFrom
		// reads it.
		return ConfigData.findMainTag(str, "DAYLIGHT-SAVINGS");
	}

	// extract the backwards compatible DAYLIGHT-SAVINGS flag from <KEY>=<value>
	public void extractFlagFrom(String line) throws ParseException {
		// Reads the first token of the line as a key/value pair. The line must give at least one
		// token, or elementAt(0) throws.
		Vector<String> tokens;

		// <KEY> = <value>
		tokens = tokensFromLine(line, exceptionsCharacters);
		KeyValuePair kvp = new KeyValuePair(tokens.elementAt(0));
		if(kvp.Key != null) {
			Vector<String> tagsAndSubs = parseMainTag(kvp.Key);
			if(tagsAndSubs.size() != 0) {
				// The tag comparison ignores case, and a key with any other tag leaves every value
				// unchanged without raising an error.
				if(tagsAndSubs.firstElement().equalsIgnoreCase("DAYLIGHT-SAVINGS")) { 
					// The old format carries only on or off, so every other field takes its
					// system-locale default. The flag is set afterwards because setDefaults itself
					// sets it to true. For example, DAYLIGHT-SAVINGS=false gives locale defaults
					// with DST inactive.
					setDefaults();
					if(kvp.Value.equalsIgnoreCase("TRUE")) {
						setDSTActive(true);
					} else if(kvp.Value.equalsIgnoreCase("FALSE")) {
						setDSTActive(false);
					} else {
						// Any value other than TRUE or FALSE, in any case, stops the parse, and
						// the offending text is put into the message.
						throw new ParseException(String
								.format(TokenDSTFlagForBackwardsCompatability.MSG_INVALID_ARGUMENT,kvp.Value));
					}
				}
			}
		}
	}
	
	/**
	 * Grammar for this record type: each key text is paired with the token class that parses it,
	 * listed in the same order in which setDefaults requests the tokens.
	 */
	private static Vector<KeyValueType> Tags;
	
	static {		// builds tags the first time it is called, and it doesn't change.
		// Filled once when the class loads; GrammerTags hands out this same Vector to every
		// instance.
		Tags = new Vector<KeyValueType>();
		Tags.add(new KeyValueType("DST-ACTIVE", 	  TokenDSTActiveFlag.class, 	  true));  // <KEY> = <Value>
		Tags.add(new KeyValueType("USE-LOCALE-SETTINGS", TokenDSTUseLocaleSettingsFlag.class,  true));
		Tags.add(new KeyValueType("LOCALE", 	  TokenDSTLocale.class, 	  true));
		Tags.add(new KeyValueType("LOCALE-OBSERVES-DST", TokenDSTLocaleObservesDSTFlag.class,  true));
		Tags.add(new KeyValueType("COMPUTE-START-DATE", 	  TokenDSTComputedStartDateFlag.class, 	  true));
		Tags.add(new KeyValueType("START-MONTH", 	 TokenStartMonth.class, 	  true));
		Tags.add(new KeyValueType("START-DATE-RULES", TokenDSTComputedStartDateRules.class,  true));
		Tags.add(new KeyValueType("START-DAY",  TokenStartDay.class,  true));
		Tags.add(new KeyValueType("START-TIME",  TokenStartTime.class,  true));
		Tags.add(new KeyValueType("COMPUTE-END-DATE", 	  TokenDSTComputedEndDateFlag.class, 	  true));
		Tags.add(new KeyValueType("END-MONTH", 	 TokenEndMonth.class, 	  true));
		Tags.add(new KeyValueType("END-DATE-RULES", TokenDSTComputedEndDateRules.class,  true));
		Tags.add(new KeyValueType("END-DAY",  TokenEndDay.class,  true));
		Tags.add(new KeyValueType("END-TIME",  TokenEndTime.class,  true));
	}
	
	/**
	 * Returns the shared static Vector itself rather than a copy, so a change made through it
	 * would affect every ConfigDataDST.
	 */
	Vector<KeyValueType> GrammerTags() {
		return Tags;
	}
	/**
	 * This record type has no subscripts on its tags, so both subscript lists are null.
	 */
	Vector<String> primarySubscripts() {
		return null;
	}
	Vector<String> secondarySubscripts() {
		return null;
	}
	/*******************************************************************
	 * equality when everything is the same here.
	 */
	public boolean isEqual( ConfigDataDST other) {
		
		// Active flag, follow-locale flag and locale are always compared. other must not be null,
		// since its getters are called.
		if(this.getDSTActive() != other.getDSTActive() ) return false;
		if(this.getFollowLocaleRules() != other.getFollowLocaleRules() ) return false;
		if( this.getLocale() != other.getLocale() ) return false;
		
		// When locale rules are followed, the dates derive from the locale, so they and the
		// observes flag are skipped. For example, two objects following Germany's rules but
		// holding different start hours compare equal.
		if(!this.getFollowLocaleRules()) {
			if(this.getLocaleObservesDST() != other.getLocaleObservesDST() ) return false;
			if(this.getStartMonth() != other.getStartMonth() ) return false;
			if(this.getComputedStartDateFlag() != other.getComputedStartDateFlag() ) return false;
			// Only the half selected by the start flag is compared, so placeholder values in the
			// unused half never make two objects unequal.
			if(this.getComputedStartDateFlag()) {
				if(this.getComputedStartDayIndex() != other.getComputedStartDayIndex() ) return false;
				if(this.getComputedStartDayOfWeek() != other.getComputedStartDayOfWeek() ) return false;
			}
			else {
				if(this.getAbsoluteStartDay() != other.getAbsoluteStartDay() ) return false;
			}
			if(this.getStartHour() != other.getStartHour() ) return false;
			if(this.getStartMinute() != other.getStartMinute() ) return false;
			if(this.getEndMonth() != other.getEndMonth() ) return false;
			if(this.getComputedEndDateFlag() != other.getComputedEndDateFlag() ) return false;
			// The end date is compared the same way, checking only the half that the end flag
			// selects.
			if(this.getComputedEndDateFlag()) {
				if(this.getComputedEndDayIndex() != other.getComputedEndDayIndex() ) return false;
				if(this.getComputedEndDayOfWeek() != other.getComputedEndDayOfWeek() ) return false;
			}
			else {
				if(this.getAbsoluteEndDay() != other.getAbsoluteEndDay() ) return false;
			}
			if(this.getEndHour() != other.getEndHour() ) return false;
			if(this.getEndMinute() != other.getEndMinute() ) return false;
		}
		return true;
	}
	
	/**
	 * Set the DST locale to the system locale, or the default if not found.
	 */
	public void setLocaleToSystemLocale() {
		// getCountry gives the country part of the default locale. Any value not in
		// countryCodesByString falls back to US. For example, a fr_CA default gives Canada and
		// en_GB gives the United Kingdom.
		String loc = Locale.getDefault().getCountry();
		
		if (countryCodesByString.containsKey(loc)) {
			setLocale(countryCodesByString.get(loc));
		} else {
			setLocale(countryCodesByString.get("US")); //$NON-NLS-1$
		}
	}

	/**
	 * Retrieve the DST rules for the system locale, or the default rules if the
	 * system locale is not found.
	 */
	public void retrieveDSTRulesForThisLocale() {
		// Uses the same lookup and fallback as setLocaleToSystemLocale but writes only the rule
		// fields. The locale token is untouched, so the rules can belong to a different country
		// from getLocale if the locale was set some other way.
		String loc = Locale.getDefault().getCountry();
		
		if (countryCodesByString.containsKey(loc)) {
			retrieveDSTRulesForLocale(countryCodesByString.get(loc));
		} else {
			retrieveDSTRulesForLocale(countryCodesByString.get("US")); //$NON-NLS-1$
		}
	}

	/**
	 * Retrieve the DST rules for the given country.
	 * 
	 * @param aLocale
	 *            the country whose DST rules are applied
	 */
	public void retrieveDSTRulesForLocale(CountryCodeEnum aLocale) {
		
		// assume we don't have a country with DST
		setLocaleObservesDST(false);
		// Baseline for every country: DST not observed, with an absolute span from month 1 day 1
		// at 00:00 to month 12 day 31 at 00:00. The switch below overwrites only what each country
		// needs.
		setComputedStartDateFlag(false); 
		setAbsoluteStartDay(kMONTH_JAN);

		// for no DST, the start date is January 1
		setStartMonth(kMONTH_JAN);
		setStartHour(0);
		setStartMinute(0);

		// for no DST, the end date is December 31
		setComputedEndDateFlag(false);
		// End day 31 goes with kMONTH_DEC, which is set a few lines later; the order does not
		// matter because each field is a separate token value.
		setAbsoluteEndDay(31);
		setEndHour(0);
		setEndMinute(0);
		setEndMonth(kMONTH_DEC);
		
		// Placeholder computed rules, first Sunday for the start and last Saturday for the end.
		// They stay in place for countries whose dates are absolute or not observed, so the rules
		// tokens always carry in-range values for encodeMem.
		setComputedStartDayIndex(kDAY_INDEX_FIRST);
		setComputedStartDayOfWeek(kWEEKDAY_SUN);
		
		setComputedEndDayIndex(kDAY_INDEX_LAST);
		setComputedEndDayOfWeek(kWEEKDAY_SAT);
		
		// aLocale must not be null, because a switch on a null enum throws NullPointerException.
		// There is no default branch, so a constant without a case keeps the baseline.
		switch( aLocale ) {

			// Second Sunday of March at 02:00 until the first Sunday of November at 02:00.
			case eCOUNTRY_CODE_US:
			case eCOUNTRY_CODE_PUERTO_RICO:
			case eCOUNTRY_CODE_CANADA:
				setLocaleObservesDST(true);
				setComputedStartDateFlag(true);
				setComputedStartDayIndex(kDAY_INDEX_SECOND);
				setComputedStartDayOfWeek(kWEEKDAY_SUN);
				setStartMonth(kMONTH_MAR);
				setStartHour(2);
				setStartMinute(0);
				
				setComputedEndDateFlag(true);
				setComputedEndDayIndex(kDAY_INDEX_FIRST);
				setComputedEndDayOfWeek(kWEEKDAY_SUN);
				setEndMonth(kMONTH_NOV);
				setEndHour(2);
				setEndMinute(0);

				break;
				
			// First Sunday of April at 02:00 until the last Sunday of October at 02:00.
			case eCOUNTRY_CODE_MEXICO:
				setLocaleObservesDST(true);
				setComputedStartDateFlag(true);
				setComputedStartDayIndex(kDAY_INDEX_FIRST);
				setComputedStartDayOfWeek(kWEEKDAY_SUN);
				setStartMonth(kMONTH_APR);
				setStartHour(2);
				setStartMinute(0);
				
				setComputedEndDateFlag(true);
				setComputedEndDayIndex(kDAY_INDEX_LAST);
				setComputedEndDayOfWeek(kWEEKDAY_SUN);
				setEndMonth(kMONTH_OCT);
				setEndHour(2);
				setEndMinute(0);
				
				break;
				
			// Starts in October and ends in March, so the end month comes before the start month
			// in the calendar and the DST period runs across the new year. Both changes are on the
			// third Sunday at 00:00.
			case eCOUNTRY_CODE_ARGENTINA:
				setLocaleObservesDST(true);
				setComputedStartDateFlag(true);
				setComputedStartDayIndex(kDAY_INDEX_THIRD);
				setComputedStartDayOfWeek(kWEEKDAY_SUN);
				setStartMonth(kMONTH_OCT);
				setStartHour(0);
				setStartMinute(0);
				
				setComputedEndDateFlag(true);
				setComputedEndDayIndex(kDAY_INDEX_THIRD);
				setComputedEndDayOfWeek(kWEEKDAY_SUN);
				setEndMonth(kMONTH_MAR);
				setEndHour(0);
				setEndMinute(0);
				break;

			// Same pattern as Argentina, a third Sunday at 00:00, except that DST ends in February
			// instead of March.
			case eCOUNTRY_CODE_BRAZIL:
				setLocaleObservesDST(true);
				setComputedStartDateFlag(true);
				setComputedStartDayIndex(kDAY_INDEX_THIRD);
				setComputedStartDayOfWeek(kWEEKDAY_SUN);
				setStartMonth(kMONTH_OCT);
				setStartHour(0);
				setStartMinute(0);
				
				setComputedEndDateFlag(true);
				setComputedEndDayIndex(kDAY_INDEX_THIRD);
				setComputedEndDayOfWeek(kWEEKDAY_SUN);
				setEndMonth(kMONTH_FEB);
				setEndHour(0);
				setEndMinute(0);
				break;
			
			// chile: second saturday in oct at midnight
			// Next Time: second saturday in march at midnight 
			case eCOUNTRY_CODE_CHILE:
				setLocaleObservesDST(true);
				setComputedStartDateFlag(true);
				setComputedStartDayIndex(kDAY_INDEX_SECOND);
				setComputedStartDayOfWeek(kWEEKDAY_SAT);
				setStartMonth(kMONTH_OCT);
				setStartHour(0);
				setStartMinute(0);
				
				setComputedEndDateFlag(true);
				setComputedEndDayIndex(kDAY_INDEX_SECOND);
				setComputedEndDayOfWeek(kWEEKDAY_SAT);
				setEndMonth(kMONTH_MAR);
				setEndHour(0);
				setEndMinute(0);
				break;
				
			// Third Sunday of October at 00:00 until the second Sunday of March at 00:00, across
			// the new year.
			case eCOUNTRY_CODE_PARAGUAY:
				setLocaleObservesDST(true);
				setComputedStartDateFlag(true);
				setComputedStartDayIndex(kDAY_INDEX_THIRD);
				setComputedStartDayOfWeek(kWEEKDAY_SUN);
				setStartMonth(kMONTH_OCT);
				setStartHour(0);
				setStartMinute(0);
				
				setComputedEndDateFlag(true);
				setComputedEndDayIndex(kDAY_INDEX_SECOND);
				setComputedEndDayOfWeek(kWEEKDAY_SUN);
				setEndMonth(kMONTH_MAR);
				setEndHour(0);
				setEndMinute(0);
				break;
				
			// First Sunday of October at 00:00 until the second Sunday of March at 00:00.
			case eCOUNTRY_CODE_URAGUAY:
				setLocaleObservesDST(true);
				setComputedStartDateFlag(true);
				setComputedStartDayIndex(kDAY_INDEX_FIRST);
				setComputedStartDayOfWeek(kWEEKDAY_SUN);
				setStartMonth(kMONTH_OCT);
				setStartHour(0);
				setStartMinute(0);
				
				setComputedEndDateFlag(true);
				setComputedEndDayIndex(kDAY_INDEX_SECOND);
				setComputedEndDayOfWeek(kWEEKDAY_SUN);
				setEndMonth(kMONTH_MAR);
				setEndHour(0);
				setEndMinute(0);
				break;
								
			// First Sunday of October at 02:00 until the first Sunday of April at 02:00, across
			// the new year.
			case eCOUNTRY_CODE_AUSTRALIA:
				setLocaleObservesDST(true);
				setComputedStartDateFlag(true);
				setComputedStartDayIndex(kDAY_INDEX_FIRST);
				setComputedStartDayOfWeek(kWEEKDAY_SUN);
				setStartMonth(kMONTH_OCT);
				setStartHour(2);
				setStartMinute(0);
				
				setComputedEndDateFlag(true);
				setComputedEndDayIndex(kDAY_INDEX_FIRST);
				setComputedEndDayOfWeek(kWEEKDAY_SUN);
				setEndMonth(kMONTH_APR);
				setEndHour(2);
				setEndMinute(0);
				break;
								
			// Last Sunday of September at 02:00 until the first Sunday of April, ending at 03:00
			// instead of the 02:00 used at the start.
			case eCOUNTRY_CODE_NEW_ZEALAND:
				setLocaleObservesDST(true);
				setComputedStartDateFlag(true);
				setComputedStartDayIndex(kDAY_INDEX_LAST);
				setComputedStartDayOfWeek(kWEEKDAY_SUN);
				setStartMonth(kMONTH_SEP);
				setStartHour(2);
				setStartMinute(0);
				
				setComputedEndDateFlag(true);
				setComputedEndDayIndex(kDAY_INDEX_FIRST);
				setComputedEndDayOfWeek(kWEEKDAY_SUN);
				setEndMonth(kMONTH_APR);
				setEndHour(3);
				setEndMinute(0);
				break;
								
			// The only observing country with absolute dates: the 15th of April at 00:00 until the
			// 1st of November at 00:00. The computed rules keep the baseline placeholders.
			case eCOUNTRY_CODE_PAKISTAN:
				setLocaleObservesDST(true);
				setComputedStartDateFlag(false);
				setAbsoluteStartDay(15);
				setStartMonth(kMONTH_APR);
				setStartHour(0);
				setStartMinute(0);
				
				setComputedEndDateFlag(false);
				setAbsoluteEndDay(1);
				setEndMonth(kMONTH_NOV);
				setEndHour(0);
				setEndMinute(0);
				break;
								
			// One shared rule for this group, which also includes Lebanon and Turkey: the last
			// Sunday of March at 01:00 until the last Sunday of October at 01:00.
			case eCOUNTRY_CODE_AUSTRIA:		// European rules
			case eCOUNTRY_CODE_BELGIUM:			
			case eCOUNTRY_CODE_BOSNIA:			
			case eCOUNTRY_CODE_BULGARIA:		
			case eCOUNTRY_CODE_CZECH_REPUBLIC:	
			case eCOUNTRY_CODE_DENMARK:			
			case eCOUNTRY_CODE_ESTONIA:
			case eCOUNTRY_CODE_FINLAND:
			case eCOUNTRY_CODE_FRANCE:
			case eCOUNTRY_CODE_GERMANY:
			case eCOUNTRY_CODE_GREECE:
			case eCOUNTRY_CODE_HUNGARY:
			case eCOUNTRY_CODE_IRELAND:
			case eCOUNTRY_CODE_ITALY:
			case eCOUNTRY_CODE_LATVIA:
			case eCOUNTRY_CODE_LICHTENSTEIN:
			case eCOUNTRY_CODE_LITHUANIA:
			case eCOUNTRY_CODE_LUXEMBOURG:
			case eCOUNTRY_CODE_NETHERLANDS:
			case eCOUNTRY_CODE_NORWAY:
			case eCOUNTRY_CODE_POLAND:
			case eCOUNTRY_CODE_PORTUGAL:
			case eCOUNTRY_CODE_ROMANIA:
			case eCOUNTRY_CODE_SERBIA:
			case eCOUNTRY_CODE_SLOVAKIA:
			case eCOUNTRY_CODE_SLOVENIA:
			case eCOUNTRY_CODE_SPAIN:
			case eCOUNTRY_CODE_SWEDEN:
			case eCOUNTRY_CODE_SWITZERLAND:
			case eCOUNTRY_CODE_UK:
			case eCOUNTRY_CODE_LEBANON:
			case eCOUNTRY_CODE_TURKEY:

				setLocaleObservesDST(true);
				setComputedStartDateFlag(true);
				setComputedStartDayIndex(kDAY_INDEX_LAST);
				setComputedStartDayOfWeek(kWEEKDAY_SUN);
				setStartMonth(kMONTH_MAR);
				setStartHour(1);
				setStartMinute(0);
				
				setComputedEndDateFlag(true);
				setComputedEndDayIndex(kDAY_INDEX_LAST);
				setComputedEndDayOfWeek(kWEEKDAY_SUN);
				setEndMonth(kMONTH_OCT);
				setEndHour(1);
				setEndMinute(0);
				break;
		// Same last-Sunday rule in March and October as the European group, but changing at 02:00
		// instead of 01:00.
		case eCOUNTRY_CODE_GEORGIA:
		case eCOUNTRY_CODE_RUSSIA:
		case eCOUNTRY_CODE_UKRAINE:
			setLocaleObservesDST(true);
			setComputedStartDateFlag(true);
			setComputedStartDayIndex(kDAY_INDEX_LAST);
			setComputedStartDayOfWeek(kWEEKDAY_SUN);
			setStartMonth(kMONTH_MAR);
			setStartHour(2);
			setStartMinute(0);

			setComputedEndDateFlag(true);
			setComputedEndDayIndex(kDAY_INDEX_LAST);
			setComputedEndDayOfWeek(kWEEKDAY_SUN);
			setEndMonth(kMONTH_OCT);
			setEndHour(2);
			setEndMinute(0);
			break;

		// Last Friday of April at 00:00 until the last Thursday of September at 00:00; the start
		// and end weekdays differ.
		case eCOUNTRY_CODE_EGYPT:
			setLocaleObservesDST(true);
			setComputedStartDateFlag(true);
			setComputedStartDayIndex(kDAY_INDEX_LAST);
			setComputedStartDayOfWeek(kWEEKDAY_FRI);
			setStartMonth(kMONTH_APR);
			setStartHour(0);
			setStartMinute(0);

			setComputedEndDateFlag(true);
			setComputedEndDayIndex(kDAY_INDEX_LAST);
			setComputedEndDayOfWeek(kWEEKDAY_THU);
			setEndMonth(kMONTH_SEP);
			setEndHour(0);
			setEndMinute(0);
			break;

		// Last Friday of March at 00:00 until the last Friday of October at 00:00.
		case eCOUNTRY_CODE_JORDAN:
			setLocaleObservesDST(true);
			setComputedStartDateFlag(true);
			setComputedStartDayIndex(kDAY_INDEX_LAST);
			setComputedStartDayOfWeek(kWEEKDAY_FRI);
			setStartMonth(kMONTH_MAR);
			setStartHour(0);
			setStartMinute(0);

			setComputedEndDateFlag(true);
			setComputedEndDayIndex(kDAY_INDEX_LAST);
			setComputedEndDayOfWeek(kWEEKDAY_FRI);
			setEndMonth(kMONTH_OCT);
			setEndHour(0);
			setEndMinute(0);
			break;

		// countries that do not observe DST
		case eCOUNTRY_CODE_COLOMBIA:
		case eCOUNTRY_CODE_COSTA_RICA:
		case eCOUNTRY_CODE_DOMINICAN_REP:
		case eCOUNTRY_CODE_EL_SALVADOR:
		case eCOUNTRY_CODE_GUATEMALA:
		case eCOUNTRY_CODE_HONDURAS:
		case eCOUNTRY_CODE_NICARAGUA:
		case eCOUNTRY_CODE_PERU:
		case eCOUNTRY_CODE_VENEZUELA:
		case eCOUNTRY_CODE_CAMBODIA:
		case eCOUNTRY_CODE_CHINA:
		case eCOUNTRY_CODE_HONG_KONG:
		case eCOUNTRY_CODE_INDIA:
		case eCOUNTRY_CODE_INDONESIA:
		case eCOUNTRY_CODE_JAPAN:
		case eCOUNTRY_CODE_MALAYSIA:
		case eCOUNTRY_CODE_PHILIPPINES:
		case eCOUNTRY_CODE_SINGAPORE:
		case eCOUNTRY_CODE_SOUTH_KOREA:
		case eCOUNTRY_CODE_TAIWAN:
		case eCOUNTRY_CODE_THAILAND:
		case eCOUNTRY_CODE_VIETNAM:
		case eCOUNTRY_CODE_ICELAND:

		case eCOUNTRY_CODE_BAHRAIN:
		case eCOUNTRY_CODE_KUWAIT:
		case eCOUNTRY_CODE_OMAN:
		case eCOUNTRY_CODE_SAUDI_ARABIA:
		case eCOUNTRY_CODE_SOUTH_AFRICA:
		case eCOUNTRY_CODE_UAE:
			// Control continues into the Israel and Palestine labels below, which set the same
			// false value and break. All of these countries therefore keep the baseline span from
			// month 1 day 1 to month 12 day 31, with DST not observed.
			setLocaleObservesDST(false);

			//fall through

		case eCOUNTRY_CODE_ISRAEL:
		case eCOUNTRY_CODE_PALESTINE:
			// Israel and Palestine are in the non-observing set as well, with only the baseline
			// absolute dates.
			setLocaleObservesDST(false);
			break;
			
		}

	}
}
