package com.renvozo.library.account.open;

/**
 * H5 页完成登录后通知宿主：先 onWebAccountLogin，再按是否新注册通知其一。
 */
public interface OnWebAccountListener {
    void onWebAccountLogin();

    void onWebAccountLoginSuccess();

    void onWebAccountRegisterSuccess();
}
