package com.renvozo.library.account.bean;

import androidx.annotation.StringRes;

import java.io.Serializable;

/**
 * 宿主为登录页提供的额外数据：dialogSubTitle 为半屏登录副标题的字符串资源 id（0 为无）。
 */
public class AccountSdkLoginDataBean implements Serializable {
    @StringRes
    private int dialogSubTitle;

    public int getDialogSubTitle() {
        return dialogSubTitle;
    }

    public void setDialogSubTitle(@StringRes int dialogSubTitle) {
        this.dialogSubTitle = dialogSubTitle;
    }
}
