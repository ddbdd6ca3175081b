/*
 * Turns share status codes into a (code, message) callback and, for a pending status, infers
 * success from the activity being paused and then resumed. The constructor decides per channel
 * whether to watch the lifecycle at once (Douyin) or only after a -1001 status (the listed
 * channels). deliver maps statuses to 0, 500 or 510, while onPause and onResume supply the
 * deferred success. Each reported outcome removes the observer, and onDestroy drops the activity
 * so that later registration and removal do nothing.
 */
package com.renvozo.webview.share;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.renvozo.libmtsns.framwork.i.CryptoShareHelper;
import com.renvozo.webview.constants.ShareChannel;
import com.renvozo.webview.utils.Logger;

import result.ShareResult;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShareChannelObserver extends CryptoShareHelper implements LifecycleObserver {

    /**
     * Null when none was given or after ON_DESTROY; every use checks for null first.
     */
    public FragmentActivity activity;
    /**
     * True only for the channels listed in the constructor, and read only when deliver sees -1001.
     */
    public boolean lifecycleBound;
    /**
     * Set by ON_PAUSE and never cleared, so success can be reported only by a resume that follows
     * a pause.
     */
    public boolean paused;

    public final Function2<Integer, String, Unit> callback;

    @Override
    public final void deliver(final ShareResult shareResult, Object... objects) {
        // A null result is ignored, with no log and no callback.
        if (shareResult == null) {
            return;
        }
        int statusCode = shareResult.code;
        String msg = shareResult.message;
        // Code, message and extras run together, e.g. code 0 with message "ok" and no extras logs
        // "onStatus 0ok[]".
        Logger.log("CommonWebView", new StringBuilder("onStatus ").append(statusCode).append(msg).append(Arrays.toString(objects)).toString());
        if (statusCode == -1001) {
            // the result is reported once the activity comes back to the foreground
            if (lifecycleBound && activity != null) {
                activity.getLifecycle().addObserver(this);
            }
        } else if (statusCode == -1008) {
            // Status -1008 becomes callback(510, "user Cancel").
            callback.invoke(510, "user Cancel");
            unregisterObserver();
        } else if (statusCode == 0) {
            callback.invoke(0, "SUCCESS");
            unregisterObserver();
        } else if (-1012 == statusCode) {
            callback.invoke(0, "SUCCESS");
            unregisterObserver();
        } else if (-1002 == statusCode ||
                   -1004 == statusCode ||
                   -1005 == statusCode ||
                   -1006 == statusCode ||
                   -1007 == statusCode ||
                   -1011 == statusCode ||
                   -1013 == statusCode ||
                   -1030 == statusCode) {
            // The SDK message is forwarded with code 500. A status matched by no branch gives no
            // callback and leaves the observer registered.
            callback.invoke(500, msg);
            unregisterObserver();
        }
    }

    /**
     * Called after each reported outcome so that a later pause and resume cannot report success a
     * second time.
     */
    public final void unregisterObserver() {
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }

    public ShareChannelObserver(FragmentActivity fragmentActivity, String shareChannelId, Function2<Integer, String, Unit> callback) {
        this.callback = callback;
        this.activity = fragmentActivity;
        // Douyin is observed immediately, so its success comes from a pause and resume whatever
        // deliver receives; lifecycleBound stays false.
        if (TextUtils.equals(shareChannelId, ShareChannel.Douyin.getChannel())) {
            if (activity != null) {
                activity.getLifecycle().addObserver(this);
            }
        } else {
            // 把需要回调的场景添加上
            if (TextUtils.equals(shareChannelId, ShareChannel.Weixin.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.WeixinEmoji.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.WeixinMoments.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.QQ.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.Qzone.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.Qzone.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.Weibo.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.SMS.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.More.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.Instagram.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.InstagramStory.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.Line.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.Messenger.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.WhatsApp.getChannel()) ||
                // These SDKs are stand-ins that hand the share to the app by intent (IntentShare), as above.
                TextUtils.equals(shareChannelId, ShareChannel.TikTok.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.Twitter.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.XiaoHongShu.getChannel()) ||
                TextUtils.equals(shareChannelId, ShareChannel.Meipai.getChannel())) {
                lifecycleBound = true;
            } else {
                lifecycleBound = false;
            }
        }
    }

    /**
     * Adding an observer to an already resumed activity replays ON_RESUME at once. The paused
     * check ignores that replay, so success needs the user to leave the activity and come back.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (paused) {
            callback.invoke(0, "SUCCESS");
            unregisterObserver();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        paused = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Once cleared, the null checks make registration and removal skip the activity.
        activity = null;
    }
}
