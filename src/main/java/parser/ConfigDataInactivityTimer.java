/*
 * Keeps the inactivity-shutdown setting as one TokenInactivityTimer value in hours. The value
 * comes from a parsed line, a default of 0, or a MemMapV0 image, and encodeMem writes it back.
 */
package parser;

import java.util.Vector;

import tokens.TokenInactivityTimer;

/**
 * Timer to shut down the hardware after inactivity. Units: hrs until timer goes off.
 */
public class ConfigDataInactivityTimer extends ConfigData {
  public ConfigDataInactivityTimer(String line) throws ParseException {
    super(line);
  }

  public ConfigDataInactivityTimer() {
    super();
    setInactivityTimer(0);
  }

  /**
   * Relies on the implicit no-argument super constructor before copying the hours value from the
   * image.
   */
  public ConfigDataInactivityTimer(MemMapV0 mem) {
    setInactivityTimer(mem.getInactivityTimer());
  }

  public void encodeMem(MemMapV0 mem) {
    mem.setInactivityTimer(getInactivityTimer());
  }

  /**
   * Stores hrs as given, with no range check.
   */
  public void setInactivityTimer(int hrs) {
    TokenInactivityTimer tok = (TokenInactivityTimer) findTokenByClass(TokenInactivityTimer.class);
    tok.val = hrs;
  }

  public int getInactivityTimer() {
    TokenInactivityTimer tok = (TokenInactivityTimer) findTokenByClass(TokenInactivityTimer.class);
    return tok.val;
  }

  public static boolean isType(String str) throws ParseException {
    return ConfigData.findMainTag(str, "INACTIVITY-SHUTDOWN");
  }

  /**
   * Although declared after the methods, it is filled by a static block once when the class loads,
   * so it is ready before any instance calls GrammerTags.
   */
  private static Vector<KeyValueType> Tags;

  static {
    Tags = new Vector<KeyValueType>();

    Tags.add(new KeyValueType("INACTIVITY-SHUTDOWN", TokenInactivityTimer.class,
        true));
  }

  @Override
  Vector<KeyValueType> GrammerTags() {
    return Tags;
  }

  @Override
  Vector<String> primarySubscripts() {
    return null;
  }

  @Override
  Vector<String> secondarySubscripts() {
    return null;
  }

  /**
   * Compares only the hour counts.
   */
  public boolean isEqual(ConfigDataInactivityTimer inactTimer) {
    return getInactivityTimer() == inactTimer.getInactivityTimer();
  }
}
