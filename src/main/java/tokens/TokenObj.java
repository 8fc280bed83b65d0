/*
 * Abstract base for configuration tokens: each subclass parses one text value with parseToken and
 * prints it back with printValToken, or with printKeyValToken for key-value output. createToken
 * and initToken build a token from its class and optional text. tokenizeWithException splits
 * delimited lists while keeping quoted parts whole. clone copies a token by printing it and
 * parsing the result into the copy. Shared string constants are kept here for subclasses.
 */
package tokens;

import java.util.Vector;

import parser.ParseException;

/** Basic token object, everything revolves around this so everything
 * is a sub-object
 * Easy to clone
 */

public abstract class TokenObj implements Cloneable {
    abstract public void parseToken(String parseMe) throws ParseException;
    abstract public String printKeyValToken();
    abstract public String printValToken();
    // Create an object based on the class as appropriate
    static public  TokenObj createToken(Class cls) {
        TokenObj obj = null;
        if  (cls == TokenRepetitions.class) {
            obj = new  TokenRepetitions();
        } else if (cls == TokenDSTFlagForBackwardsCompatability.class ) {
            obj = new TokenDSTFlagForBackwardsCompatability();
        } else if (cls == TokenInactivityTimer.class ) {
            obj = new TokenInactivityTimer();
        } else if (cls == TokenCodeName.class) {
            obj = new TokenCodeName();
        } else if (cls == TokenFileFormat.class) {
            obj = new TokenFileFormat();
        } else if (cls == TokenRSString.class) {
            obj = new TokenRSString();
        } else if (cls == TokenEndingDelay.class) {
            obj = new TokenEndingDelay();
        } else if  (cls == TokenBaudRate.class) {
            obj = new  TokenBaudRate();
        } else if (cls == TokenParity.class) {
            obj = new TokenParity();
        } else if  (cls == TokenStopBits.class) {
            obj = new  TokenStopBits();
        } else if (cls == TokenNumbits.class) {
            obj = new TokenNumbits();
        } else if  (cls == TokenIRString.class) {
            obj = new  TokenIRString();
        } else if (cls == TokenCarrier.class) {
            obj = new TokenCarrier();
        } else if  (cls == TokenDelayTable.class) {
            obj = new TokenDelayTable();
        } else if (cls == TokenSecCode.class) {
            obj = new TokenSecCode();
        } else if (cls == TokenEvent.class) {
            obj = new TokenEvent();
        } else if  (cls == TokenStartTime.class) {
            obj = new TokenStartTime();
        } else if (cls == TokenStartDate.class) {
            obj = new TokenStartDate();
        } else if (cls == TokenEndDate.class) {
            obj = new TokenEndDate();
        } else if (cls == TokenDayMask.class) {
            obj = new TokenDayMask();
        } else if (cls == TokenPrimBoolean.class) {
            obj = new TokenPrimBoolean();
        } else if (cls == TokenClickSound.class) {
            obj = new TokenClickSound();
        } else if (cls == TokenMacroMode.class)    {
            obj = new TokenMacroMode();
        } else if  (cls == TokenSecCodeActive.class) {
            obj = new TokenSecCodeActive();
        } else if (cls == TokenScheduleActive.class) {
            obj = new TokenScheduleActive();
        } else if (cls == TokenButtonSections.class) {
            obj = new TokenButtonSections();
        } else if (cls == TokenDSTActiveFlag.class) {
            obj = new TokenDSTActiveFlag();
        } else if (cls == TokenDSTLocale.class) {
            obj = new TokenDSTLocale();
        } else if (cls == TokenDSTUseLocaleSettingsFlag.class) {
            obj = new TokenDSTUseLocaleSettingsFlag();
        } else if (cls == TokenDSTLocaleObservesDSTFlag.class) {
            obj = new TokenDSTLocaleObservesDSTFlag();
        } else if (cls == TokenStartMonth.class) {
            obj = new TokenStartMonth();
        } else if (cls == TokenDSTComputedStartDateFlag.class) {
            obj = new TokenDSTComputedStartDateFlag();
        } else if (cls == TokenDSTComputedStartDateRules.class) {
            obj = new TokenDSTComputedStartDateRules();
        } else if (cls == TokenStartDay.class) {
            obj = new TokenStartDay();
        } else if (cls == TokenEndMonth.class) {
            obj = new TokenEndMonth();
        } else if (cls == TokenDSTComputedEndDateFlag.class) {
            obj = new TokenDSTComputedEndDateFlag();
        } else if (cls == TokenDSTComputedEndDateRules.class) {
            obj = new TokenDSTComputedEndDateRules();
        } else if (cls == TokenEndDay.class) {
            obj = new TokenEndDay();
        } else if (cls == TokenEndTime.class) {
            obj = new TokenEndTime();
        }
        return obj;
    }
    /**
     * With a null tok the token keeps its constructor defaults; otherwise the text is parsed and
     * any ParseException propagates to the caller.
     */
    static public TokenObj initToken (Class cls, String tok) throws ParseException{
        TokenObj obj = createToken(cls);
        if (tok != null)    {
            obj.parseToken(tok);        
        }
        return obj;
    }
    static protected final String kEqualsSign = "="; //$NON-NLS-1$
    static protected final String kBlankStr = ""; //$NON-NLS-1$
    static protected final String kComma = ","; //$NON-NLS-1$
    static protected final String kDoubleQuotes = "\""; //$NON-NLS-1$
    static protected final String kSingleQuote = "'"; //$NON-NLS-1$
    
    static protected final String kZero = "0"; //$NON-NLS-1$
    static protected final String kOne = "1"; //$NON-NLS-1$
    static protected final String kPeriod = "."; //$NON-NLS-1$
    static protected final String kSlash = "/"; //$NON-NLS-1$
    /**
     * Holds a backslash before the bar, the escaped form that matches a literal "|" when used as a
     * regular expression.
     */
    static protected final String kBar  = "\\|"; //$NON-NLS-1$
    
    /* Splits on the delimiter, except inside quoted sections given by
     * exceptionPairs (opening char, optional closing char), which are
     * kept intact including their delimiters.
     */
    static public final Vector<String> tokenizeWithException(
            String str,
            char delimiter,  
            Vector<String> exceptionPairs
            )   {
        Vector<String> result = new Vector<String>();
        String tokAccumulator = new String();
        // inException is true between an opening character and its closer. exceptionEnder is the
        // closer: the second character of the pair, or, for a one-character entry such as "'", the
        // same character again.
        boolean inException = false;
        char exceptionEnder = 0;

        for (int i=0; i<str.length(); i++)  {
            if (inException)    {
                // check for closing sequence
                if (str.charAt(i) == exceptionEnder && inException)    {
                    inException = false;
                } 
                tokAccumulator += str.charAt(i);
            } else {
                // check for opening sequence
                if (exceptionPairs != null) {
                  for (String exception : exceptionPairs) {
                    // The opening character is appended here, and because inException is now true
                    // the delimiter check below skips it.
                    if ( str.charAt(i) == exception.charAt(0) )  {
                        inException = true;
                        exceptionEnder = exception.length() > 1 ?
                                exception.charAt(1) : exception.charAt(0);
                        tokAccumulator += str.charAt(i);
                    }
                }
                }
                if (!inException)   {
                    // Process normally
                    if (str.charAt(i) == delimiter) {
                        result.add( tokAccumulator.trim());
                        tokAccumulator = new String();
                    } else {
                        tokAccumulator += str.charAt(i);
                    }
                }
            }
        }
        // add the remaining token
        if (tokAccumulator.length() > 0 )   {
            result.add( tokAccumulator.trim());
        }
        return result;
    }
    @Override
public TokenObj clone() throws CloneNotSupportedException{
        // super.clone gives a field-by-field copy that still shares referenced objects with the
        // original. Reparsing printValToken into the copy lets parseToken reassign the copy's
        // fields from the printed form.
        TokenObj newTok = (TokenObj) super.clone();
        try {
        newTok.parseToken(printValToken());
        return newTok;
        } catch (ParseException e) {
            e.printStackTrace();
            throw new CloneNotSupportedException(e.getMessage());
        }
    }
    
}
