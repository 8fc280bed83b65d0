/*
 * Holds the file-format line as one TokenFileFormat token. It exposes that token's number
 * alongside the current format number defined by TokenFileFormat.
 */
package parser;

import java.util.Vector;

import tokens.TokenFileFormat;

public class ConfigDataFileFormat extends ConfigData {
  private static Vector<KeyValueType> Tags;

  static {
    Tags = new Vector<KeyValueType>();

    Tags.add(new KeyValueType("FILE-FORMAT", TokenFileFormat.class, true));
    Tags.add(new KeyValueType("2", TokenFileFormat.class, true));
  }

  /**
   * Create blank
   */
  public ConfigDataFileFormat() {
    super();
  }

  public ConfigDataFileFormat(String line) throws ParseException {
    super(line);
  }

  public static boolean isType(String str) throws ParseException {
    return ConfigData.findMainTag(str, "FILE-FORMAT");
  }

  @Override
  Vector<KeyValueType> GrammerTags() {
    return Tags;
  }

  /**
   * Returns null rather than an empty Vector for both subscript lists.
   */
  @Override
  Vector<String> primarySubscripts() {
    return null;
  }

  @Override
  Vector<String> secondarySubscripts() {
    return null;
  }

  /**
   * Unlike getFileFormatNumber, this ignores the parsed token and converts the TokenFileFormat
   * constant with Integer.valueOf, then unboxes it.
   */
  public int getCurrentFileFormatNumber() {
    return Integer.valueOf(TokenFileFormat.CurrentFileFormatNumber);
  }

  public int getFileFormatNumber() {
    TokenFileFormat tok = (TokenFileFormat) findTokenByClass(TokenFileFormat.class);
    return tok.fileFormatNumber;
  }

  /**
   * Writes the number into the token field directly, with no parsing or range check.
   */
  public void setFileFormatNumber(int i) {
    TokenFileFormat tok = (TokenFileFormat) findTokenByClass(TokenFileFormat.class);
    tok.fileFormatNumber = i;
  }
}
