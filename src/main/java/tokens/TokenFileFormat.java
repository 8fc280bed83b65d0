/*
 * Reads the file-format number and accepts any integer not above the current format "2", but
 * always records and writes the current format. Unlike its byte parent, the parsed value gets no
 * 0–255 range check.
 */
package tokens;

import messaging.Messages;

import parser.ParseException;

public class TokenFileFormat extends TokenPrimByte {
    private  static final String MSG_UNSUPPORTED_FILE_FORMAT= Messages.getString("TokenFileFormat.msgUnsupportedFormat"); //$NON-NLS-1$

    public static final String FileTag  = "FILE-FORMAT"; //$NON-NLS-1$
    public static final String CurrentFileFormatNumber="2"; //$NON-NLS-1$
    public Integer fileFormatNumber =Integer.valueOf(CurrentFileFormatNumber);
    /*
    FILE-FORMAT=<integer>
    Any format up to the current one is accepted and treated as the current format.
     */
    @Override
    public void parseToken(String str) throws ParseException{
        try {
            val = Integer.valueOf(str);
        } catch (NumberFormatException e) {
            throw new ParseException(MSG_UNSUPPORTED_FILE_FORMAT);
        }
        // For example, "1" passes and leaves fileFormatNumber at 2, while "3" or "abc" raise the
        // same unsupported-format error.
        if (val <= Integer.valueOf(CurrentFileFormatNumber))  {
            fileFormatNumber = Integer.valueOf(CurrentFileFormatNumber);
        } else {
            throw new ParseException(MSG_UNSUPPORTED_FILE_FORMAT);
        }
    }
     /**
      * Ignores the parsed value, so a file read as format 1 is written back as "=2".
      */
     public String printKeyValToken()   {
        return "=" + CurrentFileFormatNumber; //$NON-NLS-1$
    }
}
