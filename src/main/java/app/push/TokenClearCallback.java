package app.push;

import java.io.IOException;
import java.util.LinkedList;

import http.body.C_2;
import http.body.d_2;
import http.body.e_2;

import org.json.JSONObject;

/**
 * Local token files are deleted only after the server confirms the clear.
 */
public final class TokenClearCallback
    implements e_2
{
    public final LinkedList<String> tokens;

    public TokenClearCallback(LinkedList<String> paramLinkedList)
    {
        this.tokens = paramLinkedList;
    }

    @Override
    public final void onFailure(d_2 paramCall, IOException paramIOException)
    {
        PushSender.getLogger().error("reqTokenClear failure", paramIOException);
    }

    @Override
    public final void onResponse(d_2 paramCall, C_2 paramHttpResponse)
    {
        try
        {
            String str1 = paramHttpResponse.g.k();
            PushSender.getLogger().debug("reqTokenClear response=" + str1);
            // Only code 1 counts as success. Any other code, or a body that fails to parse, leaves
            // the files in place.
            if (new JSONObject(str1).optInt("code") == 1)
            {
                PushSender.getLogger().debug("reqTokenClear done");
                PushUtils.deleteTokenFiles(PushEnv.appContext, this.tokens);
            }
            return;
        }
        catch (Exception localException)
        {
            PushSender.getLogger().error("reqTokenClear failure2", localException);
            return;
        }
    }
}
