package tokens;

import messaging.Messages;

import parser.ParseException;

/**
 * Seven day flags, index 0 to 6 in SMTWTFS order, so "0111110" sets indexes 1 to 5.
 */
public class TokenDayMask extends TokenObj
{
    private static final String	MSG_BAD_DAY_MASK = Messages.getString("TokenDayMask.msgBadDayMask");
    public final static String	FileTag = "SMTWTFS";

	public boolean[] val = new boolean[7];

	/*
	 * Parse the token string into S,M,T,W,T,F,S enables.
	 */
	@Override
	public void parseToken(String str) throws ParseException
	{
		// Only exactly seven characters are accepted, each of them '0' or '1'.
		if (str.length() != 7)
			throw new ParseException(String.format(MSG_BAD_DAY_MASK, str));

		for (int i = 0; i < 7; i++)
		{
			if (str.charAt(i) == '0')
				val[i] = false;
			else if (str.charAt(i) == '1')
				val[i] = true;
			else
				throw new ParseException(String.format(MSG_BAD_DAY_MASK, str));
		}
	}

	/**
	 * i must be 0 to 6.
	 */
	public boolean getDayBit(int i)
	{
		return val[i];
	}

	public void setDayBit(int i, boolean b)
	{
		val[i] = b;
	}

	@Override
	public String printValToken()
	{
		String str = new String();

		for (int i = 0; i < 7; i++)
		{
			if (val[i])
				str += "1";
			else
				str += "0";
		}
		return str;
	}

    @Override
    public String printKeyValToken()
    {
        return "SMTWTFS=" + printValToken();
    }

    /**
     * Returns a deep copy of this object.
     * @return a deep copy of this object
     * @throws CloneNotSupportedException
     */
    @Override
    public TokenObj clone() throws CloneNotSupportedException
    {
        TokenDayMask newTok = (TokenDayMask)super.clone(); // handles val and others
        // A fresh array means the clone's flags do not change with the original's.
        newTok.val = new boolean[7]; // creates new object
        for(int i=0; i<7; ++i) // deepcopy
            newTok.val[i]= val[i];
        return newTok;
    }
}
