package com.renvozo.library.account.util.login;

import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.open.DefaultLoginScene;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.UI;

import java.io.Serializable;

/**
 * 一次登录流程的状态：由 LoginBuilder 建立，在各登录页之间传递（路由、统计来源、带入的手机号与邮箱）。
 */
public class LoginSession implements Serializable {
    private final UI ui;
    private final DefaultLoginScene loginScene;
    private final String enterPage;
    private final boolean useSloganAnimation;
    private final long sloganAnimationTime;
    private final boolean firstEnterLogin;
    private final String dialogSubTitle;
    private boolean firstPage;
    private boolean verify;
    private boolean enableSso = true;
    private boolean enableHistory = true;
    private boolean onlyShowVip;
    private AccountSdkPhoneExtra phoneExtra;
    private String email;
    private String currentPhone;
    private String quickPhone;
    private String fromScene;
    private String reason;
    private String condition;

    public LoginSession(LoginBuilder builder) {
        this.ui = builder.getUi();
        this.loginScene = builder.getLoginScene();
        this.enterPage = builder.getEnterPage();
        this.useSloganAnimation = builder.getUseSloganAnimation();
        this.sloganAnimationTime = builder.getSloganAnimationTime();
        this.firstEnterLogin = builder.isFirstEnterLogin();
        this.dialogSubTitle = builder.getDialogSubTitle();
        this.firstPage = builder.isFirstPage();
        this.verify = builder.isVerify();
    }

    public UI getUi() { return ui; }
    public DefaultLoginScene getLoginScene() { return loginScene; }
    public String getEnterPage() { return enterPage; }
    public boolean getUseSloganAnimation() { return useSloganAnimation; }
    public long getSloganAnimationTime() { return sloganAnimationTime; }
    public boolean getFirstEnterLogin() { return firstEnterLogin; }
    public String getDialogSubTitle() { return dialogSubTitle; }

    public boolean getFirstPage() { return firstPage; }
    public boolean isFirstPage() { return firstPage; }
    public void setFirstPage(boolean firstPage) { this.firstPage = firstPage; }

    public boolean isVerify() { return verify; }
    public void setVerify(boolean verify) { this.verify = verify; }

    public boolean getEnableSso() { return enableSso; }
    public boolean isEnableSso() { return enableSso; }
    public void setEnableSso(boolean enableSso) { this.enableSso = enableSso; }

    public boolean getEnableHistory() { return enableHistory; }
    public boolean isEnableHistory() { return enableHistory; }
    public void setEnableHistory(boolean enableHistory) { this.enableHistory = enableHistory; }

    public boolean getOnlyShowVip() { return onlyShowVip; }
    public void setOnlyShowVip(boolean onlyShowVip) { this.onlyShowVip = onlyShowVip; }

    public AccountSdkPhoneExtra getPhoneExtra() { return phoneExtra; }
    public void setPhoneExtra(AccountSdkPhoneExtra phoneExtra) { this.phoneExtra = phoneExtra; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getCurrentPhone() { return currentPhone; }
    public void setCurrentPhone(String currentPhone) { this.currentPhone = currentPhone; }

    public String getQuickPhone() { return quickPhone; }
    public void setQuickPhone(String quickPhone) { this.quickPhone = quickPhone; }

    public String getFromScene() { return fromScene; }
    public void setFromScene(String fromScene) { this.fromScene = fromScene; }

    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }

    public String getCondition() { return condition; }
    public void setCondition(String condition) { this.condition = condition; }
}
