/*
 * Holds a code name as four parts: manufacturer, model, command and program revision. parseToken
 * passes the text to the parent, then splits val on commas into nameParts. printValToken joins the
 * parts again inside double quotes. clone gives each copy its own parts array.
 */
package tokens;

import messaging.Messages;

import parser.ParseException;

public class TokenCodeName extends TokenPrimString
{
    private static final String MSG_NAME_TOO_LONG = Messages.getString("TokenCodeName.msgNameTooLong");
    private static final String MSG_COMMAND = Messages.getString("TokenCodeName.msgCommand");
    private static final String MSG_MODEL = Messages.getString("TokenCodeName.msgModel");
    private static final String MSG_MANUFACTURER = Messages.getString("TokenCodeName.msgManufacturer");
    private static final String MSG_REVISION_TOO_LONG = Messages.getString("TokenCodeName.msgRevisionToLong");
    private String[] nameParts= new String[4];
    public final static String  FileTag = "CODENAME";

    public void setNameParts(int idx, String txt) throws ParseException
    {
        // The revision (index 3) may hold one character at most, and indexes 0 to 2 may hold up to
        // 15. The message names the part, so a 16-character text at index 1 reports the model
        // label.
        if(idx==3 && txt.length()>1)
        {
            throw new ParseException(MSG_REVISION_TOO_LONG);
        }
        if (txt.length() > 15)
        {
            String codePartName= "";

            switch(idx)
            {
            case 0: codePartName= MSG_MANUFACTURER; break;
            case 1: codePartName= MSG_MODEL; break;
            case 2: codePartName= MSG_COMMAND; break;
            default: break;
            }

            throw new ParseException(String.format(MSG_NAME_TOO_LONG, codePartName));
        }
        nameParts[idx] = txt;
    }

    public String getNameParts(int idx)
    {
        return nameParts[idx];
    }

    public TokenCodeName()
    {
        // Every part starts empty, so printing before any parse gives ",,," in double quotes.
        for (int i= 0; i<nameParts.length; ++i)
            nameParts[i]= "";
    }

    /**
     * Parse code name string and split it into the different line components:
     * Manufacturer,Model#,Command,Program Revision.
	 */
    @Override
    public void parseToken(String str) throws ParseException
	{
		super.parseToken(str);

        // String.split drops trailing empty fields, and fields past the fourth are ignored, so
        // "MFR,M100,PWR" leaves the revision empty. Parsed parts skip the setNameParts length
        // checks.
        String parts[]= val.split(",");
        for(int i= 0; i<4; ++i)
            nameParts[i]= parts.length > i ? parts[i] : "";
	}

    /**
     * Print manufacturer,model,command,revision string including double-quotes.
     */
    @Override
    public String printValToken()
	{
        String str= "";
        for (int i= 0; i<4; ++i)  // note: loop limit constant because always 3 separators
            str += (i>0 ? "," : "") + nameParts[i];
        return "\"" + str + "\"";
	}

    @Override
    public String printKeyValToken()
    {
        return "CODENAME=" + printValToken();
    }

    /**
     * Returns a deep copy of this object.
     * @return a deep copy of this object
     * @throws CloneNotSupportedException
     */
    @Override
    public TokenCodeName clone() throws CloneNotSupportedException
    {
        TokenCodeName newTok = (TokenCodeName) super.clone(); // handles val and others
        // A fresh array of copied strings means setNameParts on the copy cannot change this
        // token's parts.
        newTok.nameParts= new String[4];
        for(int i=0; i<4; ++i)
            newTok.nameParts[i]= new String(nameParts[i]);
        return newTok;
    }
}
