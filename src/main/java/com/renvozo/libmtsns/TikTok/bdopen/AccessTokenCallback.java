package com.renvozo.libmtsns.TikTok.bdopen;

import com.renvozo.libmtsns.framwork.util.SNSLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Callback for the access token request.
 */
public final class AccessTokenCallback implements Callback
{
    @Override
    public void onFailure(Call call, IOException e)
    {
        SNSLog.error(e.toString());
    }

    @Override
    public void onResponse(Call call, Response response)
    {
        // The entry activity reads and logs the answer itself.
    }
}
