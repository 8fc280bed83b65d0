/*
 * Holds the security code as an ordered list of keysEnum values inside a TokenSecCode token. The
 * code can be parsed from a line, read from MemMapV0, or written back to it.
 */
package parser;

import java.util.Vector;

import tokens.TokenSecCode;

public class ConfigDataSecurityCode extends ConfigData{
	public static int maxSecKeyCode = 6;
	private static Vector<KeyValueType> Tags = new Vector<KeyValueType>();
	static {
		Tags.add(new KeyValueType("SECCODE",TokenSecCode.class,true));
	}
	public ConfigDataSecurityCode(){
		super();
		findTokenByClass(TokenSecCode.class);
	}
	public ConfigDataSecurityCode(String line) throws ParseException{
		super(line);
	}
	
	/**
	 * Stores the given Vector itself rather than a copy, so later changes the caller makes to it
	 * show through.
	 */
	public void setSecurityCode(Vector<keysEnum> keys){
		TokenSecCode tok = (TokenSecCode) findTokenByClass(TokenSecCode.class);
		tok.secCodes = keys;
	}
	
	
	public Vector<keysEnum> getSecurityCode(){
		TokenSecCode tok = (TokenSecCode) findTokenByClass(TokenSecCode.class);
		return tok.secCodes;
	}

	public ConfigDataSecurityCode(MemMapV0 mem){
		super();
		setSecurityCode(mem.getSecurityCode());
	
	}
	public static boolean isType(String str) throws ParseException{
		return ConfigData.findMainTag(str, "SECCODE");
	}

	@Override
	Vector<KeyValueType> GrammerTags(){ return Tags; }
	@Override
	Vector<String> primarySubscripts(){ return null; }
	@Override
	Vector<String> secondarySubscripts(){ return null; }
	
	public void encodeMem(MemMapV0 mem){
		TokenSecCode tok = (TokenSecCode) findTokenByClass(TokenSecCode.class);
		mem.setSecurityCode(tok.secCodes);
	}
	
	/**
	 * Equality is by length, then position by position, so the keys [A, B] and [B, A] differ.
	 * compareTo returning 0 means the two keys at that position are the same.
	 */
	public boolean isEqual(ConfigDataSecurityCode secCode){
		if (getSecurityCode().size() != secCode.getSecurityCode().size()) return false;
		for (int i = 0; i < getSecurityCode().size(); i++){
			if (getSecurityCode().elementAt(i).compareTo(secCode.getSecurityCode().elementAt(i)) != 0) return false;
		}
		return true;
	}
}
