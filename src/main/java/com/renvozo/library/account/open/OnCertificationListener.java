package com.renvozo.library.account.open;

/**
 * 十三岁认证查询（MTAccount.requestThirteenCertification）的结果。
 */
public interface OnCertificationListener {
    /** 未登录，未发请求。 */
    void onNoLogin();

    /** @param submitted 是否已提交认证 */
    void onSuccess(boolean submitted);

    /** 服务返回了无法识别的结果。 */
    void onFail();

    void onException(Exception exception);
}
