/*
 * Holds one numbered schedule entry (an event, a start time, start and end dates, and a seven-day
 * mask) as tokens kept by ConfigData and looked up by their class. An entry can be built three
 * ways: with defaults for a slot index, by parsing a text line, or by decoding a MemMapV0 slot.
 * encodeMem writes the entry back to that same slot layout. Every accessor fetches its token again
 * through findTokenByClass, so the tokens are the only place the values live.
 */
package parser;

import java.util.Vector;

import tokens.TokenDayMask;
import tokens.TokenEndDate;
import tokens.TokenEvent;
import tokens.TokenStartDate;
import tokens.TokenStartTime;

public class ConfigDataSchedule extends ConfigData{
	/**
	 * Upper bound for slot indexes; the static block turns it into the subscripts "1" through
	 * "36", one per entry.
	 */
	public static final int maxScheduledEvents = 36	;
	/**
	 * Grammar shared by every instance: five mandatory tags, each mapped to the token class that
	 * holds its value.
	 */
	private static Vector<KeyValueType> Tags = new Vector<KeyValueType>();
	public static final Vector<String> primarySubscripts = new Vector<String>();

	static {
		Tags.add(new KeyValueType("SCHEDULE",TokenEvent.class,true));
		Tags.add(new KeyValueType("START-TIME",TokenStartTime.class,true));
		Tags.add(new KeyValueType("START-DATE",TokenStartDate.class,true));
		Tags.add(new KeyValueType("END-DATE",TokenEndDate.class,true));
		Tags.add(new KeyValueType("SMTWTFS",TokenDayMask.class,true));
		// Subscripts are one-based strings, so the first slot is "1". There is no secondary
		// subscript, which is why secondarySubscripts returns null.
		for (int i = 1 ; i <= maxScheduledEvents; i++){
			primarySubscripts.add(Integer.toString(i));
		}
	}
	@Override
	Vector<KeyValueType> GrammerTags(){ return Tags; }
	@Override
	Vector<String> primarySubscripts(){ return primarySubscripts; }
	@Override
	Vector<String> secondarySubscripts(){ return null; }
	
	/**
	 * Builds a default entry for slot idx: event eKEY_A_PWR_OFF, 1/1 to 31/12, starting at 08:00,
	 * with all seven day bits (0 to 6) set.
	 */
	public ConfigDataSchedule(int idx){
		super();
		subIdx1 = idx;
		setScheduleEvent(TokenEvent.eventsEnum.eKEY_A_PWR_OFF);
		setScheduleStartMonth(1);
		setScheduleStartDay(1);
		setScheduleEndMonth(12);
		setScheduleEndDay(31);
		setScheduleStartTimeHours(8);
		setScheduleStartTimeMins(0);
		for (int i = 0;i < 7;i++)  setDayMask(i,true);
	}

	public ConfigDataSchedule(String line) throws ParseException {
		super(line);
	}
	/**
	 * Reads slot idx of the memory image into the tokens and records idx as this entry's
	 * subscript.
	 */
	public ConfigDataSchedule(int idx, MemMapV0 mem){
		super();
		subIdx1 = idx;
		decodeFromMem(mem,idx);
	}
	
	/**
	 * All five tokens must already be present, because their fields are assigned directly; the
	 * casts rely on findTokenByClass returning the requested class.
	 */
	private void decodeFromMem(MemMapV0 mem, int idx) {
		TokenEvent tEv = (TokenEvent) findTokenByClass(TokenEvent.class);
		TokenStartTime tStartTime = (TokenStartTime) findTokenByClass(TokenStartTime.class);
		TokenStartDate ttStartDate = (TokenStartDate) findTokenByClass(TokenStartDate.class);
		TokenEndDate ttEndDate = (TokenEndDate) findTokenByClass(TokenEndDate.class);
		TokenDayMask tDayMask = (TokenDayMask) findTokenByClass(TokenDayMask.class);

		tEv.val = mem.getScheduleEvent(idx);
		if (tEv.val == TokenEvent.eventsEnum.eNONE) {
			// Unused slot: fall back to default dates and start time
			ttEndDate.Day = 31;
			ttEndDate.Month = 12;
			ttStartDate.Day = 1;
			ttStartDate.Month = 1;
			tStartTime.hour = 8;
			tStartTime.minute = 0;
			// Unlike the dates and time, the day mask of an unused slot is still read from memory,
			// so a later encodeMem keeps it.
			tDayMask.val = mem.getScheduleDayMask(idx)		;
		}
		else {
			ttEndDate.Day = mem.getScheduleEndDay(idx);
			ttEndDate.Month = mem.getScheduleEndMonth(idx);
			ttStartDate.Day = mem.getScheduleStartDay(idx);
			ttStartDate.Month = mem.getScheduleStartMonth(idx);
			tStartTime.hour = mem.getScheduleStartTimeHours(idx);
			tStartTime.minute = mem.getScheduleStartTimeMins(idx);
			tDayMask.val = mem.getScheduleDayMask(idx);
		}
	}

	/**
	 * Writes all eight fields to slot idx without checking the event. An unused slot that was
	 * decoded earlier is therefore written back as 1/1 to 31/12 at 08:00, not with whatever it
	 * held before.
	 */
	@Override
	public void encodeMem(MemMapV0 mem,int idx) {
		TokenEvent tEv = (TokenEvent) findTokenByClass(TokenEvent.class);
		TokenStartTime tStartTime = (TokenStartTime) findTokenByClass(TokenStartTime.class);
		TokenStartDate ttStartDate = (TokenStartDate) findTokenByClass(TokenStartDate.class);
		TokenEndDate ttEndDate = (TokenEndDate) findTokenByClass(TokenEndDate.class);
		TokenDayMask tDayMask = (TokenDayMask) findTokenByClass(TokenDayMask.class);

		mem.setScheduleEvent(idx,tEv.val);
		mem.setScheduleEndDay(idx,ttEndDate.Day);
		mem.setScheduleEndMonth(idx,ttEndDate.Month);
		mem.setScheduleStartDay(idx,ttStartDate.Day);
		mem.setScheduleStartMonth(idx,ttStartDate.Month);
		mem.setScheduleStartTimeHours(idx,tStartTime.hour);		
		mem.setScheduleStartTimeMins(idx,tStartTime.minute);	
		mem.setScheduleDayMask(idx,tDayMask.val);				
	}
	/**
	 * These setters store values exactly as given; this class checks no ranges, such as month 1 to
	 * 12.
	 */
	public void setScheduleEvent(TokenEvent.eventsEnum val){
		TokenEvent tok = (TokenEvent) findTokenByClass(TokenEvent.class);
		tok.val = val;
	}	
	
	public TokenEvent.eventsEnum getScheduleEvent(){
		TokenEvent tok = (TokenEvent) findTokenByClass(TokenEvent.class);
		return tok.val;	
	}

	public void setScheduleStartTimeHours(int val){
		TokenStartTime tok = (TokenStartTime) findTokenByClass(TokenStartTime.class);
		tok.hour = val;
	}	
	
	public int getScheduleStartTimeHours(){
		TokenStartTime tok = (TokenStartTime) findTokenByClass(TokenStartTime.class);
		return tok.hour;	
	}

	public void setScheduleStartTimeMins(int val){
		TokenStartTime tok = (TokenStartTime) findTokenByClass(TokenStartTime.class);
		tok.minute = val;
	}	
	
	public int getScheduleStartTimeMins(){
		TokenStartTime tok = (TokenStartTime) findTokenByClass(TokenStartTime.class);
		return tok.minute;	
	}

	public void setScheduleStartDay(int val){
		TokenStartDate tok = (TokenStartDate) findTokenByClass(TokenStartDate.class);
		tok.Day = val;
	}	
	
	public int getScheduleStartDay(){
		TokenStartDate tok = (TokenStartDate) findTokenByClass(TokenStartDate.class);
		return tok.Day;	
	}

	public void setScheduleStartMonth(int val){
		TokenStartDate tok = (TokenStartDate) findTokenByClass(TokenStartDate.class);
		tok.Month = val;
	}	
	
	public int getScheduleStartMonth(){
		TokenStartDate tok = (TokenStartDate) findTokenByClass(TokenStartDate.class);
		return tok.Month;	
	}

	public void setScheduleEndDay(int val){
		TokenEndDate tok = (TokenEndDate) findTokenByClass(TokenEndDate.class);
		tok.Day = val;
	}	
	
	public int getScheduleEndDay(){
		TokenEndDate tok = (TokenEndDate) findTokenByClass(TokenEndDate.class);
		return tok.Day;	
	}

	public void setScheduleEndMonth(int val){
		TokenEndDate tok = (TokenEndDate) findTokenByClass(TokenEndDate.class);
		tok.Month = val;
	}	
	
	public int getScheduleEndMonth(){
		TokenEndDate tok = (TokenEndDate) findTokenByClass(TokenEndDate.class);
		return tok.Month;	
	}

	public void setDayMask(int idx, boolean val){
		TokenDayMask tok = (TokenDayMask) findTokenByClass(TokenDayMask.class);
		tok.setDayBit(idx,val);
	}
	public boolean getDayMask(int idx){
		TokenDayMask tok = (TokenDayMask) findTokenByClass(TokenDayMask.class);
		return tok.getDayBit(idx);
	}
	/**
	 * Lets a caller test a raw line for the SCHEDULE main tag before constructing an entry from
	 * it.
	 */
	public static boolean isType(String str) throws ParseException{
		return ConfigData.findMainTag(str, "SCHEDULE");
	}
	
	/**
	 * Day bits are compared first and the method returns on the first mismatch. subIdx1 is never
	 * compared, so identical entries in different slots count as equal.
	 */
	public boolean isEqual(ConfigDataSchedule schedule){
		for (int i = 0; i < 7;i++){
			if (getDayMask(i) != schedule.getDayMask(i)) return false;
		}
		return 	getScheduleEvent().equals(schedule.getScheduleEvent()) &&
				getScheduleEndDay() == schedule.getScheduleEndDay() &&
				getScheduleEndMonth() == schedule.getScheduleEndMonth() &&
				getScheduleStartDay() == schedule.getScheduleStartDay() &&
				getScheduleStartMonth() == schedule.getScheduleStartMonth() &&
				getScheduleStartTimeHours() == schedule.getScheduleStartTimeHours() &&
				getScheduleStartTimeMins() == schedule.getScheduleStartTimeMins();		
			
	}
	/**
	 * Narrows the return type so callers need no cast; ConfigData.clone decides what gets copied.
	 */
	@Override
	public ConfigDataSchedule clone() throws CloneNotSupportedException{
		return (ConfigDataSchedule) super.clone();
	}
}
