package com.renvozo.library.account.open;

/**
 * MTAccount.getOpenAccessToken 的结果：未登录时为 null。
 */
public interface OpenTokenCallback {
    void onResult(String openAccessToken);
}
