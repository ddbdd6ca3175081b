/*
 * Callbacks for offline updates in which every method has a do-nothing default, so implementers
 * override only what they need.
 */
package com.renvozo.webview.offlinekit.sdk;

import com.renvozo.webview.offlinekit.OffLineKitException;

/**
 * 更新回调listener
 */
public interface OfflineKitListener {

    /**
     * 关闭loading
     */
    default void closeLoadingDialog() {

    }

    /**
     * 打开loading，默认返回false
     */
    default boolean openLoadingDialog() {
        // Returning false here and in customUpdateDialog is the default answer when an implementer
        // does not override them.
        return false;
    }

    /**
     * 是否自定义更新对话框，默认返回false
     */
    default boolean customUpdateDialog() {
        return false;
    }

    /**
     * 出错时的回调
     *
     * @param callback 异常
     */
    default void onOfflineKitError(boolean reload, OffLineKitException callback) {

    }

    default void onUrlReload(String url) { }
}
