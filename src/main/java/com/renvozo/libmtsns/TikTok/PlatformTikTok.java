package com.renvozo.libmtsns.TikTok;

import eventhub.EventHandler;
import eventhub.EventHub;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.sdk.open.tiktok.base.e_2;
import com.bytedance.sdk.open.tiktok.base.f_2;
import com.bytedance.sdk.open.tiktok.base.h_2;
import com.bytedance.sdk.open.tiktok.share.Share$Format;
import com.renvozo.libmtsns.framwork.i.PlatformBase;
import com.renvozo.libmtsns.framwork.util.SNSLog;

import java.util.ArrayList;

import apifactory.ApiServiceProvider;
import event.StatusEvent;
import app.share.ShareDispatcher;
import result.ShareResult;
import sdkinit.ShareSdkInit;
import share.OpenShareRequest;
import support.ShareUtils;

/**
 * 分享到字节跳动
 */
public class PlatformTikTok extends PlatformBase
{
    /**
     * The packages are tried in this order, and the first one installed receives the request. When
     * both are installed, this order decides which app is targeted.
     */
    public final static String[] packageNames = new String[]{"com.ss.android.ugc.trill", "com.zhiliaoapp.musically"};//包名是写死的
    /**
     * Recreated from the current active activity on every AuthRequest or ShareRequest.
     */
    public ShareDispatcher apiClient;
    /**
     * The code every asynchronous result is posted under: 7002 for AuthRequest, 7003 for
     * ShareRequest. onEvent reads it later, so the most recent share call decides the code of a
     * status that arrives afterwards.
     */
    public int errorCode;
    /**
     * Set only after ShareSdkInit.init has returned.
     */
    public final boolean initialized;
    /**
     * Holds the last content passed to share, whatever its type.
     */
    public ShareContent2 request;

    public PlatformTikTok(Activity activity)
    {
        // The SDK is initialised against the active activity before any share can build a client.
        super(activity);
        ShareSdkInit.init(getActiveActivity());
        initialized = true;
    }

    @Override
    public final void share(final ShareContent2 content)
    {
        request = content;
        if (checkContext())
        {
            // Guarded so repeated share calls register this instance only once. It stays
            // registered so that the StatusEvent sent from the entry activity reaches onEvent.
            if (!EventHub.getDefault().isRegistered(this))
            {
                EventHub.getDefault().register(this);
            }
            if (content instanceof AuthRequest)
            {
                final AuthRequest content1 = (AuthRequest)content;

                // Assigned before any early return, so the init failure and a later status event
                // both report under 7002.
                errorCode = 7002;
                if (!initialized)
                {
                    postResultAsync(7002, new ShareResult(-1011, "init failed"));
                    return;
                }
                apiClient = ApiServiceProvider.create(getActiveActivity());
                Activity activity = getActivity();
                if (null != activity)
                {
                    // Returns after sending to the first installed package. Reaching the code
                    // after the loop means no listed package is installed, or the activity is
                    // null.
                    for (String str : packageNames)
                    {
                        if (ShareUtils.isPackageInstalled(activity, str))
                        {
                            OpenShareRequest shareRequest = new OpenShareRequest();
                            shareRequest.format = Share$Format.DEFAULT;
                            //设置分享内容
                            e_2 textObject = new e_2();
                            ArrayList<String> uris = new ArrayList<>();
                            // The request always carries exactly one path, as a one-element list.
                            uris.add(content1.path);
                            textObject.a = uris;

                            f_2 mediaContent = new f_2();
                            mediaContent.a = textObject;
                            if (!TextUtils.isEmpty(null))
                            {
                                shareRequest.mediaUris = new ArrayList<>(2);
                                if (!TextUtils.isEmpty(null))
                                {
                                    shareRequest.mediaUris.add(null);
                                }
                            }
                            shareRequest.mediaContent = mediaContent;
                            // Publishing type for this request kind; the ShareRequest branch uses
                            // "ss" instead.
                            shareRequest.shareType = "ww";//发布类型
                            // The SDK response is delivered to this activity. It turns the
                            // response into the StatusEvent handled by onEvent.
                            shareRequest.activityClass = "com.renvozo.libmtsns.TikTok.bdopen.TikTokEntryActivity";
                            apiClient.sendShare(shareRequest);
                            return;
                        }
                    }
                }
                // A caller-supplied message is kept; only a null or empty one is replaced by the
                // string resource.
                if (TextUtils.isEmpty(content1.errorMessage))
                {
                    content1.errorMessage = getActivity().getString(R.string.share_uninstalled_tiktok);
                }
                // With showToast set, the failure is only shown to the user and no result is
                // posted.
                if (content1.showToast)
                {
                    Toast.makeText(getActivity(), content1.errorMessage, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    postResultAsync(7002, new ShareResult(-1006, content1.errorMessage));
                }
            } else if (content instanceof ShareRequest)
            {
                final ShareRequest content1 = (ShareRequest)content;

                // Assigned before any early return, so every result for a share request reports
                // under 7003.
                errorCode = 7003;
                if (!initialized)
                {
                    postResultAsync(7003, new ShareResult(-1011, "init failed"));
                    return;
                }
                apiClient = ApiServiceProvider.create(getActiveActivity());
                Activity activity = getActivity();
                if (null != activity)
                {
                    for (String str : packageNames)
                    {
                        if (ShareUtils.isPackageInstalled(activity, str))
                        {
                            OpenShareRequest shareRequest = new OpenShareRequest();
                            shareRequest.format = Share$Format.DEFAULT;
                            //设置分享内容
                            h_2 videoObject = new h_2();
                            ArrayList<String> uris = new ArrayList<>();
                            // The request always carries exactly one media path, as a one-element
                            // list.
                            uris.add(content1.mediaPath);
                            videoObject.a = uris;

                            f_2 mediaContent = new f_2();
                            if (!TextUtils.isEmpty(null))
                            {
                                shareRequest.mediaUris = new ArrayList<>(2);
                                if (!TextUtils.isEmpty(null))
                                {
                                    shareRequest.mediaUris.add(null);
                                }
                            }
                            mediaContent.a = videoObject;
                            shareRequest.mediaContent = mediaContent;
                            shareRequest.shareType = "ss";//发布类型
                            shareRequest.activityClass = "com.renvozo.libmtsns.TikTok.bdopen.TikTokEntryActivity";
                            apiClient.sendShare(shareRequest);
                            return;
                        }
                    }
                }
                if (TextUtils.isEmpty(content1.errorMessage))
                {
                    content1.errorMessage = getActivity().getString(R.string.share_uninstalled_tiktok);
                }
                if (content1.showToast)
                {
                    Toast.makeText(getActivity(), content1.errorMessage, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    postResultAsync(7003, new ShareResult(-1006, content1.errorMessage));
                }
            }
        }
    }

    @Override
    public final boolean isSsoSupported()
    {
        return true;
    }

    @EventHandler
    public void onEvent(StatusEvent event)
    {
        int status = event.status;
        SNSLog.debug("PlatformTikToksetCallBackStatus:" + status);
        switch (status)
        {
            case 0:
                postResultAsync(errorCode, new ShareResult(0, ""));
                break;
            case -2:
                postResultAsync(errorCode, new ShareResult(-1008, ""));
                break;
            default:
                postResultAsync(errorCode, new ShareResult(-1011, ""));
                break;
        }
    }

    /**
     * Request whose path goes out with publishing type "ww".
     */
    public static final class AuthRequest extends ShareContent2
    {
        public final boolean showToast = true;
        public String errorMessage;

        @Override
        public final int getType()
        {
            throw new NullPointerException();
        }
    }

    /**
     * Request whose mediaPath goes out with publishing type "ss".
     */
    public static final class ShareRequest extends ShareContent2
    {
        public final boolean showToast = true;
        public String mediaPath;
        public String errorMessage;

        @Override
        public final int getType()
        {
            throw new NullPointerException();
        }
    }
}
