package com.renvozo.libmtsns.TikTok.bdopen;

import handler.ResponseCallback;
import base.BaseRequest;
import base.HdrConverter;

import eventhub.EventHub;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import apifactory.ApiServiceProvider;
import authorize.AuthResponse;
import event.StatusEvent;
import network.HttpClient;
import network.RequestCallback;
import network.RequestManager;
import app.share.ShareDispatcher;
import app.http.HttpRequest2;
import sdkinit.ShareSdkInit;
import share.ShareResponse;
import task.HttpTask;
import task.TaskRequest;

import com.renvozo.libmtsns.framwork.util.SNSLog;

import http.body.HttpResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import support.EncryptedPreferences;

/**
 * 所有SDK请求最终的响应入口
 */
public class TikTokEntryActivity extends Activity
{
    public ShareDispatcher apiClient;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!ShareSdkInit.initialized)
        {
            SNSLog.debug("BdEntryActivity " + "初始化initTiktokConfig");
            ShareSdkInit.init(this);
        }
        SNSLog.debug("BdEntryActivity share PlatformTikTok  create");
        apiClient = ApiServiceProvider.create(this);
        SNSLog.debug("BdEntryActivity share PlatformTikTok  create finish");
        // Hands the launching intent to the SDK, which reports back through AuthResponseHandler.
        apiClient.dispatch(getIntent(), new AuthResponseHandler());
    }

    @Override
    public final void onPointerCaptureChanged(boolean hasCapture)
    {

    }

    /**
     * Acts on response type 4 (share) and type 2 (auth); any other type is ignored and leaves the
     * activity open.
     */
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
                case 4:
                    // Forwards the share error code as a StatusEvent to the registered platform,
                    // then closes this activity.
                    ShareResponse shareResponse = (ShareResponse)response;
                    StatusEvent event = new StatusEvent();
                    event.status = shareResponse.errorCode;
                    EventHub.getDefault().post(event);
                    finish();
                    break;
                case 2:
                    // The auth code is exchanged on a separate thread, because Android forbids
                    // network calls on the main thread. This branch does not finish the activity.
                    final AuthResponse authResponse = (AuthResponse)response;
                    SNSLog.debug("authCode received");
                    Toast.makeText(TikTokEntryActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    SNSLog.error("BdEntryActivity onResp");
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            super.run();
                            // Key and secret come from the same preferences file that the request
                            // parameters below are built from.
                            String key = EncryptedPreferences.open(TikTokEntryActivity.this, "com_tiktok_sdk_android").getString("appkey", "");
                            String secret = EncryptedPreferences.open(TikTokEntryActivity.this, "com_tiktok_sdk_android").getString("appSecret", "");
                            String code = authResponse.authCode;
                            AccessTokenCallback callback = new AccessTokenCallback();

                            HashMap<String, Object> params = new HashMap<>();
                            params.put("client_key", key);
                            params.put("client_secret", secret);
                            params.put("code", code);
                            // Parameters for an authorization_code grant: the client key and
                            // secret plus the received code.
                            params.put("grant_type", "authorization_code");
                            TaskRequest task = new TaskRequest();
                            task.params = params;

                            // lazily create the shared request manager and its http client
                            if (RequestManager.instance == null)
                            {
                                RequestManager newManager = new RequestManager();
                                if (RequestManager.client == null)
                                {
                                    if (HttpClient.instance == null)
                                    {
                                        // Double-checked under the class lock so that threads
                                        // racing here create only one HttpClient.
                                        synchronized (HttpClient.class)
                                        {
                                            if (HttpClient.instance == null)
                                            {
                                                HttpClient.instance = new HttpClient();
                                            }
                                        }
                                    }
                                    RequestManager.client = HttpClient.instance;
                                }
                                RequestManager.instance = newManager;
                            }
                            // A single task, so the request index passed to RequestCallback is
                            // always 0.
                            TaskRequest[] tasks = {task};
                            HttpClient client = RequestManager.client;
                            String url = "https://open.douyin.com/oauth/access_token";
                            for (int i = 0; i < tasks.length; i++)
                            {
                                TaskRequest current = tasks[i];
                                if (TextUtils.isEmpty(url))
                                {
                                    SNSLog.error("request url is empty!");
                                    continue;
                                }
                                SNSLog.info("request url=" + url);
                                // Wall-clock milliseconds at request creation; used only for the
                                // callback and the log.
                                long sessionId = System.currentTimeMillis();
                                HttpRequest2 request = new HttpRequest2();
                                request.setUrl(url);
                                HashMap requestParams = current.params;
                                request.callback = new RequestCallback(1, i, callback, current, sessionId);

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
                                // In multipart mode, null values and values that are neither File
                                // nor String are dropped.
                                if (hasFile)
                                {
                                    for (String name : (Set<String>)requestParams.keySet())
                                    {
                                        Object value = requestParams.get(name);
                                        if (value != null)
                                        {
                                            if (value instanceof File)
                                            {
                                                if (name != null)
                                                {
                                                    request.fileParams.put(name, (File)value);
                                                }
                                                continue;
                                            }
                                            if (value instanceof String)
                                            {
                                                if (name != null)
                                                {
                                                    request.params.put(name, (String)value);
                                                }
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    // In plain mode every value is sent as its toString text.
                                    for (String name : (Set<String>)requestParams.keySet())
                                    {
                                        String value = requestParams.get(name).toString();
                                        if (name != null && value != null)
                                        {
                                            request.params.put(name, value);
                                        }
                                    }
                                }

                                HttpTask httpTask = new HttpTask();
                                // The shared task list is created on first use, and this task is
                                // added under its lock before the request runs.
                                if (HttpClient.tasks == null)
                                {
                                    HttpClient.tasks = new ArrayList<>();
                                }
                                synchronized (HttpClient.tasks)
                                {
                                    HttpClient.tasks.add(httpTask);
                                }
                                HttpClient.Result result = new HttpClient.Result();
                                // Starts empty, so a request that throws before any response
                                // leaves an empty body.
                                result.body = "";
                                try
                                {
                                    HttpResponse httpResponse = client.httpEngine.execute(request).response;
                                    result.code = httpResponse.code;
                                    String text;
                                    try
                                    {
                                        // An unreadable body becomes null while the status code is
                                        // kept.
                                        text = httpResponse.body.string();
                                    } catch (IOException e)
                                    {
                                        e.printStackTrace();
                                        text = null;
                                    }
                                    result.body = text;
                                } catch (Exception e)
                                {
                                    // Any exception from execute is stored and logged, and the
                                    // status code is left unassigned.
                                    result.exception = e;
                                    SNSLog.error(e.toString());
                                }
                                // Only a non-200 status with an empty body counts as failure; a
                                // non-200 status that carries a body falls through to the logging
                                // below.
                                if (result.code != 200 && TextUtils.isEmpty(result.body))
                                {
                                    ArrayList<HttpTask> runningTasks = HttpClient.tasks;
                                    if (runningTasks != null)
                                    {
                                        synchronized (runningTasks)
                                        {
                                            // Another thread may already have removed this task,
                                            // so removal is checked under the lock.
                                            if (HttpClient.tasks.contains(httpTask))
                                            {
                                                SNSLog.info("httpTasks.contains(task)");
                                                HttpClient.tasks.remove(httpTask);
                                                SNSLog.error("url:" + url + "  errorCode:" + result.code + "  e:" + result.exception);
                                            }
                                            else
                                            {
                                                SNSLog.info("httpTasks no contains(task)");
                                            }
                                            return;
                                        }
                                    }
                                    return;
                                }
                                // Logs only the URL, session id and body length, never the body
                                // itself. The thread ends after the first task.
                                String body = result.body;
                                SNSLog.error("url:" + url);
                                SNSLog.error("sessionId:" + sessionId);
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
            // Only shows a toast; the activity stays open.
            Toast.makeText(TikTokEntryActivity.this, "intent出错啦", Toast.LENGTH_LONG).show();
        }
    }

}
