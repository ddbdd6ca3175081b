package com.renvozo.library.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 本机保存的历史登录账号（最近登录、切换账号、静默登录）。refreshXxx 标志只在合并更新时使用，
 * 表示该次更新要覆盖对应字段。
 */
public class AccountSdkUserHistoryBean implements Serializable {
    private String uid;
    private String avatar;
    private String screen_name;
    private String phone;
    private String phone_cc;
    private String email;
    private String platform;
    private String one_click;
    @SerializedName("device_password")
    private String devicePassword;
    @SerializedName("device_password_enable")
    private boolean devicePasswordEnable;
    private AccountVipBean vip;
    @SerializedName("login_history")
    private String loginHistory;
    @SerializedName("login_method_list")
    private List<LoginMethodBean> loginMethodList;
    @SerializedName("show_in_recent")
    private boolean showInRecent = true;
    private boolean enabled = true;
    private transient boolean refreshDevicePassword;
    private transient boolean refreshVip;
    private transient boolean refreshPhone;
    private transient boolean showLoginMethodList;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getScreen_name() { return screen_name; }
    public void setScreen_name(String screen_name) { this.screen_name = screen_name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPhone_cc() { return phone_cc; }
    public void setPhone_cc(String phone_cc) { this.phone_cc = phone_cc; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getOne_click() { return one_click; }
    public void setOne_click(String one_click) { this.one_click = one_click; }
    public String getDevicePassword() { return devicePassword; }
    public void setDevicePassword(String devicePassword) { this.devicePassword = devicePassword; }
    public boolean isDevicePasswordEnable() { return devicePasswordEnable; }
    public void setDevicePasswordEnable(boolean devicePasswordEnable) { this.devicePasswordEnable = devicePasswordEnable; }
    public AccountVipBean getVip() { return vip; }
    public void setVip(AccountVipBean vip) { this.vip = vip; }
    public String getLoginHistory() { return loginHistory; }
    public void setLoginHistory(String loginHistory) { this.loginHistory = loginHistory; }
    public List<LoginMethodBean> getLoginMethodList() { return loginMethodList; }
    public void setLoginMethodList(List<LoginMethodBean> loginMethodList) { this.loginMethodList = loginMethodList; }
    public boolean isShowInRecent() { return showInRecent; }
    public void setShowInRecent(boolean showInRecent) { this.showInRecent = showInRecent; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isRefreshDevicePassword() { return refreshDevicePassword; }
    public void setRefreshDevicePassword(boolean refreshDevicePassword) { this.refreshDevicePassword = refreshDevicePassword; }
    public boolean isRefreshVip() { return refreshVip; }
    public void setRefreshVip(boolean refreshVip) { this.refreshVip = refreshVip; }
    public boolean isRefreshPhone() { return refreshPhone; }
    public void setRefreshPhone(boolean refreshPhone) { this.refreshPhone = refreshPhone; }
    public boolean isShowLoginMethodList() { return showLoginMethodList; }
    public void setShowLoginMethodList(boolean showLoginMethodList) { this.showLoginMethodList = showLoginMethodList; }

    /**
     * 是会员账号：带有会员角标。
     */
    public boolean isVip() {
        return vip != null && vip.getVipIcon() != null && !vip.getVipIcon().isEmpty();
    }
}
