/*
 * Base for share platforms: it holds the host activity weakly, resolves the platform config
 * lazily, and sends share results to a ShareChannelObserver on the UI thread. Subclasses implement
 * share, check context through checkContext or getActivity, and report through postResult or
 * postResultAsync, which read the observer in shareCallback when the callback runs. Share payloads
 * extend ShareContent2, whose getType identifies the kind of share.
 */
package com.renvozo.libmtsns.framwork.i;

import android.app.Activity;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.webview.share.ShareChannelObserver;
import share.platform.PlatformManager;
import result.ShareResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Share核心接口
 */
public abstract class PlatformBase {

    /**
     * Cached by getConfig; null until first requested.
     */
    public PlatformConfig config;

    /**
     * A weak reference, so the platform does not keep a closed activity alive; the garbage
     * collector may clear it.
     */
    public WeakReference<Activity> activityRef;
    /**
     * When null, posted results are discarded.
     */
    public ShareChannelObserver shareCallback;

    /**
     * 构造函数
     */
    public PlatformBase(Activity activity) {
        attachActivity(activity);
    }

    /**
     * 发出结果回调
     */
    public final void postResult(final int shareType, final ShareResult result, final Object... args) {
        // Uses the live-activity check, so nothing is posted once the activity is finishing or
        // collected; neither post method uses shareType.
        Activity activity = getActiveActivity();
        if (activity == null) {
            return;
        }
        // Activity.runOnUiThread runs the task at once when called on the UI thread and queues it
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareChannelObserver callback = shareCallback;
                if (callback != null) {
                    callback.deliver(result, args);
                }
            }
        });
    }

    /**
     * 异步发出结果回调
     */
    public final void postResultAsync(final int shareType, final ShareResult result, Object... args) {
        Activity activity = getActiveActivity();
        if (activity == null) {
            return;
        }
        // Delivers the same way as postResult, through CallbackRunnable; called on the UI thread
        // it still runs immediately.
        activity.runOnUiThread(new CallbackRunnable(this, shareType, result, args));
    }


    /**
     * 获取当前有效的Activity
     */
    public final Activity getActiveActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            // A finishing activity counts as unavailable here, while getActivity still returns it.
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 获取当前的上下文对象，如果无效则返回空对象
     */
    public final Activity getActivity() {
        // Returns the referenced activity even while it is finishing; null once collected or if
        // none was attached.
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * 获取平台配置
     */
    public final PlatformConfig getConfig() {
        // Resolved once from PlatformManager by this runtime class; a null lookup is retried on
        // the next call.
        if (this.config == null) {
            this.config = PlatformManager.getPlatformConfig(getActivity(), this.getClass());
        }
        return this.config;
    }

    /**
     * 检查当前的环境上下文是否有效
     */
    public final boolean checkContext() {
        if (getActiveActivity() != null) {
            return true;
        }
        SNSLog.b("Platform context error.Please check context availability");
        return false;
    }

    /**
     * SSO支持
     */
    public abstract boolean isSsoSupported();

    /**
     * 执行分享的抽象方法
     */
    public abstract void share(ShareContent2 shareContent);

    /**
     * 储存Activity上下文
     */
    public void attachActivity(Activity activity) {
        // Replaces the earlier reference; the cached config is kept.
        this.activityRef = new WeakReference<>(activity);
    }


    /**
     * Common payload: text and path are shared fields that subclasses read directly, as the
     * WhatsApp text and image params do.
     */
    public static abstract class ShareContent2 {
        public boolean enabled = true;
        public String text;
        public String path;

        public ShareContent2() {
            new ArrayList<>();
        }

        public abstract int getType();
    }

}
