/*
 * Holds a per-index macro flag as one TokenMacroMode token. The flag comes from a parsed line, a
 * default of false, or a MemMapV0 image at idx, and encodeMem writes it back. The primary
 * subscripts are the human names of every ConfigData.keysEnum value.
 */
package parser;

import java.util.Vector;

import tokens.TokenMacroMode;

public class ConfigDataMacroMode extends ConfigData {

	/**
	 * Built in keysEnum declaration order through keysHuman, so position i matches the i-th enum
	 * constant. The final reference still points to a mutable, public Vector that every instance's
	 * primarySubscripts() returns.
	 */
	final public static Vector<String> primarySubscripts;
	static {
		primarySubscripts = new Vector<String>();
		for (ConfigData.keysEnum key : ConfigData.keysEnum.values()) {
			primarySubscripts.add(ConfigData.keysHuman.get(key));
		}
	}

	private static Vector<KeyValueType> Tags;
	static {
		Tags = new Vector<KeyValueType>();
		Tags.add(new KeyValueType("IS-MACRO", TokenMacroMode.class, true));
	}

	@Override
	Vector<KeyValueType> GrammerTags() {
		return Tags;
	}

	@Override
	Vector<String> primarySubscripts() {
		return primarySubscripts;
	}

	@Override
	Vector<String> secondarySubscripts() {
		return null;
	}

	public ConfigDataMacroMode(int idx) {
		super(idx);
		setMacroMode(false);
	}

	public ConfigDataMacroMode(String line) throws ParseException {
		super(line);
	}

	/**
	 * Reads only the flag for idx from the image, and no other field is decoded here.
	 */
	public ConfigDataMacroMode(MemMapV0 mem, int idx) {
		super(idx);
		setMacroMode(mem.getMacroMode(idx));
	}

	@Override
	public void encodeMem(MemMapV0 mem, int idx) {
		super.encodeMem(mem, idx);
		TokenMacroMode tok = (TokenMacroMode)findTokenByClass(TokenMacroMode.class);
		mem.setMacroMode(tok.val, idx);
	}

	public void setMacroMode(Boolean b) {
		TokenMacroMode tok = (TokenMacroMode) findTokenByClass(TokenMacroMode.class);
		tok.val = b;
	}

	public boolean getMacroMode() {
		TokenMacroMode tok = (TokenMacroMode) findTokenByClass(TokenMacroMode.class);
		return tok.val;
	}

	public static boolean isType(String str) throws ParseException {
		return ConfigData.findMainTag(str, "IS-MACRO");
	}

	public boolean isEqual(ConfigDataMacroMode mode) {
		return getMacroMode() == mode.getMacroMode();
	}

}
