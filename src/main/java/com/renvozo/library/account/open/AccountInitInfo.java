/*
 * Holds the account SDK's start-up settings, made once through Builder and then read through
 * getters, with many values changeable later by setters. Building has global side effects: the
 * private constructor copies the Builder's fields, installs a login-page handler in the shared
 * ReUploadClickHandler when a protocol listener was given, and replaces the login listener used by
 * the third-party script and MTAccountLoginManager. A few setters also push their value into other
 * SDK singletons, so the stored field and the SDK's live state only move together through those
 * setters.
 */
package com.renvozo.library.account.open;

import android.text.TextUtils;

import com.renvozo.library.account.agreement.AgreementResManager;
import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.hogger.MTAccountThirdScript;
import com.renvozo.library.account.inner.GlobalLoginProtocol;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.account.util.AccountUIClient;
import com.renvozo.webview.core.ConfigHolder;
import com.renvozo.webview.core.ReUploadClickHandler;
import com.renvozo.webview.listener.LoginPageListener;
import com.renvozo.webview.login.MTAccountLoginManager;
import com.renvozo.webview.mtscript.ThirdPartyScript;

public class AccountInitInfo {
    /**
     * 设备信息。
     */
    private final DeviceMessage deviceInfo;
    /**
     * 外部登录的历史账号信息，详情参看 {@link HistoryTokenMessage HistoryTokenMessage}
     */
    private HistoryTokenMessage historyTokenMessage;

    /**
     * 隐私协议
     */
    private AccountSdkAgreementBean agreement;
    /**
     * Taken from the Builder constructor; setChannelId can replace it later.
     */
    private String channelId;
    private boolean supportNewSign;
    private boolean nativeLogEnable;
    private boolean webConsoleLogEnable;
    private boolean oneKeyLoginSupported;
    private boolean historyLoginSupported;
    private AccountSdkPlatform[] disabledPlatforms;
    private AccountUIClient clientUI;
    private AccountLanauageUtil.AccountLanuage language;
    private boolean isAliAuthorizeSupport;

    private String debugAppIdFromAndroidManifest;
    private String debugAppSecretFromAndroidManifest;

    /**
     * Both are final, so they stay as the Builder left them for the life of this object.
     */
    private final PublishStatus mPublishStatus;
    private final OnPrivacyStateListener mOnPrivacyStateListener;
    /**
     * Set only from Builder, where all three default to true.
     */
    private boolean requestAlbumPermission;
    private boolean showRequestPermissionDialog;
    private boolean supportSSOLogin;

    private String countryCode;

    private AccountLocalConfig localConfig;

    /**
     * Only reachable through Builder.build, and each call repeats the global wiring below, so a
     * later build overrides what an earlier one installed.
     */
    private AccountInitInfo(Builder builder) {
        deviceInfo = builder.deviceInfo;
        historyTokenMessage = builder.historyTokenMessage;
        agreement = builder.agreement;
        channelId = builder.channelId;
        nativeLogEnable = builder.nativeLogEnable;
        webConsoleLogEnable = builder.webConsoleLogEnable;
        clientUI = builder.clientUI;
        supportNewSign = builder.supportNewSign;
        language = builder.language;
        debugAppIdFromAndroidManifest = builder.debugAppIdFromAndroidManifest;
        debugAppSecretFromAndroidManifest = builder.debugAppSecretFromAndroidManifest;
        disabledPlatforms = builder.disabledPlatforms;
        mPublishStatus = builder.mPublishStatus;
        isAliAuthorizeSupport = builder.supportAliAuthorize;
        mOnPrivacyStateListener = builder.mOnPrivacyStateListener;
        requestAlbumPermission = builder.requestAlbumPermission;
        showRequestPermissionDialog = builder.showRequestPermissionDialog;
        supportSSOLogin = builder.supportSSOLogin;
        countryCode = builder.countryCode;
        localConfig = builder.localConfig;
        oneKeyLoginSupported = builder.oneKeyLoginSupported;
        historyLoginSupported = builder.historyLoginSupported;

        // Only when enableLoginProtocol received a non-null listener: the event bus is registered
        // and the shared ReUploadClickHandler gets a fresh ConfigHolder, replacing whatever config
        // it held. With no listener the handler's config is left untouched.
        if (builder.loginProtocol != null) {
            GlobalLoginProtocol.registerEventBus();
            ReUploadClickHandler reUploadClickHandler = ReUploadClickHandler.getInstance();
            ConfigHolder config = new ConfigHolder();
            // The wrapper, not the raw listener, is installed, so every login-page request passes
            // the login check in openLoginPage first.
            config.loginProtocol = new OnLoginProtocolImpl(builder.loginProtocol);
            reUploadClickHandler.config = config;
        }
        // This runs on every build, whatever loginProtocol is. One new listener instance is shared
        // by the third-party script and replaces MTAccountLoginManager's loginListener.
        DefaultMTAccountLoginListener loginListener = new DefaultMTAccountLoginListener();
        ThirdPartyScript.register(new MTAccountThirdScript(loginListener));
        MTAccountLoginManager.INSTANCE.setLoginListener(loginListener);
    }

    /**
     * Wraps the app's login-page listener so that it is only reached while no user is logged in.
     */
    public static class OnLoginProtocolImpl implements LoginPageListener {
        private final LoginPageListener ref;

        public OnLoginProtocolImpl(LoginPageListener ref) {
            this.ref = ref;
        }

        @Override
        public void openLoginPage(int actionType) {
            // Traced cases: logged in with a non-empty user message, a toast shows that message
            // and ref is not called; logged in with a null or empty message, nothing happens at
            // all; logged out, the call goes to ref with the same actionType, or is dropped when
            // ref is null.
            if (MTAccount.isLogin()) {
                final String userMessage = MTAccount.getUserMessage();
                if (!TextUtils.isEmpty(userMessage)) {
                    ReUploadClickHandler.getInstance().showToast(userMessage);
                    return;
                }
            } else if (ref != null) {
                ref.openLoginPage(actionType);
            }
        }
    }

    public AccountSdkAgreementBean getAgreement() {
        return agreement;
    }

    public String getChannelId() {
        return channelId;
    }

    public AccountUIClient getClientUI() {
        return clientUI;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDebugAppIdFromAndroidManifest() {
        return debugAppIdFromAndroidManifest;
    }

    public String getDebugAppSecretFromAndroidManifest() {
        return debugAppSecretFromAndroidManifest;
    }

    public DeviceMessage getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Holds whatever the last setPlatformDisable call stored, from either this class or Builder;
     * null if neither was called.
     */
    public AccountSdkPlatform[] getDisabledPlatforms() {
        return disabledPlatforms;
    }

    public HistoryTokenMessage getHistoryTokenMessage() {
        return historyTokenMessage;
    }

    public AccountLanauageUtil.AccountLanuage getLanguage() {
        return language;
    }

    public AccountLocalConfig getLocalConfig() {
        return localConfig;
    }

    public OnPrivacyStateListener getOnPrivacyStateListener() {
        return mOnPrivacyStateListener;
    }

    public PublishStatus getPublishStatus() {
        return mPublishStatus;
    }

    public boolean isAliAuthorizeSupport() {
        return isAliAuthorizeSupport;
    }

    public boolean isHistoryLoginSupported() {
        return historyLoginSupported;
    }

    public boolean isNativeLogEnable() {
        return nativeLogEnable;
    }

    public boolean isOneKeyLoginSupport() {
        return oneKeyLoginSupported;
    }

    public boolean isRequestAlbumPermission() {
        return requestAlbumPermission;
    }

    public boolean isShowRequestPermissionDialog() {
        return showRequestPermissionDialog;
    }

    public boolean isSupportNewSign() {
        return supportNewSign;
    }

    public boolean isSupportSSOLogin() {
        return supportSSOLogin;
    }

    public boolean isWebConsoleLogEnable() {
        return webConsoleLogEnable;
    }


    /**
     * Besides storing it, passes the agreement to AgreementResManager.init; a value given through
     * Builder.setAgreement is only stored by this class and not passed there.
     */
    public void setAgreement(AccountSdkAgreementBean agreement) {
        this.agreement = agreement;
        AgreementResManager.init(agreement);
    }

    public void setAliAuthorizeSupport(boolean aliAuthorizeSupport) {
        isAliAuthorizeSupport = aliAuthorizeSupport;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setClientUI(AccountUIClient clientUI) {
        this.clientUI = clientUI;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDebugAppIdFromAndroidManifest(String debugAppIdFromAndroidManifest) {
        this.debugAppIdFromAndroidManifest = debugAppIdFromAndroidManifest;
    }

    /**
     * Sets the debug id and secret together, while the single-value setters around it change only
     * one half of the pair.
     */
    public void setDebugAppKey(String debugAppIdFromAndroidManifest, String debugAppSecretFromAndroidManifest) {
        this.debugAppIdFromAndroidManifest = debugAppIdFromAndroidManifest;
        this.debugAppSecretFromAndroidManifest = debugAppSecretFromAndroidManifest;
    }

    public void setDebugAppSecretFromAndroidManifest(String debugAppSecretFromAndroidManifest) {
        this.debugAppSecretFromAndroidManifest = debugAppSecretFromAndroidManifest;
    }

    public void setHistoryLoginSupported(boolean historyLoginSupported) {
        this.historyLoginSupported = historyLoginSupported;
    }

    public void setHistoryTokenMessage(HistoryTokenMessage historyTokenMessage) {
        this.historyTokenMessage = historyTokenMessage;
    }

    public void setLanguage(AccountLanauageUtil.AccountLanuage language) {
        this.language = language;
    }

    public void setLocalConfig(AccountLocalConfig localConfig) {
        this.localConfig = localConfig;
    }

    public void setNativeLogEnable(boolean nativeLogEnable) {
        this.nativeLogEnable = nativeLogEnable;
    }

    public void setOneKeyLoginSupported(boolean oneKeyLoginSupported) {
        this.oneKeyLoginSupported = oneKeyLoginSupported;
    }

    /**
     * Also forwards the array to MTAccount.setPlatformDisable, keeping the value returned by
     * getDisabledPlatforms and the one given to MTAccount the same.
     */
    public void setPlatformDisable(AccountSdkPlatform[] disabledPlatforms) {
        this.disabledPlatforms = disabledPlatforms;
        MTAccount.setPlatformDisable(disabledPlatforms);
    }

    public void setSupportNewSign(boolean supportNewSign) {
        this.supportNewSign = supportNewSign;
    }

    public void setWebConsoleLogEnable(boolean webConsoleLogEnable) {
        this.webConsoleLogEnable = webConsoleLogEnable;
    }


    /**
     * Collects settings before build; channelId is fixed by the constructor, and every other
     * setting is optional with the defaults below.
     */
    public static class Builder {
        private DeviceMessage deviceInfo;
        private HistoryTokenMessage historyTokenMessage;
        private AccountSdkAgreementBean agreement;
        private LoginPageListener loginProtocol;
        private OnPrivacyStateListener mOnPrivacyStateListener;
        private final String channelId;
        private boolean nativeLogEnable;
        private boolean webConsoleLogEnable;
        private boolean supportNewSign;
        /**
         * Defaults to true, as do historyLoginSupported, requestAlbumPermission, supportSSOLogin
         * and showRequestPermissionDialog; the other boolean switches start false.
         */
        private boolean oneKeyLoginSupported = true;
        private boolean historyLoginSupported = true;
        private AccountUIClient clientUI;
        private AccountSdkPlatform[] disabledPlatforms;
        private String countryCode;
        private AccountLanauageUtil.AccountLanuage language;
        private String debugAppIdFromAndroidManifest;
        private String debugAppSecretFromAndroidManifest;

        /**
         * Used when setPublishStatus is never called; passing null to setPublishStatus replaces
         * this default with null.
         */
        private PublishStatus mPublishStatus = PublishStatus.RELEASE;
        private boolean supportAliAuthorize;
        private boolean requestAlbumPermission = true;
        private boolean supportSSOLogin = true;
        private boolean showRequestPermissionDialog = true;

        private AccountLocalConfig localConfig;

        /**
         * A null deviceInfo becomes a DeviceMessage built from an empty string, so the built
         * object's getDeviceInfo is never null; channelId is stored as given, null included.
         */
        public Builder(String channelId, DeviceMessage deviceInfo) {
            this.channelId = channelId;
            if (deviceInfo == null) {
                deviceInfo = new DeviceMessage("");
            }
            this.deviceInfo = deviceInfo;
        }

        /**
         * Each call makes a new AccountInitInfo and reruns the constructor's global registration,
         * so a second call installs a new login listener in place of the first.
         */
        public AccountInitInfo build() {
            return new AccountInitInfo(this);
        }

        /**
         * 启用登录协议监听
         *
         * @param loginProtocol 监听器
         * @return Builder
         */
        public Builder enableLoginProtocol(LoginPageListener loginProtocol) {
            // Only stored here; nothing is registered until build, and null leaves the login-page
            // wiring off.
            this.loginProtocol = loginProtocol;
            return this;
        }

        /**
         * The agreement and the privacy listener are set together; the listener ends up in a final
         * field of the built object.
         */
        public Builder setAgreement(AccountSdkAgreementBean agreement, OnPrivacyStateListener onPrivacyStateListener) {
            this.agreement = agreement;
            this.mOnPrivacyStateListener = onPrivacyStateListener;
            return this;
        }

        /**
         * 设置支持阿里一键登录
         * @param aliAuthorize 是否支持阿里一键登录
         */
        public Builder setAliAuthorizeSupport(boolean aliAuthorize) {
            this.supportAliAuthorize = aliAuthorize;
            return this;
        }

        public Builder setAndroidManifestDebugAppKey(String debugAppIdFromAndroidManifest, String debugAppSecretFromAndroidManifest) {
            this.debugAppIdFromAndroidManifest = debugAppIdFromAndroidManifest;
            this.debugAppSecretFromAndroidManifest = debugAppSecretFromAndroidManifest;
            return this;
        }

        public Builder setClientUI(AccountUIClient clientUI) {
            this.clientUI = clientUI;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        /**
         * @param historyLoginSupported 是否支持历史登录，默认为true，历史账号登录
         */
        public Builder setHistoryLoginSupported(boolean historyLoginSupported) {
            this.historyLoginSupported = historyLoginSupported;
            return this;
        }

        public Builder setHistoryTokenMessage(HistoryTokenMessage historyTokenMessage) {
            this.historyTokenMessage = historyTokenMessage;
            return this;
        }

        /**
         * 设置App的语言。
         *
         * @see AccountLanauageUtil.AccountLanuage
         */
        public Builder setLanguage(AccountLanauageUtil.AccountLanuage language) {
            this.language = language;
            return this;
        }

        public Builder setLocalConfig(AccountLocalConfig localConfig) {
            this.localConfig = localConfig;
            return this;
        }

        public Builder setLogEnable(boolean nativeLogEnable, boolean webConsoleLogEnable) {
            this.nativeLogEnable = nativeLogEnable;
            this.webConsoleLogEnable = webConsoleLogEnable;
            return this;
        }

        /**
         * @param oneKeyLoginSupported 是否支持三大运营商一键登录，默认为true，支持一键登录
         */
        public Builder setOneKeyLoginSupported(boolean oneKeyLoginSupported) {
            this.oneKeyLoginSupported = oneKeyLoginSupported;
            return this;
        }

        /**
         * Unlike the other builder methods this acts at once: MTAccount.setPlatformDisable runs
         * when this is called, before build and even if build never follows. Calling it with no
         * arguments passes an empty array, not null.
         */
        public Builder setPlatformDisable(AccountSdkPlatform... platforms) {
            this.disabledPlatforms = platforms;
            MTAccount.setPlatformDisable(disabledPlatforms);
            return this;
        }

        public Builder setPublishStatus(PublishStatus publishStatus) {
            this.mPublishStatus = publishStatus;
            return this;
        }

        /**
         * 设置是否后台请求相册权限
         */
        public Builder setRequestAlbumPermission(boolean requestAlbumPermission) {
            this.requestAlbumPermission = requestAlbumPermission;
            return this;
        }

        /**
         * 设置是否直接弹出系统请求权限框
         */
        public Builder setShowRequestPermissionDialog(boolean showRequestPermissionDialog) {
            this.showRequestPermissionDialog = showRequestPermissionDialog;
            return this;
        }

        public Builder setSupportNewSign(boolean supportNewSign) {
            this.supportNewSign = supportNewSign;
            return this;
        }

        public Builder setSupportSSOLogin(boolean supportSSOLogin) {
            this.supportSSOLogin = supportSSOLogin;
            return this;
        }
    }
}
