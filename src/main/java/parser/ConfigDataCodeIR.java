/*
 * Represents one IR code entry for a button and sequence position as a set of tokens defined by
 * the tag table, whose LIRCODE, CARRIER and DELAYTABLE entries hold the pulse list, the carrier
 * frequency and a 16-slot delay table. An instance comes from a parsed text line, from defaults,
 * or from a MemMapV0 image slot. encodeMem writes the same three fields back to the image before
 * the base ConfigDataCode fields. Getters and setters reach each value through findTokenByClass,
 * and isEqual compares values after the MemMapV0 coercions.
 */
package parser;

import java.util.Vector;

import tokens.TokenCarrier;
import tokens.TokenCodeName;
import tokens.TokenDelayTable;
import tokens.TokenEndingDelay;
import tokens.TokenIRString;
import tokens.TokenPrimDelay;
import tokens.TokenRepetitions;

/**
 * The difference between IR and RS232 classes is that the IR takes in two tables per button
 * one for the IR list for one iteration, the other for the pause table. RS232 has one table
 * for both of these.
 */
public class ConfigDataCodeIR extends ConfigDataCode implements Cloneable {

  /**
   * Static, so GrammerTags hands the same Vector to every instance, and any change to it alters
   * the grammar of all IR codes.
   */
  private static Vector<KeyValueType> Tags;

  static {
    Tags = new Vector<KeyValueType>();

    Tags.add(new KeyValueType("LIRCODE", TokenIRString.class, true));
    Tags.add(new KeyValueType("CARRIER", TokenCarrier.class, true));
    Tags.add(new KeyValueType("DELAYTABLE", TokenDelayTable.class, true));
    Tags.add(new KeyValueType("MINREPEATS", TokenRepetitions.class, false));
    Tags.add(new KeyValueType("IO-DOWNTIME", TokenEndingDelay.class, false));
    Tags.add(new KeyValueType("CODENAME", TokenCodeName.class, false));
  }

  @Override
  Vector<KeyValueType> GrammerTags() {
    return Tags;
  }

  public ConfigDataCodeIR(String line) throws ParseException {
    super(line);
  }

  public ConfigDataCodeIR(int codeBut, int codeSeq) {
    super(codeBut, codeSeq);

    // The returned tokens are discarded, so these calls matter only for their effect inside
    // findTokenByClass, which runs before the base class adds its default tags.
    findTokenByClass(TokenIRString.class);
    findTokenByClass(TokenDelayTable.class);
    findTokenByClass(TokenCarrier.class);
    super.addDefaultTags();
  }

  public ConfigDataCodeIR(MemMapV0 memImage, int codeBut, int codeSeq) throws MemObjectException {
    super(memImage, codeBut, codeSeq);
    // The three tokens are fetched by class and filled straight from the image slot at
    // codeBut/codeSeq, and decodeMem in the base class handles the remaining fields afterwards.
    TokenIRString iRStr = (TokenIRString) findTokenByClass(TokenIRString.class);
    TokenDelayTable dTabl = (TokenDelayTable) findTokenByClass(TokenDelayTable.class);
    TokenCarrier cFreq = (TokenCarrier) findTokenByClass(TokenCarrier.class);

    iRStr.codelist = memImage.getIRCodeList(codeBut, codeSeq);
    dTabl.codelist = memImage.getIRDelayTable(codeBut, codeSeq);
    cFreq.setVal(memImage.getIRCarrier(codeBut, codeSeq));

    super.decodeMem(memImage, codeBut, codeSeq);
  }

  public void setCarrier(float val) throws ParseException {
    TokenCarrier tok = (TokenCarrier) findTokenByClass(TokenCarrier.class);
    tok.setVal(val);
  }

  public float getCarrier() {
    TokenCarrier tok = (TokenCarrier) findTokenByClass(TokenCarrier.class);
    return tok.getVal();
  }

  public void setIRString(String val) throws ParseException {
    TokenIRString tok = (TokenIRString) findTokenByClass(TokenIRString.class);
    tok.parseTokenInside(val);
  }

  public String getIRString() {
    TokenIRString tok = (TokenIRString) findTokenByClass(TokenIRString.class);
    return tok.printUIString();
  }

  public void setIRDelayTable(String[] val) throws ParseException {
    TokenDelayTable tok = (TokenDelayTable) findTokenByClass(TokenDelayTable.class);
    // Builds one string with kComma separators for the token parser. For val = {"a","b"} the
    // parser sees a, b and then 14 kZero entries, and entries past index 15 are dropped.
    String str = "";
    // always 16 comma separated entries, missing ones padded with '0'
    for (int i = 0; i < 16; i++) {
      str = str + ((i > 0) ? kComma : "") + ((i < val.length) ? val[i] : kZero);
    }
    tok.parseTokenInside(str);
  }

  /**
   * Always returns 16 slots, and a slot past the end of the token's list becomes an empty string.
   * A table of 3 delays yields 3 printed entries followed by 13 empty strings.
   */
  public String[] getIRDelayTable() {
    TokenDelayTable tok = (TokenDelayTable) findTokenByClass(TokenDelayTable.class);
    String[] str = new String[16];
    for (int i = 0; i < 16; i++) {
      str[i] = (i < tok.codelist.size()) ? tok.codelist.elementAt(i).printKeyValToken() : "";
    }
    return str;
  }

  /**
   * Casts the element to TokenPrimDelay and returns its raw value. An idx outside the list makes
   * Vector.elementAt throw ArrayIndexOutOfBoundsException.
   */
  public double getIRDelayTableItem(int idx) {
    TokenDelayTable tok = (TokenDelayTable) findTokenByClass(TokenDelayTable.class);
    TokenPrimDelay delay = (TokenPrimDelay) tok.codelist.elementAt(idx);
    return delay.val;
  }

  @Override
  public void encodeMem(MemMapV0 memImage, int codeBut, int codeSeq) throws MemObjectException {
    TokenIRString iRStr = (TokenIRString) findTokenByClass(TokenIRString.class);
    TokenDelayTable dTabl = (TokenDelayTable) findTokenByClass(TokenDelayTable.class);
    TokenCarrier cFreq = (TokenCarrier) findTokenByClass(TokenCarrier.class);

    memImage.setIRCodeList(codeBut, codeSeq, iRStr.codelist);
    memImage.setIRDelayTable(codeBut, codeSeq, dTabl.codelist);
    memImage.setIRCarrier(codeBut, codeSeq, cFreq.getVal());

    super.encodeMem(memImage, codeBut, codeSeq);

    memImage.setCodeType(ConfigDataCodeIR.class, codeBut, codeSeq);
  }

  public static boolean isType(String str) throws ParseException {
    return ConfigData.findMainTag(str, "LIRCODE");
  }

  /**
   * Equal only when the base fields match, each of the 16 delays coerces to the same value through
   * MemMapV0.coerceDelay, the carriers coerce equally, and the UI forms of the IR strings match.
   * Codes that differ only in ways the coercion removes count as equal. Both tables must hold at
   * least 16 delays, because indices 0 to 15 are read.
   */
  public boolean isEqual(ConfigDataCodeIR code) {
    if (!super.isEqual(code)) {
      return false;
    }
    for (int i = 0; i < 16; i++) {
      if (MemMapV0.coerceDelay(getIRDelayTableItem(i)) != MemMapV0
          .coerceDelay(code.getIRDelayTableItem(i))) {
        return false;
      }
    }
    return MemMapV0.coerceCarrier(getCarrier()) == MemMapV0.coerceCarrier(code.getCarrier())
        && getIRString().equals(code.getIRString());
  }

  @Override
  public ConfigDataCodeIR clone() throws CloneNotSupportedException {
    return (ConfigDataCodeIR) super.clone();
  }

}
