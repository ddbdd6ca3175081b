package com.renvozo.library.account.open;

/**
 * 宿主的隐私协议状态：是否已同意，以及在 SDK 内完成登录（视为同意）时记下同意。
 */
public interface OnPrivacyStateListener {
    boolean isAgreed();

    void agree();
}
