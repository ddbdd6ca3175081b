/*
 * Lets the host app take over logout and account switching: the SDK calls a hook and waits for
 * onContinue, whose flag decides whether the SDK goes on with its own action.
 */
package com.renvozo.library.account.open;

import android.app.Activity;

/**
 * 支持自定义登出或切换动作。如果不支持，可以忽略这个回调。
 */
public interface AccountActionInterceptor {
    /**
     * The flag passed to onContinue decides whether the SDK carries on with its own action.
     */
    interface ActionCallback {
        void onContinue(boolean execute);
    }

    /**
     * 此方法需要开发者关闭账号信息，清理登录状态。
     * 然后调用 callback.onContinue(true)来维护SDK账号
     * 如果在此监听更改了登录账号，需要调用 callback.onContinue(false)。
     */
    default void onCustomLogout(Activity context, ActionCallback callback) {
        callback.onContinue(true);
    }

    /**
     * 此方法需要开发者启动切换账号 UI。
     * 然后调用 callback.onContinue(false)来取消SDK切换动作。
     * 如果不支持，可以不监听此方法或者调用 callback.onContinue(true)。
     */
    default void onCustomSwitchAccount(Activity context, ActionCallback callback) {
        callback.onContinue(true);
    }
}
