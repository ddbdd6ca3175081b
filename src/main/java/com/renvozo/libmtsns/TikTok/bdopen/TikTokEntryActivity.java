/*
 * Receives the responses that the share SDK routes to this activity and acts on them. onCreate
 * runs the SDK set-up when ShareSdkInit reports it has not run, builds a dispatcher from
 * ApiServiceProvider and hands it the launching intent with an AuthResponseHandler. A share
 * response (type 4) is forwarded as a StatusEvent over EventBus, where PlatformTikTok turns it
 * into a result, and the activity finishes. A successful auth response (type 2) starts a
 * background thread that reads the stored app key and secret, posts them with the auth code as a
 * form to the access-token endpoint and logs only the outcome.
 */
package com.renvozo.libmtsns.TikTok.bdopen;

import handler.ResponseCallback;
import base.BaseRequest;
import base.HdrConverter;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import apifactory.ApiServiceProvider;
import authorize.AuthResponse;
import event.StatusEvent;
import app.share.ShareDispatcher;
import sdkinit.ShareSdkInit;
import share.ShareResponse;

import com.renvozo.libmtsns.framwork.util.SNSLog;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import support.EncryptedPreferences;

/**
 * 所有SDK请求最终的响应入口
 */
public class TikTokEntryActivity extends Activity
{
    /**
     * Created in onCreate for each instance, before the intent is dispatched.
     */
    public ShareDispatcher apiClient;
    /**
     * The client of the token exchange, created on first use and shared by all instances.
     */
    public static volatile OkHttpClient httpClient;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set-up runs only when the flag is false, and it comes before ApiServiceProvider.create
        // so the dispatcher is built after it.
        if (!ShareSdkInit.initialized)
        {
            SNSLog.debug("BdEntryActivity " + "初始化initTiktokConfig");
            ShareSdkInit.init(this);
        }
        SNSLog.debug("BdEntryActivity share PlatformTikTok  create");
        apiClient = ApiServiceProvider.create(this);
        SNSLog.debug("BdEntryActivity share PlatformTikTok  create finish");
        // A new handler is passed for each dispatch; its callbacks use this activity for toasts
        // and finish.
        apiClient.dispatch(getIntent(), new AuthResponseHandler());
    }

    @Override
    public final void onPointerCaptureChanged(boolean hasCapture)
    {

    }

    public final class AuthResponseHandler implements ResponseCallback
    {
        @Override
        public void onRequest(BaseRequest request)
        {
        }

        @Override
        public void onResponse(HdrConverter response)
        {
            switch (response.getType())
            {
                // Share result: its errorCode becomes the event status, which PlatformTikTok maps
                // (0 to success, -2 to -1008, anything else to -1011), and the activity closes;
                // only this branch calls finish.
                case 4:
                    ShareResponse shareResponse = (ShareResponse)response;
                    StatusEvent event = new StatusEvent();
                    event.status = shareResponse.errorCode;
                    EventBus.getDefault().post(event);
                    finish();
                    break;
                // Sign-in result: nothing is done when errorCode is non-zero; on success the code
                // is exchanged for a token off this thread.
                case 2:
                    final AuthResponse authResponse = (AuthResponse)response;
                    // A failed or cancelled sign-in carries a non-zero error code and no code to
                    // exchange.
                    if (authResponse.errorCode != 0)
                    {
                        break;
                    }
                    SNSLog.debug("authCode received");
                    Toast.makeText(TikTokEntryActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    SNSLog.error("BdEntryActivity onResp");
                    // call.execute below blocks until the server answers, so the exchange runs on
                    // its own thread; the thread captures authResponse and this activity.
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            super.run();
                            // Both values come from the same encrypted preferences file; a missing
                            // key yields an empty string, which is still sent.
                            String key = EncryptedPreferences.open(TikTokEntryActivity.this, "com_tiktok_sdk_android").getString("appkey", "");
                            String secret = EncryptedPreferences.open(TikTokEntryActivity.this, "com_tiktok_sdk_android").getString("appSecret", "");
                            String code = authResponse.authCode;
                            AccessTokenCallback callback = new AccessTokenCallback();

                            // All four values are strings, so the scan below finds no File and the
                            // request is sent as a url-encoded form.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("client_key", key);
                            params.put("client_secret", secret);
                            params.put("code", code);
                            params.put("grant_type", "authorization_code");
                            // lazily create the shared http client
                            if (httpClient == null)
                            {
                                // Double-checked under the class lock so that threads racing
                                // here create only one client.
                                synchronized (TikTokEntryActivity.class)
                                {
                                    if (httpClient == null)
                                    {
                                        httpClient = new OkHttpClient();
                                    }
                                }
                            }
                            // A single request, so the request index is always 0.
                            HashMap[] tasks = {params};
                            OkHttpClient client = httpClient;
                            String url = "https://open.douyin.com/oauth/access_token";
                            for (int i = 0; i < tasks.length; i++)
                            {
                                HashMap requestParams = tasks[i];
                                // The url is a non-empty constant, so this check never skips the
                                // request here.
                                if (TextUtils.isEmpty(url))
                                {
                                    SNSLog.error("request url is empty!");
                                    continue;
                                }
                                SNSLog.info("request url=" + url);
                                // Wall-clock milliseconds at request creation; used only for the
                                // log.
                                long sessionId = System.currentTimeMillis();

                                // file values make a multipart request, otherwise every value is sent as a string
                                boolean hasFile = false;
                                Iterator iterator = requestParams.keySet().iterator();
                                while (iterator.hasNext())
                                {
                                    if (requestParams.get((String)iterator.next()) instanceof File)
                                    {
                                        hasFile = true;
                                        break;
                                    }
                                }
                                RequestBody requestBody;
                                if (hasFile)
                                {
                                    // Multipart form: null values are skipped, File values become
                                    // file parts named after the file, String values become plain
                                    // parts, and any other type is left out.
                                    MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                                    for (String name : (Set<String>)requestParams.keySet())
                                    {
                                        Object value = requestParams.get(name);
                                        if (value != null)
                                        {
                                            if (value instanceof File)
                                            {
                                                if (name != null)
                                                {
                                                    // The null media type leaves the part without a
                                                    // content type.
                                                    multipart.addFormDataPart(name, ((File)value).getName(), RequestBody.create((File)value, null));
                                                }
                                                continue;
                                            }
                                            if (value instanceof String)
                                            {
                                                if (name != null)
                                                {
                                                    multipart.addFormDataPart(name, (String)value);
                                                }
                                            }
                                        }
                                    }
                                    requestBody = multipart.build();
                                }
                                else
                                {
                                    // Each value is turned into text with toString and added as a
                                    // form field; for the token request these are the four strings
                                    // above.
                                    FormBody.Builder form = new FormBody.Builder();
                                    for (String name : (Set<String>)requestParams.keySet())
                                    {
                                        String value = requestParams.get(name).toString();
                                        if (name != null && value != null)
                                        {
                                            form.add(name, value);
                                        }
                                    }
                                    requestBody = form.build();
                                }

                                // POST to the endpoint; execute blocks this thread until the
                                // response arrives or an IOException is thrown.
                                Call call = client.newCall(new Request.Builder().url(url).post(requestBody).build());
                                int resultCode = 0;
                                String resultBody = "";
                                Exception resultException = null;
                                // try-with-resources closes the response after the body has been
                                // read and the callback has run.
                                try (Response httpResponse = call.execute())
                                {
                                    resultCode = httpResponse.code();
                                    String text;
                                    try
                                    {
                                        // The body can be read only once; a read failure leaves
                                        // text null rather than failing the whole call.
                                        text = httpResponse.body().string();
                                    } catch (IOException e)
                                    {
                                        e.printStackTrace();
                                        text = null;
                                    }
                                    resultBody = text;
                                    // AccessTokenCallback.onResponse does nothing, so the body
                                    // read above is the only use of the response.
                                    callback.onResponse(call, httpResponse);
                                } catch (IOException e)
                                {
                                    // A failed request is stored and handed to the callback, and
                                    // the status code is left unassigned.
                                    resultException = e;
                                    callback.onFailure(call, e);
                                }
                                // Stops when the status is not 200 and there is no body. For
                                // example, an IOException leaves resultCode 0 and resultBody
                                // empty, so this returns; a 400 with a JSON error body goes on to
                                // the logging below.
                                if (resultCode != 200 && TextUtils.isEmpty(resultBody))
                                {
                                    SNSLog.error("url:" + url + "  errorCode:" + resultCode + "  e:" + resultException);
                                    return;
                                }
                                String body = resultBody;
                                SNSLog.error("url:" + url);
                                SNSLog.error("sessionId:" + sessionId);
                                // Only the length of the answer is logged, never its content; a
                                // null body from a failed read counts as 0.
                                SNSLog.error("result length:" + (body == null ? 0 : body.length()));
                                return;
                            }
                        }
                    }.start();
                    break;
            }
        }

        @Override
        public void onIntentError()
        {
            // Only a long toast is shown; this handler does not call finish.
            Toast.makeText(TikTokEntryActivity.this, "intent出错啦", Toast.LENGTH_LONG).show();
        }
    }

}
