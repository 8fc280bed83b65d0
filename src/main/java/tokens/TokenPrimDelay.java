/*
 * Parses a delay written as a number and a one-letter unit, stores it in microseconds in val, and
 * prints it back in the largest unit the value reaches. parseToken multiplies by the unit's factor
 * and printValToken divides by it, with formatDelay trimming the decimals. So "1.5M" becomes
 * 90,000,000 microseconds and prints again as "1.5M".
 */
package tokens;

import java.util.Locale;

import messaging.Messages;

import parser.ParseException;

/* Delay token: a number followed by a unit suffix
(u, m, s, M, H). The value is stored in microseconds. */

public class TokenPrimDelay extends TokenObj {
  private static final String MSG_INVALID_TIME_SUFFIX = Messages.getString("TokenPrimDelay.msgInvalidTimeSuffix"); //$NON-NLS-1$
  private static final String MSG_BAD_TIME_SUFFIX= Messages.getString("TokenPrimDelay.msgBadTimeSuffix"); //$NON-NLS-1$
  private static final String MSG_INVALID_TIME= Messages.getString("TokenPrimDelay.msgInvalidTime"); //$NON-NLS-1$
  // delay time is always represented in microSeconds
  private static final char kMicroSecondSuffix = 'u';
  private static final char kMillisecondSuffix = 'm';
  private static final char kSecondSuffix = 's';
  /**
   * Unit letters are case-sensitive: lowercase m is milliseconds and uppercase M is minutes.
   */
  private static final char kMinuteSuffix = 'M';
  private static final char kHourSuffix = 'H';

  private static final double kMillisecondsFactor = 1000.00;
  private static final double kSecondsFactor = 1000000.00;
  private static final double kMinutesFactor = kSecondsFactor * 60.00;
  private static final double kHoursFactor = kMinutesFactor * 60.00;
  private static final String kTimeFormatString = "%2.3f";  //$NON-NLS-1$
  public double val;

  /**
   * Formats a delay value with up to three decimals, dropping trailing
   * zeros and a trailing decimal point.
   * @param dly value to format
   * @return formatted string 
   */
  public static String formatDelay(double dly)  {
      // Locale.US makes the decimal separator a period, which the trimming below relies on. The
      // format always gives three decimals, so the zero loop stops at the period: "10.000" becomes
      // "10" and "1.500" becomes "1.5".
      String fmtDelay = String.format(Locale.US,kTimeFormatString,dly)   ;
      while (fmtDelay.endsWith("0")) {   //$NON-NLS-1$
          fmtDelay = fmtDelay.substring(0,fmtDelay.length()-1);
      }
      if (fmtDelay.endsWith(kPeriod)) fmtDelay = fmtDelay.substring(0,fmtDelay.length()-1);
        
      return fmtDelay;
  }
  
  public void parseToken(String str) throws ParseException{
    // A bare "0" is the only form accepted without a unit.
    if (str.equals(kZero)) {
        val = 0;
      return;
    } else if (str == null || str.length() < 2) {
        throw new ParseException(String.format(MSG_INVALID_TIME,str));
    }
    // The last character is the unit and the rest is the number, so "250u" splits into 250.0 and
    // 'u'.
    String timeStringNumeric = str.substring(0,str.length()-1);
    char timeStringSuffix = str.charAt(str.length()-1);
    double timeValue = 0.0;

    try {
      timeValue = Double.parseDouble(timeStringNumeric);
    } catch (NumberFormatException nfe) {
        throw new ParseException(String.format(MSG_INVALID_TIME,str));
    }

    double timeInMicroSeconds = 0.0;
    switch (timeStringSuffix) {
      case kMicroSecondSuffix:
        timeInMicroSeconds = timeValue;
        break;
      case kMillisecondSuffix:
        timeInMicroSeconds = timeValue * kMillisecondsFactor;
        break;
      case kSecondSuffix:
        timeInMicroSeconds = timeValue * kSecondsFactor;
        break;
      case kMinuteSuffix:
        timeInMicroSeconds = timeValue * kMinutesFactor;
        break;
      case kHourSuffix:
        timeInMicroSeconds = timeValue * kHoursFactor;
        break;
      default:
          // A digit here means the unit was left off, as in "50".
          if  (timeStringSuffix >= '0' && timeStringSuffix <= '9') { 
              throw new ParseException(MSG_BAD_TIME_SUFFIX);
          } else { 
              throw new ParseException(MSG_INVALID_TIME_SUFFIX + timeStringSuffix); }
    }
    val = timeInMicroSeconds;
  }
  public String printKeyValToken()   {
    return printValToken();
  }
  public String printValToken()   {

    // Thresholds are tested from hours down, so 5000 microseconds fails the hour, minute and
    // second tests and prints as "5m".
    if (val >= kHoursFactor) return formatDelay(val / kHoursFactor) + kHourSuffix;

    if (val >= kMinutesFactor)  return formatDelay(val / kMinutesFactor) + kMinuteSuffix;

    if (val >= kSecondsFactor)  return formatDelay(val / kSecondsFactor) + kSecondSuffix;

    if (val >= kMillisecondsFactor) return formatDelay(val / kMillisecondsFactor) + kMillisecondSuffix;

    if (val == 0.0)   return kZero;            
    // Nonzero values below 1000, including any negative value, print in microseconds; for example,
    // 250 prints as "250u".
    return formatDelay(val)  + kMicroSecondSuffix;

  }
}
