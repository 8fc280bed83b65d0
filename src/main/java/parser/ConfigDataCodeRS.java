/*
 * Represents one RS232 code entry for a button and sequence position as tokens defined by the tag
 * table: the RS string plus baud rate, parity, stop bits and data bits, with optional downtime,
 * repetitions and name. An instance comes from a parsed line, from defaults, or from a MemMapV0
 * image slot, and encodeMem writes the five serial fields back to that slot. Setters parse text
 * through each token. Getters translate the stored value through the token class's human-readable
 * table, and isEqual compares those translated strings.
 */
package parser;

import java.util.Vector;

import tokens.TokenBaudRate;
import tokens.TokenCodeName;
import tokens.TokenEndingDelay;
import tokens.TokenNumbits;
import tokens.TokenObj;
import tokens.TokenParity;
import tokens.TokenRSString;
import tokens.TokenRepetitions;
import tokens.TokenStopBits;

public class ConfigDataCodeRS extends ConfigDataCode implements Cloneable {

  /**
   * Static, so GrammerTags hands the same Vector to every instance, and a change to it alters the
   * grammar of all RS232 codes.
   */
  private static Vector<KeyValueType> Tags;

  static {
    Tags = new Vector<KeyValueType>();

    Tags.add(new KeyValueType("RSCODE", TokenRSString.class, true));
    Tags.add(new KeyValueType("BAUDRATE", TokenBaudRate.class, true));
    Tags.add(new KeyValueType("PARITY", TokenParity.class, true));
    Tags.add(new KeyValueType("STOPBITS", TokenStopBits.class, true));
    Tags.add(new KeyValueType("NUMBITS", TokenNumbits.class, true));
    Tags.add(new KeyValueType("IO-DOWNTIME", TokenEndingDelay.class, false));
    Tags.add(new KeyValueType("MINREPEATS", TokenRepetitions.class, false));
    Tags.add(new KeyValueType("CODENAME", TokenCodeName.class, false));
  }

  @Override
  Vector<KeyValueType> GrammerTags() {
    return Tags;
  }

  public ConfigDataCodeRS(String line) throws ParseException {
    super(line);
  }

  public ConfigDataCodeRS(int codeBut, int codeSeq) {
    super(codeBut, codeSeq);

    // The returned tokens are discarded, so these calls matter only for their effect inside
    // findTokenByClass, which runs before the base class adds its default tags.
    findTokenByClass(TokenRSString.class);
    findTokenByClass(TokenBaudRate.class);
    findTokenByClass(TokenParity.class);
    findTokenByClass(TokenStopBits.class);
    findTokenByClass(TokenNumbits.class);
    super.addDefaultTags();
    // Applies a fixed repetition count of 1 and a fixed ending-delay text. A ParseException is
    // printed and swallowed, so the object is still built with whatever values were set before the
    // failure.
    try {
      setRepetitions(1);
      setEndingDelay("600m");
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }


  public ConfigDataCodeRS(MemMapV0 memImage, int codeBut, int codeSeq) throws MemObjectException {
    super(memImage, codeBut, codeSeq);
    TokenRSString rsStr = (TokenRSString) findTokenByClass(TokenRSString.class);
    TokenBaudRate baudr = (TokenBaudRate) findTokenByClass(TokenBaudRate.class);
    TokenParity parity = (TokenParity) findTokenByClass(TokenParity.class);
    TokenStopBits stopbits = (TokenStopBits) findTokenByClass(TokenStopBits.class);
    TokenNumbits numbits = (TokenNumbits) findTokenByClass(TokenNumbits.class);

    // Assigns each token's value directly from the image, bypassing the token parsers that the
    // setters use. The base class then decodes the shared fields.
    rsStr.codelist = memImage.getRS232CodeString(codeBut, codeSeq);
    baudr.val = memImage.getRS232BaudRate(codeBut, codeSeq);
    numbits.val = memImage.getRS232NumBits(codeBut, codeSeq);
    parity.val = memImage.getRS232Parity(codeBut, codeSeq);
    stopbits.val = memImage.getRS232StopBits(codeBut, codeSeq);

    super.decodeMem(memImage, codeBut, codeSeq);
  }

  @Override
  public void encodeMem(MemMapV0 memImage, int codeBut, int codeSeq) throws MemObjectException {
    TokenBaudRate baudr = (TokenBaudRate) findTokenByClass(TokenBaudRate.class);
    TokenParity parity = (TokenParity) findTokenByClass(TokenParity.class);
    TokenStopBits stopbits = (TokenStopBits) findTokenByClass(TokenStopBits.class);
    TokenNumbits numbits = (TokenNumbits) findTokenByClass(TokenNumbits.class);
    TokenRSString rsStr = (TokenRSString) findTokenByClass(TokenRSString.class);

    memImage.setRS232CodeString(codeBut, codeSeq, rsStr.codelist);
    memImage.setRS232BaudRate(codeBut, codeSeq, baudr.val);
    memImage.setRS232NumBits(codeBut, codeSeq, numbits.val);
    memImage.setRS232Parity(codeBut, codeSeq, parity.val);
    memImage.setRS232StopBits(codeBut, codeSeq, stopbits.val);

    memImage.setCodeType(ConfigDataCodeRS.class, codeBut, codeSeq);

    super.encodeMem(memImage, codeBut, codeSeq);

  }

  public void setRSString(String val) throws ParseException {
    TokenRSString tok = (TokenRSString) findTokenByClass(TokenRSString.class);
    tok.parseTokenInside(val);
  }

  public String getRSString() {
    TokenRSString tok = (TokenRSString) findTokenByClass(TokenRSString.class);
    return tok.printUIString();
  }

  /**
   * Unlike setRSString, this passes val to parseToken rather than parseTokenInside; the other
   * serial setters do the same.
   */
  public void setBaud(String val) throws ParseException {
    TokenObj tok = findTokenByClass(TokenBaudRate.class);
    tok.parseToken(val);
  }

  /**
   * Returns the baud rate as text by looking the stored value up in TokenBaudRate.baudHuman.
   * getParity, getStopBits and getNumBits follow the same pattern with their own tables.
   */
  public String getBaud() {
    TokenBaudRate tok = (TokenBaudRate) findTokenByClass(TokenBaudRate.class);
    return TokenBaudRate.baudHuman.get(tok.val);
  }

  public void setParity(String val) throws ParseException {
    TokenParity tok = (TokenParity) findTokenByClass(TokenParity.class);
    tok.parseToken(val);
  }

  public String getParity() {
    TokenParity tok = (TokenParity) findTokenByClass(TokenParity.class);

    return TokenParity.parityHuman.get(tok.val);
  }

  public void setStopBits(String val) throws ParseException {
    TokenStopBits tok = (TokenStopBits) findTokenByClass(TokenStopBits.class);
    tok.parseToken(val);
  }

  public String getStopBits() {
    TokenStopBits tok = (TokenStopBits) findTokenByClass(TokenStopBits.class);
    return TokenStopBits.stopBitsHuman.get(tok.val);
  }

  public void setNumBits(String val) throws ParseException {
    TokenNumbits tok = (TokenNumbits) findTokenByClass(TokenNumbits.class);
    tok.parseToken(val);
  }

  public String getNumBits() {
    TokenNumbits tok = (TokenNumbits) findTokenByClass(TokenNumbits.class);
    return TokenNumbits.numBitsHuman.get(tok.val);
  }

  public static boolean isType(String str) throws ParseException {
    return ConfigData.findMainTag(str, "RSCODE");
  }

  /**
   * The base fields must match first. The serial settings are then compared as their table texts
   * and the RS string in its UI form, so two stored values that map to the same text compare
   * equal.
   */
  public boolean isEqual(ConfigDataCodeRS code) {
    if (!super.isEqual(code)) {
      return false;
    }
    return getBaud().equals(code.getBaud()) && getNumBits().equals(code.getNumBits())
        && getParity().equals(code.getParity()) && getStopBits().equals(code.getStopBits())
        && getRSString().equals(code.getRSString());
  }

  @Override
  public ConfigDataCodeRS clone() throws CloneNotSupportedException {
    return (ConfigDataCodeRS) super.clone();
  }

}
