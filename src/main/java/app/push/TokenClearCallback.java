/*
 * Handles the asynchronous OkHttp reply to a token-clear request. Only a JSON body with code 1
 * leads to deleting the local token files for the tokens it was built with; transport errors,
 * other codes and unparsable bodies are only logged.
 */
package app.push;

import java.io.IOException;
import java.util.LinkedList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class TokenClearCallback
    implements Callback
{
    public final LinkedList<String> tokens;

    public TokenClearCallback(LinkedList<String> paramLinkedList)
    {
        this.tokens = paramLinkedList;
    }

    @Override
    public final void onFailure(Call paramCall, IOException paramIOException)
    {
        PushSender.getLogger().error("reqTokenClear failure", paramIOException);
    }

    @Override
    public final void onResponse(Call paramCall, Response paramHttpResponse)
    {
        try
        {
            String str1 = paramHttpResponse.body().string();
            PushSender.getLogger().debug("reqTokenClear response=" + str1);
            if (new JSONObject(str1).optInt("code") == 1)
            {
                PushSender.getLogger().debug("reqTokenClear done");
                // Uses the shared app context, so deleteTokenFiles does nothing while that context
                // is still null.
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
