package com.renvozo.library.account.open;

import com.renvozo.library.account.bean.AccountSdkLoginDataBean;

/**
 * MTAccount.login 的登录配置：页面形式、首个登录页、入口场景、口号动画与回调。
 */
public class LoginBuilder {
    private final UI ui;
    private DefaultLoginScene loginScene = DefaultLoginScene.ALL;
    private String enterPage;
    private boolean useSloganAnimation;
    private long sloganAnimationTime;
    private boolean firstPage;
    private boolean firstEnterLogin;
    private boolean verify;
    private String dialogSubTitle;
    private AccountSdkLoginDataBean extraLoginData;
    private OnMTAccountLoginCallback callBack;

    public LoginBuilder() {
        this(UI.FULL_SCREEN);
    }

    public LoginBuilder(UI ui) {
        this.ui = ui;
    }

    public UI getUi() {
        return ui;
    }

    public DefaultLoginScene getLoginScene() {
        return loginScene;
    }

    public LoginBuilder setLoginScene(DefaultLoginScene loginScene) {
        this.loginScene = loginScene;
        return this;
    }

    public String getEnterPage() {
        return enterPage;
    }

    public LoginBuilder setEnterPage(String enterPage) {
        this.enterPage = enterPage;
        return this;
    }

    public boolean getUseSloganAnimation() {
        return useSloganAnimation;
    }

    public LoginBuilder setUseSloganAnimation(boolean useSloganAnimation) {
        this.useSloganAnimation = useSloganAnimation;
        return this;
    }

    public long getSloganAnimationTime() {
        return sloganAnimationTime;
    }

    public LoginBuilder setSloganAnimationTime(long sloganAnimationTime) {
        this.sloganAnimationTime = sloganAnimationTime;
        return this;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public boolean isFirstEnterLogin() {
        return firstEnterLogin;
    }

    public void setFirstEnterLogin(boolean firstEnterLogin) {
        this.firstEnterLogin = firstEnterLogin;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public String getDialogSubTitle() {
        return dialogSubTitle;
    }

    public void setDialogSubTitle(String dialogSubTitle) {
        this.dialogSubTitle = dialogSubTitle;
    }

    public AccountSdkLoginDataBean getExtraLoginData() {
        return extraLoginData;
    }

    public LoginBuilder setExtraLoginData(AccountSdkLoginDataBean extraLoginData) {
        this.extraLoginData = extraLoginData;
        return this;
    }

    public OnMTAccountLoginCallback getCallBack() {
        return callBack;
    }

    public LoginBuilder setCallBack(OnMTAccountLoginCallback callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public String toString() {
        return "LoginBuilder{ui=" + ui + ", loginScene=" + loginScene + ", enterPage=" + enterPage
                + ", firstPage=" + firstPage + "}";
    }
}
