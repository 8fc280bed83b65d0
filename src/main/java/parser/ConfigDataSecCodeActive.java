/*
 * Wraps the single flag that enables the security code. The flag is held in a TokenSecCodeActive
 * token and mirrors MemMapV0's sec-code-active flag in both directions; a default instance starts
 * disabled.
 */
package parser;

import java.util.Vector;

import tokens.TokenSecCodeActive;

public class ConfigDataSecCodeActive extends ConfigData{
	private static Vector<KeyValueType> Tags = new Vector<KeyValueType>();
	static {
		Tags.add(new KeyValueType("SEC-CODE-ACTIVE",TokenSecCodeActive.class,true));
	}
	public ConfigDataSecCodeActive(){
		super();
		setSecCodeActive(false);
	}
	public ConfigDataSecCodeActive(String line) throws ParseException{
		super(line);
	}
	/**
	 * Copies the flag straight from the memory image; encodeMem writes it back to the same place.
	 */
	public ConfigDataSecCodeActive(MemMapV0 mem){
		super();
		setSecCodeActive(mem.getSecCodeActiveFlag());
	}
	public void encodeMem(MemMapV0 mem){
		mem.setSecCodeActiveFlag(getSecCodeActive());
	}
	
	public void setSecCodeActive(Boolean b){
		TokenSecCodeActive tok = (TokenSecCodeActive) findTokenByClass(TokenSecCodeActive.class);
		tok.val = b;
	}
	public boolean getSecCodeActive(){
	TokenSecCodeActive tok = (TokenSecCodeActive) findTokenByClass(TokenSecCodeActive.class);
		return tok.val;	
	}
	public static boolean isType(String str) throws ParseException{
		return ConfigData.findMainTag(str, "SEC-CODE-ACTIVE");
	}

	@Override
	Vector<KeyValueType> GrammerTags(){ return Tags; }
	/**
	 * Neither subscript list is set, so this tag takes no index.
	 */
	@Override
	Vector<String> primarySubscripts(){ return null; }
	@Override
	Vector<String> secondarySubscripts(){ return null; }
	public boolean isEqual(ConfigDataSecCodeActive secCodeActive){
		return getSecCodeActive() == secCodeActive.getSecCodeActive();
	}

}
