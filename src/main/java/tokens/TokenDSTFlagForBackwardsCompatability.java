package tokens;

import messaging.Messages;

/**
* class TokenDSTFlagForBackwardsCompatability
*  Use this class for reading and writing legacy DST "DAYLIGHT-SAVINGS" code set token.
*/
public class TokenDSTFlagForBackwardsCompatability extends TokenPrimBoolean
{
    public final static String	MSG_INVALID_ARGUMENT = Messages.getString("TokenDSTFlagForBackwardsCompatability.msgInvalidArgument");
    public final static
    String	FileTag = "DAYLIGHT-SAVINGS";

    @Override
    public String printKeyValToken()
    {
        // Output uses the same DAYLIGHT-SAVINGS key that FileTag names, followed by the inherited
        // boolean text.
        return "DAYLIGHT-SAVINGS=" + super.printKeyValToken();
    }
}
