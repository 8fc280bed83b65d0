/*
 * Wraps the single flag that switches schedules on or off. The flag is held in a
 * TokenScheduleActive token, read from or written to MemMapV0 through its schedule-active flag,
 * and defaults to false.
 */
package parser;

import java.util.Vector;

import tokens.TokenScheduleActive;

public class ConfigDataScheduleActive extends ConfigData{
	private static Vector<KeyValueType> Tags = new Vector<KeyValueType>();
	static {
		Tags.add(new KeyValueType("SCHEDULE-ACTIVE",TokenScheduleActive.class,true));
	}
	/**
	 * A new instance starts inactive, so a flag that is never set encodes as false.
	 */
	public ConfigDataScheduleActive(){
		super();
		setScheduleActive(false);
	}
	public ConfigDataScheduleActive(String line) throws ParseException{
		super(line);
	}
	public ConfigDataScheduleActive(MemMapV0 mem){
		super();
		setScheduleActive(mem.getSchedActiveFlag());
	}
	public void encodeMem(MemMapV0 mem){
		mem.setSchedActiveFlag(getScheduleActive());
	}
	
	public void setScheduleActive(Boolean b){
		TokenScheduleActive tok = (TokenScheduleActive) findTokenByClass(TokenScheduleActive.class);
		tok.val = b;
	}
	public boolean getScheduleActive(){
	TokenScheduleActive tok = (TokenScheduleActive) findTokenByClass(TokenScheduleActive.class);
		return tok.val;	
	}
	public static boolean isType(String str) throws ParseException{
		return ConfigData.findMainTag(str, "SCHEDULE-ACTIVE");
	}

	@Override
	Vector<KeyValueType> GrammerTags(){ return Tags; }
	/**
	 * Both subscript lists are null, so this tag takes no index.
	 */
	@Override
	Vector<String> primarySubscripts(){ return null; }
	@Override
	Vector<String> secondarySubscripts(){ return null; }
	/**
	 * Only the flag is compared.
	 */
	public boolean isEqual(ConfigDataScheduleActive scheduleActive){
		return getScheduleActive() == scheduleActive.getScheduleActive();
	}

}
