/*
 * Holds one device configuration: per-key code lists, macro modes, schedules, and a set of single
 * settings. The constructors load it from a binary memory image, with or without trailing device
 * bytes, or from a line-based text file, and the object can be written back in either form. Binary
 * I/O always goes through a MemMapV0: encodeMemFile asks each setting to encode itself into the
 * map, and decodeMemFile rebuilds every setting from one. initDataStructures must fill the per-key
 * maps before either reader runs, because the readers append into those entries. clone reuses the
 * same encode/decode round trip.
 */
package parser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import messaging.Messages;

import parser.ConfigData.keysEnum;
import tokens.TokenButtonSections;

/**
 * Only what the encode/decode and text paths carry is shared between copies. The device clock,
 * identity and status fields are filled only when a device image is read.
 */
public class ConfigObj implements Cloneable{
	// ====================================================================================================
	// Messages
	// ====================================================================================================
	private static final String MSG_CANT_WRITE = Messages.getString("ConfigObj.msgCantWrite");
	private static final String MSG_IO_EXCEPTION_ON_WRITE = Messages.getString("ConfigObj.msgIoExcpOnWrite");
	private static final String MSG_CANT_SEND = Messages.getString("ConfigObj.msgCantSend");
	private static final String MSG_UNABLE_TO_CLONE = Messages.getString("ConfigObj.msgUnableToClone");
	private static final String MSG_CANT_FIND = Messages.getString("ConfigObj.msgCantFind");
	private static final String MSG_IO_ERROR_ON_READ = Messages.getString("ConfigObj.msgIOonRead");
	private static final String MSG_PARSE_ERR = Messages.getString("ConfigObj.msgParseErr");
	private static final String MSG_PARSE_BAD_TAG = Messages.getString("ConfigObj.msgParseBadTag");
	private static final String MSG_CANT_READ_MEM = Messages.getString("ConfigObj.msgCantReadMemory");
	private static final String MSG_CANT_DECODE_MEM = Messages.getString("ConfigObj.msgCantDecodeMemory");
	private static final String MSG_LAST_READ_NOT_COMPLETE = Messages.getString("ConfigObj.msgLastReadNotComplete");
	private static final String MSG_NOT_AN_IMAGE_FILE = Messages.getString("ConfigObj.msgNotImageFile");
	private static final String MSG_NOT_A_FILE = Messages.getString("ConfigObj.msgNotAFile");
	private static final String MSG_FILE_NO_READ = Messages.getString("ConfigObj.msgFileNoRead");
	private static final String MSG_FILE_NOT_FOUND = Messages.getString("ConfigObj.msgFileNotFound");

	/**
	 * getPixieTime returns these two labels in place of a time when the status bits report no
	 * clock, or a clock that is not running.
	 */
	private static final String LABEL_TIME_NOT_SET = Messages.getString("ConfigObj.labTimeNotSet");
	private static final String LABEL_RTC_NOT_PRESENT = Messages.getString("ConfigObj.labRTCnotPresent");

	// ====================================================================================================
	// Text Constants
	// ====================================================================================================
	private static final String TXT_SAT			= Messages.getString("ConfigObj.txtSat");
	private static final String TXT_FRI			= Messages.getString("ConfigObj.txtFri");
	private static final String TXT_THU			= Messages.getString("ConfigObj.txtThu");
	private static final String TXT_WED			= Messages.getString("ConfigObj.txtWed");
	private static final String TXT_TUES		= Messages.getString("ConfigObj.txtTue");
	private static final String TXT_MONDAY		= Messages.getString("ConfigObj.txtMon");
	private static final String TXT_SUNDAY		= Messages.getString("ConfigObj.txtSun");

	// ====================================================================================================
	// Public Types
	// ====================================================================================================
	public enum eConfigSrc{
		/**
		 * Set by the no-argument constructor; the file constructor reads nothing for this value.
		 */
		eDefault,
		/**
		 * Image read from the device: the memory map followed by kPixieSpecificsLen extra bytes.
		 */
		eMemImageFromPix,
		/**
		 * Image of the memory map alone, with no trailing device bytes.
		 */
		eMemImageToPix,
		/**
		 * Line-based text config parsed by readSavedConfig.
		 */
		eCfgFile,
	}

	// ====================================================================================================
	// Private Constants
	// ====================================================================================================
	private static final String	kSpace = " ";
	private static final String	kBlankStr = "";

	/**
	 * Length of the block after the memory map in an eMemImageFromPix file. grabPixieSpecifics
	 * stores offsets 0 to 11 of it and ignores the rest.
	 */
	private static final int    kPixieSpecificsLen = 0x80;
	/**
	 * Ends every line printToFile writes. BufferedReader.readLine accepts CRLF or LF when the file
	 * is read back.
	 */
	private static final String 	kLineDelimiter = "\r\n";

	public static final int maxNumKeys=ConfigDataCode.primarySubscripts.size();
	/**
	 * decodeMemFile uses this as the bound on macro slots j scanned for each key.
	 */
	public static final int maxMacroDepth=ConfigDataCode.secondarySubscripts.size();

	// Status bits returned from device
	private static final int kBit_RSC_CLOCK_ONLINE  = 1<<1;
	/**
	 * Tested by pixieHasRTC and pixieHasValidTime. For example, StatusBits 6 sets both bits;
	 * StatusBits 2 means a clock is present but not running.
	 */
	private static final int kBit_RSC_CLOCK_TICKING = 1<<2;

	// ====================================================================================================
	// Data Members
	// ====================================================================================================

	public Map<keysEnum,  Vector<ConfigDataCode> > codes = new EnumMap<>(keysEnum.class);
	/**
	 * After initDataStructures there is an entry for every keysEnum in codes and macMode. isEqual
	 * and the readers call get(i) without null checks. The position in each code vector is the
	 * macro slot.
	 */
	public Map<keysEnum, ConfigDataMacroMode> macMode = new EnumMap<>(keysEnum.class);
	public ConfigDataClickSound clickSound = new ConfigDataClickSound();
	/**
	 * Printed first in the text file. decodeMemFile replaces it with a fresh default, so binary
	 * loads never carry it.
	 */
	private ConfigDataFileFormat fileFmt = new ConfigDataFileFormat();
	/**
	 * On encode, a schedule's position in this vector becomes its event index.
	 */
	public Vector<ConfigDataSchedule> schedules = new Vector<>();

	public ConfigDataSecurityCode secCode = new ConfigDataSecurityCode();
	public ConfigDataInactivityTimer inactTimer = new ConfigDataInactivityTimer();
	public ConfigDataScheduleActive scheduleActive = new ConfigDataScheduleActive();
	public ConfigDataSecCodeActive secCodeActive = new ConfigDataSecCodeActive();
	public ConfigDataButtonSelections butSelections = new ConfigDataButtonSelections();
	public ConfigDataDST dSTSettings = new ConfigDataDST();

	/**
	 * Set by writeCfgFile, and by decodeMemFile when the image stores a name.
	 */
	private File cfgFileName;
	private eConfigSrc cfgSrc;

	/**
	 * Filled only from the trailing bytes of a device image; stays 0 for every other source.
	 */
	private int     pixieYear=0; /* years since 2000 */
	private int     pixieMonth=0; /* month of year 1..12 */
	private int     pixieDate=0; /* day of month 1..31 */
	private int     pixieHours=0; /* hour 0..23 */
	private int     pixieMins=0; /* minutes 0..59 */
	private int		pixieDow=0; /* Day of Week 0=Sunday .. 6=Saturday */

	/**
	 * getPixieVersion and getPixieTime treat a value above 0 as meaning device information was
	 * read.
	 */
	private int     deviceID=0; /* Device ID/Type */
	private int     CommandFmt=0; /* Command message format version number */
	private int     MemoryFmt=0; /* Memory format version number */

	private int     FWVerMajor=0; /* Firmware version major */
	private int     FWVerMinor=0; /* Firmware version minor */
	/**
	 * Holds the kBit_RSC_* flags from trailing byte 11.
	 */
	private int     StatusBits=0; /* Miscellaneous status bits */

	public static final String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT_NOSEC = "yyyy-MM-dd HH:mm";

	// ====================================================================================================
	// Accessors...
	// ====================================================================================================
	public File getCfgFileName() {
		return cfgFileName;
	}

	public eConfigSrc getConfigSrcType()
	{
		return cfgSrc;
	}

	public String getPixieVersion()
	{
		// Formats both version bytes as two-digit lowercase hex; for example, major 1 and minor 10
		// give "v01.0a".
		if (deviceID>0)
		{
			return "v"+String.format("%02x.%02x", FWVerMajor,FWVerMinor);
		}
		else
		{
			return "";
		}
	}

	private static String humanDow(int dow)
	{
		// 0 is Sunday through 6 Saturday; any other value gives "???".
		switch(dow) {
		case 0: return TXT_SUNDAY;
		case 1: return TXT_MONDAY;
		case 2: return TXT_TUES;
		case 3: return TXT_WED;
		case 4: return TXT_THU;
		case 5: return TXT_FRI;
		case 6: return TXT_SAT;
		}
		return "???";
	}

	private boolean inDSTRightNow()
	{
		// Reflects the host's default time zone at this moment, not the device's clock.
		return (Calendar.getInstance().get(Calendar.DST_OFFSET) !=0);
	}

	public String getPixieTime()
	{
		// The checks run in order: source, clock present, clock running, then device ID. Only a
		// device image can reach the formatted time.
		if (cfgSrc != eConfigSrc.eMemImageFromPix)
		{
			return "";
		}
		else if (!pixieHasRTC())
		{
			return LABEL_RTC_NOT_PRESENT;
		}
		else if (!pixieHasValidTime())
		{
			return LABEL_TIME_NOT_SET;
		}
		else if (deviceID>0)
		{
			
			Calendar cal= Calendar.getInstance();
			// The year is stored as an offset from 2000 and the month is 1-based; for example,
			// year 23 and month 7 give set(2023, 6, ...), which is July. Seconds are forced to 0.
			cal.set(pixieYear+2000, pixieMonth-1, pixieDate, pixieHours, pixieMins, 0);
			
			// One hour is added to the shown time only when the host is in DST and this config's
			// DST flag is active.
			if (inDSTRightNow()&&this.dSTSettings.getDSTActive())
			{
				cal.add(Calendar.HOUR_OF_DAY, 1);
			}			
			
			SimpleDateFormat sdf= new SimpleDateFormat(DATE_FORMAT_NOSEC);
			// For example, this gives the day label, a space, then "2023-07-14 09:05".
			return humanDow(pixieDow)+kSpace+sdf.format(cal.getTime());

		}
		return "";
	}

	public boolean isEqual(ConfigObj other)
	{
		// Comparison order: schedule count and each schedule by position, macro mode per key,
		// per-key code lists, then the single settings. The first difference is printed and
		// returns false. fileFmt, cfgFileName and the device fields are not compared.
		if (other == null)
		{
			return false;
		}
		// schedules
		if (this.schedules.size()!=other.schedules.size())
		{
			System.out.println("!=schedules.size()");
			return false;
		}
		for (int i=0;i < this.schedules.size();i++)
		{
			if (!this.schedules.elementAt(i).isEqual(other.schedules.elementAt(i)))
			{
				System.out.println("!=schedules("+i+")");
				return false;
			}
		}

		// Macro-Mode:
		for (keysEnum i : keysEnum.values())
		{
			if (!this.macMode.get(i).isEqual(other.macMode.get(i)))
			{
				System.out.println("!=macMode("+i+")");
				return false;
			}
		}

		// KeyCodes:
		for (keysEnum i : keysEnum.values())
		{
			if  (this.codes.get(i).size()!=other.codes.get(i).size())
			{
				System.out.println("!=codes.size()");
				return false;
			}
			else
			{
				for (int j=0;j<this.codes.get(i).size();j++)
				{
					ConfigDataCode a=this.codes.get(i).elementAt(j);
					ConfigDataCode b=other.codes.get(i).elementAt(j);

					// This class check comes first so that b can be cast to a's type below.
					if  (a.getClass() != b.getClass())
					{
						System.out.println("!=codes.class("+i+")");
						return false;
					}

					if (a.getClass() == ConfigDataCodeRS.class)
					{
						if (!((ConfigDataCodeRS) a).isEqual((ConfigDataCodeRS)b))
						{
							System.out.println("!=codesRS("+i+")");
							return false;
						}
					}
					else
					{
						// Any code class other than ConfigDataCodeRS is compared as
						// ConfigDataCodeIR.
						if (!((ConfigDataCodeIR) a).isEqual((ConfigDataCodeIR)b))
						{
							System.out.println("!=codesIR("+i+")");
							return false;
						}
					}
				}
			}
		}


		// Singular Configs
		if (!butSelections.isEqual(other.butSelections))
		{
			System.out.println("!=butSelections");
			return false;
		}

		if (!dSTSettings.isEqual(other.dSTSettings))
		{
			System.out.println("!=dSTSettings");
			return false;
		}
		if (!clickSound.isEqual(other.clickSound))
		{
			System.out.println("!=clickSound");
			return false;
		}
		if (!secCode.isEqual(other.secCode))
		{
			System.out.println("!=secCode");
			return false;
		}
		if (!inactTimer.isEqual(other.inactTimer))
		{
			System.out.println("!=inactTimer");
			return false;
		}
		if (!scheduleActive.isEqual(other.scheduleActive))
		{
			System.out.println("!=scheduleActive");
			return false;
		}
		if (!secCodeActive.isEqual(other.secCodeActive))
		{
			System.out.println("!=secCodeActive");
			return false;
		}

		return true;
	}

	public static String now()
	{
		// Gives the current host time as "yyyy-MM-dd HH:mm:ss".
		Calendar cal= Calendar.getInstance();
		SimpleDateFormat sdf= new SimpleDateFormat(DATE_FORMAT_NOW);

		return sdf.format(cal.getTime());
	}

	public TokenButtonSections.powerSectEnum getPowerSection()
	{
		return butSelections.getPowerSection();
	}

	public TokenButtonSections.inputSectEnum getInputSection()
	{
		return butSelections.getInputSection();
	}

	public TokenButtonSections.volSectEnum getVolSection()
	{
		return butSelections.getVolumeSection();
	}

	public void setPowerSection(TokenButtonSections.powerSectEnum v)
	{
		butSelections.setPowerSection(v);
	}

	public void setInputSection(TokenButtonSections.inputSectEnum v)
	{
		butSelections.setInputSection(v);
	}

	public void setVolSection(TokenButtonSections.volSectEnum v)
	{
		butSelections.setVolumeSection(v);
	}

	public void setPowerSection(String val)
	{
		// Matches val against the human-readable labels with exact, case-sensitive equals. No
		// match leaves the selection unchanged; if several labels match, the last one wins. The
		// next two setters work the same way.
		for (TokenButtonSections.powerSectEnum e : TokenButtonSections.powerSectEnum.values())
		{
			if (TokenButtonSections.humanPowerSect.get(e).equals(val))
			{
				setPowerSection(e);
			}
		}
	}

	public void setInputSection(String val)
	{
		for (TokenButtonSections.inputSectEnum e : TokenButtonSections.inputSectEnum.values())
		{
			if (TokenButtonSections.humanInputSect.get(e).equals(val))
			{
				setInputSection(e);
			}
		}
	}

	public void setVolSection(String val)
	{
		for (TokenButtonSections.volSectEnum e : TokenButtonSections.volSectEnum.values())
		{
			if (TokenButtonSections.humanVolSect.get(e).equals(val))
			{
				setVolSection(e);
			}
		}
	}

	// ====================================================================================================
	//  External User Interface
	// ====================================================================================================
	public Vector<keysEnum> availableKeys() {
		// The key list comes from the three button sections. Power toggle gives one key, otherwise
		// on and off. Four-button input gives four sources, two-button gives 1A and 2A, anything
		// else gives one toggle. Volume gives up and down unless blank. For example, toggle power,
		// two-button input and blank volume give PWR_TOG, SRC_1A and SRC_2A.
		Vector<keysEnum> set = new Vector<keysEnum>();

		if (this.butSelections.getPowerSection()==TokenButtonSections.powerSectEnum.ePOWER_TOGGLE)
		{
			set.add(keysEnum.eKEY_A_PWR_TOG);
		}
		else {
			set.add(keysEnum.eKEY_A_PWR_ON);
			set.add(keysEnum.eKEY_A_PWR_OFF);
		}

		if (this.butSelections.getInputSection()==TokenButtonSections.inputSectEnum.eSEL_FOUR_BUTTON)
		{
			set.add(keysEnum.eKEY_A_SRC_1A);
			set.add(keysEnum.eKEY_A_SRC_1B);
			set.add(keysEnum.eKEY_A_SRC_2A);
			set.add(keysEnum.eKEY_A_SRC_2B);
		}
		else if (this.butSelections.getInputSection()==TokenButtonSections.inputSectEnum.eSEL_TWO_BUTTON)
		{
			set.add(keysEnum.eKEY_A_SRC_1A);
			set.add(keysEnum.eKEY_A_SRC_2A);
		}
		else
		{
			set.add(keysEnum.eKEY_A_SRC_TOG);
		}

		if (this.butSelections.getVolumeSection()!=TokenButtonSections.volSectEnum.eVOL_BLANK)
		{
			set.add(keysEnum.eKEY_A_VOL_UP);
			set.add(keysEnum.eKEY_A_VOL_DN);
		}
		return set;
	}

	public boolean isKeyLoaded(keysEnum key) {
		// "Loaded" means the key exists in the current layout, not that it has codes. Codes and
		// macro modes of keys outside the layout are left out of both binary and text output.
		for (keysEnum i : this.availableKeys())
		{
			if (i==key)
			{
				return true;
			}
		}
		return false;
	}

	// ====================================================================================================
	//  Constructors
	// ====================================================================================================
	public ConfigObj() {
		cfgSrc=eConfigSrc.eDefault;
		initDataStructures();
	}

	/**
	 * The file must exist, be readable and be a regular file before the source is recorded and
	 * reading begins. With eDefault nothing is read and the initialized defaults remain.
	 */
	public ConfigObj(File f, eConfigSrc typ) throws FileException {
		initDataStructures();

		if (!f.exists()) {
			throw new FileException(String.format(MSG_FILE_NOT_FOUND, f.getPath()));
		}

		if (!f.canRead()) {
			throw new FileException(String.format(MSG_FILE_NO_READ, f.getPath()));
		}

		if (!f.isFile()) {
			throw new FileException(String.format(MSG_NOT_A_FILE, f.getPath()));
		}

		cfgSrc=typ;
		if (typ == eConfigSrc.eMemImageFromPix) {
			// A device image must be exactly the map size plus kPixieSpecificsLen bytes;
			// readMemoryMap rejects any other length.
			readMemoryMap(f, (MemMapV0.kMemMapTotalSize+kPixieSpecificsLen));
		}
		else if (typ == eConfigSrc.eMemImageToPix) {
			readMemoryMap(f, MemMapV0.kMemMapTotalSize);
		}
		else if (typ == eConfigSrc.eCfgFile) {
			readSavedConfig(f);
		}
	}

	// ====================================================================================================
	// Runtime Code...
	// ====================================================================================================
	private void initDataStructures(){
		// Must run before any reader, because readSavedConfig and decodeMemFile fetch these
		// vectors and append to them. Each macro mode is created with its key's ordinal.
		for (keysEnum i : keysEnum.values())
		{
			macMode.put(i, new ConfigDataMacroMode(i.ordinal()));
			codes.put(i, new Vector<ConfigDataCode>());
		}
	}

	private MemMapV0 encodeMemFile()  throws MemObjectException {
		MemMapV0 mem = new MemMapV0();
		ConfigDataCode code;

		// Only the bare file name is stored, and an empty string when no file is set.
		mem.setConfigFileName(cfgFileName==null ? "":cfgFileName.getName());
		inactTimer.encodeMem(mem);
		clickSound.encodeMem(mem);
		dSTSettings.encodeMem(mem);
		secCode.encodeMem(mem);
		secCodeActive.encodeMem(mem);
		scheduleActive.encodeMem(mem);
		secCodeActive.encodeMem(mem);
		butSelections.encodeMem(mem);

		// Macro modes, then schedules, then codes are encoded, each only for keys in the current
		// layout except schedules. A code's slot j is its position in the key's vector.
		for (keysEnum i : keysEnum.values())
		{
			if (isKeyLoaded(i))
			{
				macMode.get(i).encodeMem(mem, i.ordinal());
			}		
		}

		for (int i=0; i<schedules.size(); i++)
		{
			schedules.elementAt(i).encodeMem(mem,i);
		}

		for (keysEnum i : keysEnum.values())
		{
			if (isKeyLoaded(i))
			{
				for (int j=0;j<this.codes.get(i).size();j++)
				{
					code = this.codes.get(i).elementAt(j);
					code.encodeMem(mem, i.ordinal(),j);
				}
			}
		}

		return mem;
	}

	private void decodeMemFile (MemMapV0 mem) throws MemObjectException
	{
		String fnStr=mem.getConfigFileName();

		// The stored name is cut to its last path component and resolved against the working
		// directory, so the original directory is not kept.
		if (fnStr.length()>0)
		{
			File tmpFile=new File(fnStr);
			fnStr=tmpFile.getName();
			cfgFileName = new File(System.getProperty("user.dir"), fnStr);
		}		
		fileFmt = new ConfigDataFileFormat();


		dSTSettings = new ConfigDataDST(mem);
		inactTimer  = new ConfigDataInactivityTimer(mem);
		clickSound  = new ConfigDataClickSound(mem);
		secCode     = new ConfigDataSecurityCode(mem);
		secCodeActive = new ConfigDataSecCodeActive(mem);
		scheduleActive = new ConfigDataScheduleActive(mem);
		butSelections = new ConfigDataButtonSelections(mem);

		// Every key's macro mode is replaced. Schedules and codes below are appended, so this
		// expects a freshly initialized object, as the constructor and clone provide.
		for (keysEnum i : keysEnum.values())
		{
			this.macMode.put(i, new ConfigDataMacroMode(mem, i.ordinal()));
		}

		// Only event indexes that exist in memory are added, so gaps close up; stored events 0 and
		// 3 become vector positions 0 and 1.
		for (int i=0; i<ConfigDataSchedule.maxScheduledEvents; i++)
		{
			if (mem.scheduleEventExists(i))
			{
				schedules.add(new ConfigDataSchedule(i, mem));
			}
		}

		for (keysEnum i : keysEnum.values())
		{
			for (int j=0; j<maxMacroDepth; j++)
			{
				Vector<ConfigDataCode> vec = this.codes.get(i);

				// Slots holding neither code type are skipped, so filled slots 0 and 2 land at
				// vector positions 0 and 1.
				if (mem.getCodeTypeFromMem(i.ordinal(), j) == ConfigDataCodeRS.class)
				{
					vec.add(new ConfigDataCodeRS(mem, i.ordinal(), j));
				}
				else if (mem.getCodeTypeFromMem(i.ordinal(), j) == ConfigDataCodeIR.class)
				{
					vec.add(new ConfigDataCodeIR(mem, i.ordinal(), j));
				}
			}
		}
		return;
	}

	/* ============================================================
	 * Write Blob to File Image File
	 * ============================================================ */
	public void writeMemoryMap(String fn) throws FileException {
		// Encoding happens before the file is opened, so an encoding failure leaves any existing
		// file untouched. Only the map is written, with no trailing device bytes, which matches
		// the eMemImageToPix length.
		FileOutputStream fileOutput;
		DataOutputStream dataOut;

		MemMapV0 mem;
		try {
			mem = encodeMemFile();
		} catch (MemObjectException e) {
			throw new FileException(MSG_CANT_SEND+e.getMessage());
		}

		System.out.println("W: ==============================================================");
		// Passing null prints the text form to the console only; cfgFileName is not changed.
		writeCfgFile(null); // dump to console for debug
		File f = new File(fn);
		if (f.exists()) {
			if (!f.canWrite()) {
				throw new FileException(String.format(MSG_CANT_WRITE, f.toString()));
			}
		}

		try {
			fileOutput = new FileOutputStream(f);
			dataOut = new DataOutputStream(fileOutput);

			// writeByte keeps the low 8 bits of each entry, so values 0..255 written here read
			// back unchanged through readMemoryMap.
			for(int i = 0; i < mem.memMap.length; i++){
				dataOut.writeByte(mem.memMap[i]);	
			}

			fileOutput.close();
		} catch (IOException e) {
			throw new FileException(String.format(MSG_IO_EXCEPTION_ON_WRITE,
					f.toString()));
		}
	}

	/* ============================================================
	 * PrintToFile
	 * ============================================================ */
	private void printToFile (BufferedWriter out, String line) throws IOException
	{
		// With a null writer the line goes only to the console, which is how writeCfgFile(null)
		// works as a dump.
		if (out != null)
		{
			out.write(line+kLineDelimiter);
		}
		System.out.println("W: "+line);
	}

	/* ============================================================
	 * Write Text Config File (f==null only echoes to console)
	 * ============================================================ */
	public void writeCfgFile(File f) throws FileException {
		// Line order is fixed: file format, DST, click sound, security code, inactivity timer,
		// button selections, both active flags, macro modes, codes, then schedules.
		FileWriter configFile = null;
		BufferedWriter out = null;

		if (f != null)
		{
			if (f.exists()) {
				if (!f.canWrite()) {
					throw new FileException(String.format(MSG_CANT_WRITE, f.toString()));
				}
			}
			// Recorded before writing begins, so the name stays set even if a later write fails.
			cfgFileName=f;
		}

		try {
			if (f != null)
			{
				configFile = new FileWriter(f);
				out = new BufferedWriter(configFile);
			}

			if (fileFmt != null){
				printToFile(out, fileFmt.printDataPoint());
			}
			if (dSTSettings != null){
				printToFile(out, dSTSettings.printDataPoint());
			}
			if (clickSound != null){
				printToFile(out, clickSound.printDataPoint());
			}
			if (secCode != null){
				printToFile(out, secCode.printDataPoint());
			}
			if (inactTimer != null){
				printToFile(out, inactTimer.printDataPoint());
			}
			if (butSelections != null){
				printToFile(out, butSelections.printDataPoint());
			}
			printToFile(out, secCodeActive.printDataPoint());
			printToFile(out, scheduleActive.printDataPoint());

			for (keysEnum i : keysEnum.values()){
				if (isKeyLoaded(i)){
					// Only keys with macro mode on get a line; on read-back, other keys keep their
					// default modes.
					if (this.macMode.get(i).getMacroMode()){
						// The subscripts are refreshed just before printing, so each line carries
						// its key ordinal and position. readSavedConfig uses subIdx1 to choose the
						// key and file order to rebuild positions.
						macMode.get(i).subIdx1=i.ordinal();
						printToFile(out, this.macMode.get(i).printDataPoint());
					}
				}
			}

			for (keysEnum i : keysEnum.values()){
				if (isKeyLoaded(i)){
					for (int j=0;j<this.codes.get(i).size();j++){
						codes.get(i).elementAt(j).subIdx1=i.ordinal();
						codes.get(i).elementAt(j).subIdx2=j;
						printToFile(out, codes.get(i).elementAt(j).printDataPoint());
					}
				}
			}
			for (int i=0; i<schedules.size(); i++){
				schedules.elementAt(i).subIdx1=i;
				printToFile(out, schedules.elementAt(i).printDataPoint());
			}

			// Closing flushes the buffered text. With a null file there is no writer to close.
			if (f !=null)
			{
				out.close();
			}
		}
		catch(IOException e){
			throw new FileException(e.getMessage());
		}
	}

	/* ============================================================
	 * Pixie Information
	 * ============================================================ */

	public boolean pixieHasRTC()
	{
		return ((this.StatusBits & kBit_RSC_CLOCK_ONLINE)==kBit_RSC_CLOCK_ONLINE);
	}

	public boolean pixieHasValidTime()
	{
		return ((this.StatusBits & kBit_RSC_CLOCK_TICKING)==kBit_RSC_CLOCK_TICKING);
	}

	/**
	 * idx is the offset into the trailing block: 0 to 5 are clock fields, 6 to 8 identity and
	 * formats, 9 and 10 firmware, and 11 status. Higher offsets are ignored.
	 */
	private void grabPixieSpecifics(int idx, int val){
		switch (idx) {
		case 0: this.pixieYear=val;break;
		case 1: this.pixieMonth=val;break;
		case 2: this.pixieDate=val;break;
		case 3: this.pixieHours=val;break;
		case 4: this.pixieMins=val;break;
		case 5: this.pixieDow=val;break;

		case 6: this.deviceID=val;break;
		case 7: this.CommandFmt=val;break;
		case 8: this.MemoryFmt=val;break;
		case 9: this.FWVerMajor=val;break;
		case 10: this.FWVerMinor=val;break;
		case 11: this.StatusBits=val;break;
		}
	}

	/* ============================================================
	 * Read Blob from File Image File
	 * ============================================================ */
	private void readMemoryMap(File f, int fileLen) throws FileException {
		// The loop body runs for i from 0 to fileLen, so it tries at most fileLen+1 bytes. With
		// exactly fileLen bytes, the read at i == fileLen hits EOF and decoding proceeds. With
		// fewer, EOF comes earlier and the read is reported incomplete. With more, the loop ends
		// and the file is rejected.
		DataInputStream dataIn;
		FileInputStream fileInput;
		int d;
		MemMapV0 mem = new MemMapV0();

		try {
			fileInput = new FileInputStream(f);
			dataIn = new DataInputStream(fileInput);
			int i = 0;
			try {
				do {
					d=dataIn.readByte();
					// readByte is signed, so 256 is added to restore 0..255; for example, -1
					// becomes 255.
					if (d<0)
					{
						d=d+256;
					}
					// The first kMemMapTotalSize bytes form the memory map; later bytes go to the
					// device fields by offset.
					if(i < MemMapV0.kMemMapTotalSize) {
						mem.memMap[i] = d;
					} else {
						grabPixieSpecifics(i-MemMapV0.kMemMapTotalSize,d);
					}
				} while (++i <= fileLen);

				// File is longer than an image
				throw new FileException(
						String.format(MSG_NOT_AN_IMAGE_FILE, f.getName()));
			} catch (EOFException eof) {
				// i counts the bytes read successfully when EOF comes, so it must equal fileLen
				// exactly.
				if(i != fileLen) {
					throw new FileException(MSG_LAST_READ_NOT_COMPLETE);
				}

				try {
					decodeMemFile(mem);
				} catch (MemObjectException e) {
					throw new FileException(MSG_CANT_DECODE_MEM+e.getMessage());
				}
			} finally {
				// The input closes on every path out of the read, including the length errors.
				fileInput.close();
			}
		} catch (IOException e) {
			throw new FileException(MSG_CANT_READ_MEM+e.getMessage());
		}
	}


	/* ============================================================
	 * Read Text Config File
	 * ============================================================ */
	private void readSavedConfig(File f) throws FileException {
		// Each trimmed, non-empty line goes to the first type whose isType matches. Single
		// settings replace earlier values, codes are appended to their key in file order, and
		// macro modes replace by key. count is 1-based and includes blank lines, so an unknown tag
		// on the third line reports 3.
		FileReader configFile;
		BufferedReader in;
		String line = null;
		int count = 0;

		try {
			configFile = new FileReader(f);
			in = new BufferedReader(configFile);
			try {
				while((line = in.readLine()) != null) {
					count++;
					line=line.trim();
					System.out.println("O:"+line);
					if (line.length()>0)
					{
						try
						{
							if (ConfigDataClickSound.isType(line))
							{
								this.clickSound=new ConfigDataClickSound(line);
								continue;
							}

							if (ConfigDataFileFormat.isType(line))
							{
								this.fileFmt=new ConfigDataFileFormat(line);
								continue;
							}

							if (ConfigDataSecurityCode.isType(line))
							{
								this.secCode=new ConfigDataSecurityCode(line);
								continue;
							}

							if (ConfigDataInactivityTimer.isType(line))
							{
								this.inactTimer=new ConfigDataInactivityTimer(line);
								continue;
							}

							if (ConfigDataDST.isType(line))
							{
								this.dSTSettings=new ConfigDataDST(line);
								continue;
							}

							// Backward compatibility
							if (ConfigDataDST.isTypeBackwardCompatability(line)){
								this.dSTSettings=new ConfigDataDST();
								this.dSTSettings.extractFlagFrom(line);
								continue;
							}

							if (ConfigDataScheduleActive.isType(line))
							{
								this.scheduleActive=new ConfigDataScheduleActive(line);
								continue;
							}

							if (ConfigDataSecCodeActive.isType(line))
							{
								this.secCodeActive=new ConfigDataSecCodeActive(line);
								continue;
							}

							if (ConfigDataButtonSelections.isType(line))
							{
								this.butSelections=new ConfigDataButtonSelections(line);
								continue;
							}

							if (ConfigDataCodeIR.isType(line))
							{
								ConfigDataCodeIR code = new ConfigDataCodeIR(line);
								// The line's first subscript is used directly as the key ordinal
								// in keysEnum.values().
								Vector<ConfigDataCode> vec = this.codes.get(keysEnum.values()[code.subIdx1]);
								vec.add(code);
								continue;
							}

							if (ConfigDataCodeRS.isType(line))
							{
								ConfigDataCodeRS code = new ConfigDataCodeRS(line);
								Vector<ConfigDataCode> vec = this.codes.get(keysEnum.values()[code.subIdx1]);
								vec.add(code);
								continue;
							}

							if (ConfigDataMacroMode.isType(line)){
								ConfigDataMacroMode mode = new ConfigDataMacroMode(line);
								macMode.put(keysEnum.values()[mode.subIdx1], 	mode);
								continue;
							}

							if (ConfigDataSchedule.isType(line)){
								schedules.add(new ConfigDataSchedule(line));
								continue;
							}
							// A line matching no type aborts the whole read, keeping whatever was
							// parsed so far.
							throw new FileException(String.format(MSG_PARSE_BAD_TAG, count, line));
						}
						catch (ParseException e)
						{
							throw new FileException(String.format(MSG_PARSE_ERR, count, e.getMessage()));
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new FileException(String.format(MSG_IO_ERROR_ON_READ,
						f.toString(), e.getMessage()));
			} finally {
				try {
					// Close errors are ignored so that any exception raised earlier is the one
					// reported.
					configFile.close();
				} catch (IOException e) {}
			}
		} catch (FileNotFoundException e) {
			// Raised when FileReader cannot open the file.
			throw new FileException(String.format(MSG_CANT_FIND, f.toString()));
		}
	}

	/**
	 * Copies by encoding this object into a memory map and decoding it into a fresh object. The
	 * copy keeps only what encodeMemFile writes: codes and macro modes of keys outside the layout,
	 * fileFmt and device fields are lost, and the copy's source is eDefault. The three button
	 * sections are then set on the copy straight from this object.
	 */
	@Override
	public ConfigObj clone() throws CloneNotSupportedException 
	{
		try {
			MemMapV0      mem = encodeMemFile();
			ConfigObj copy = new ConfigObj();
			copy.decodeMemFile(mem);

			copy.butSelections.setInputSection(this.butSelections.getInputSection());
			copy.butSelections.setPowerSection(this.butSelections.getPowerSection());
			copy.butSelections.setVolumeSection(this.butSelections.getVolumeSection());
			return copy;
		} catch (MemObjectException e) {
			throw new CloneNotSupportedException(MSG_UNABLE_TO_CLONE+e.getMessage());
		}
	}
}
