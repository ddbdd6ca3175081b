/*
 * Sends share content to an installed app through the system share intent and later reports the
 * outcome through postResultAsync. share picks the first package in packageNames that is
 * installed, stores the request code in errorCode (7002 for AuthRequest, 7003 for ShareRequest)
 * and calls IntentShare.send. When none is installed, it either shows a toast or posts a -1006
 * result. The instance registers itself on EventBus, and onEvent turns the StatusEvent that the
 * entry activity posts into a result under the last stored errorCode, so share has to run before
 * that event arrives.
 */
package com.renvozo.libmtsns.TikTok;


import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.framwork.i.IntentShare;
import com.renvozo.libmtsns.framwork.i.PlatformBase;
import com.renvozo.libmtsns.framwork.util.SNSLog;

import event.StatusEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import result.ShareResult;
import support.ShareUtils;
import com.renvozo.webview.R;

/**
 * 分享到字节跳动. The TikTok share SDK is not part of this build: the content goes to the first
 * installed TikTok package through the system share intent.
 */
public class PlatformTikTok extends PlatformBase
{
    /**
     * Checked in array order, so the first entry that is installed receives the content even when
     * both are.
     */
    public final static String[] packageNames = new String[]{"com.ss.android.ugc.trill", "com.zhiliaoapp.musically"};//包名是写死的
    /**
     * The code every asynchronous result is posted under: 7002 for AuthRequest, 7003 for
     * ShareRequest.
     */
    public int errorCode;
    /**
     * Always true: the intent share needs no SDK set-up.
     */
    public final boolean initialized;
    /**
     * Holds the last content given to share; nothing else in this class reads it.
     */
    public ShareContent2 request;

    public PlatformTikTok(Activity activity)
    {
        super(activity);
        initialized = true;
    }

    @Override
    public final void share(final ShareContent2 content)
    {
        request = content;
        if (checkContext())
        {
            // Guarded because EventBus throws when a subscriber registers twice, and share may be
            // called again on the same instance.
            if (!EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().register(this);
            }
            if (content instanceof AuthRequest)
            {
                final AuthRequest content1 = (AuthRequest)content;

                // Set before any early return, so a later StatusEvent is reported under the code
                // of this request.
                errorCode = 7002;
                if (!initialized)
                {
                    postResultAsync(7002, new ShareResult(-1011, "init failed"));
                    return;
                }
                Activity activity = getActivity();
                if (null != activity)
                {
                    for (String str : packageNames)
                    {
                        if (ShareUtils.isPackageInstalled(activity, str))
                        {
                            // Passes the package to target, the image MIME type and the single
                            // path wrapped as a list, then returns so the not-installed handling
                            // below is skipped.
                            IntentShare.send(this, 7002, str, null, "image/*",
                                    IntentShare.listOf(content1.path), content1.text, content1.errorMessage);
                            return;
                        }
                    }
                }
                // Reached when no listed package is installed; a caller-provided message is kept,
                // and an empty one is replaced by the string resource.
                if (TextUtils.isEmpty(content1.errorMessage))
                {
                    content1.errorMessage = getActivity().getString(R.string.share_uninstalled_tiktok);
                }
                // With showToast true, the default, the user sees the toast and no result is
                // posted; otherwise the -1006 result carries the message.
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

                errorCode = 7003;
                if (!initialized)
                {
                    postResultAsync(7003, new ShareResult(-1011, "init failed"));
                    return;
                }
                Activity activity = getActivity();
                if (null != activity)
                {
                    for (String str : packageNames)
                    {
                        if (ShareUtils.isPackageInstalled(activity, str))
                        {
                            // Same flow as the AuthRequest branch, but with the video MIME type,
                            // mediaPath and request code 7003.
                            IntentShare.send(this, 7003, str, null, "video/*",
                                    IntentShare.listOf(content1.mediaPath), content1.text, content1.errorMessage);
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

    /**
     * Maps the share status to a result code: 0 gives 0, -2 gives -1008 and any other value gives
     * -1011. For example, status -2 after a ShareRequest posts ShareResult(-1008, "") under 7003.
     * Before any share call, errorCode is still 0.
     */
    @Subscribe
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

    public static final class AuthRequest extends ShareContent2
    {
        /**
         * Defaults to true, so by default a missing app only shows a toast.
         */
        public boolean showToast = true;
        public String errorMessage;

        @Override
        public final int getType()
        {
            throw new NullPointerException();
        }
    }

    public static final class ShareRequest extends ShareContent2
    {
        public boolean showToast = true;
        public String mediaPath;
        public String errorMessage;

        @Override
        public final int getType()
        {
            throw new NullPointerException();
        }
    }
}
