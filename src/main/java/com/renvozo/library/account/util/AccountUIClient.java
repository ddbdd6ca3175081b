package com.renvozo.library.account.util;

/**
 * 宿主对账号页面外观的设置：浅色或深色主题（及各自的主题样式，0 为 SDK 默认）、网页是否用浅色、
 * 绑定手机弹窗的副标题（0 为无）、首个登录页是否显示返回按钮。未设置时各项为此处的默认值。
 */
public class AccountUIClient {
    private boolean lightMode = true;
    private boolean h5LightMode = false;
    private int lightStyleResId = 0;
    private int darkStyleResId = 0;
    private int dialogBindSubTitle = 0;
    private boolean showCanGoBackIcon = true;

    public boolean isLightMode() {
        return lightMode;
    }

    public boolean isH5LightMode() {
        return h5LightMode;
    }

    public int getLightStyleResId() {
        return lightStyleResId;
    }

    public int getDarkStyleResId() {
        return darkStyleResId;
    }

    public int getDialogBindSubTitle() {
        return dialogBindSubTitle;
    }

    public boolean isShowCanGoBackIcon() {
        return showCanGoBackIcon;
    }
}
