package com.renvozo.library.account.util.login;

import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.open.DefaultLoginScene;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.UI;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * 一次登录流程的状态：由 LoginBuilder 建立，在各登录页之间传递（路由、统计来源、带入的手机号与邮箱）。
 */
public class LoginSession implements Parcelable {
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

    /** A copy of other shown in another ui (full screen or half screen). */
    private LoginSession(LoginSession other, UI ui) {
        this.ui = ui;
        this.loginScene = other.loginScene;
        this.enterPage = other.enterPage;
        this.useSloganAnimation = other.useSloganAnimation;
        this.sloganAnimationTime = other.sloganAnimationTime;
        this.firstEnterLogin = other.firstEnterLogin;
        this.dialogSubTitle = other.dialogSubTitle;
        this.firstPage = other.firstPage;
        this.verify = other.verify;
        this.enableSso = other.enableSso;
        this.enableHistory = other.enableHistory;
        this.onlyShowVip = other.onlyShowVip;
        this.phoneExtra = other.phoneExtra;
        this.email = other.email;
        this.currentPhone = other.currentPhone;
        this.quickPhone = other.quickPhone;
        this.fromScene = other.fromScene;
        this.reason = other.reason;
        this.condition = other.condition;
    }

    public LoginSession clone(UI ui) {
        return new LoginSession(this, ui);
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

    // Travels between the login pages in intents and fragment arguments.
    protected LoginSession(Parcel in) {
        String uiName = in.readString();
        ui = uiName == null ? null : UI.valueOf(uiName);
        String sceneName = in.readString();
        loginScene = sceneName == null ? null : DefaultLoginScene.valueOf(sceneName);
        enterPage = in.readString();
        useSloganAnimation = in.readByte() != 0;
        sloganAnimationTime = in.readLong();
        firstEnterLogin = in.readByte() != 0;
        dialogSubTitle = in.readString();
        firstPage = in.readByte() != 0;
        verify = in.readByte() != 0;
        enableSso = in.readByte() != 0;
        enableHistory = in.readByte() != 0;
        onlyShowVip = in.readByte() != 0;
        phoneExtra = (AccountSdkPhoneExtra) in.readSerializable();
        email = in.readString();
        currentPhone = in.readString();
        quickPhone = in.readString();
        fromScene = in.readString();
        reason = in.readString();
        condition = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ui == null ? null : ui.name());
        dest.writeString(loginScene == null ? null : loginScene.name());
        dest.writeString(enterPage);
        dest.writeByte((byte) (useSloganAnimation ? 1 : 0));
        dest.writeLong(sloganAnimationTime);
        dest.writeByte((byte) (firstEnterLogin ? 1 : 0));
        dest.writeString(dialogSubTitle);
        dest.writeByte((byte) (firstPage ? 1 : 0));
        dest.writeByte((byte) (verify ? 1 : 0));
        dest.writeByte((byte) (enableSso ? 1 : 0));
        dest.writeByte((byte) (enableHistory ? 1 : 0));
        dest.writeByte((byte) (onlyShowVip ? 1 : 0));
        dest.writeSerializable(phoneExtra);
        dest.writeString(email);
        dest.writeString(currentPhone);
        dest.writeString(quickPhone);
        dest.writeString(fromScene);
        dest.writeString(reason);
        dest.writeString(condition);
    }

    public static final Creator<LoginSession> CREATOR = new Creator<LoginSession>() {
        @Override
        public LoginSession createFromParcel(Parcel in) {
            return new LoginSession(in);
        }

        @Override
        public LoginSession[] newArray(int size) {
            return new LoginSession[size];
        }
    };
}
