package com.renvozo.library.account.api;

/**
 * 网络身份认证（第三方认证页）的结果：发起的场景或动作、认证方式、业务流水号、结果码与提示，以及认证得到的 token。
 */
public interface CnCyberIdentityCallback {
    void handleResult(int scene, int cnMode, String bizSeq, String resultCode, String resultMsg, String token);
}
