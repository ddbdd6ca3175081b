/*
 * Holds the account SDK's process-wide configuration: an init-info object that is set once, client
 * id and secret resolution, listeners, interceptors, flags, and the log and module-loader hooks.
 * Many getters and setters forward to initialInfo; until setInitialInfo has run they return a
 * default or do nothing. Client credentials are resolved in priority order: init-info debug
 * values, then runtime values, then manifest meta-data cached in fields. initDataInBackground
 * needs setInitialInfo, and any setPlatformDisable call, to come first. It pushes the disabled
 * platforms into initialInfo, migrates a history token, and records the host client id in the
 * persisted id list.
 */
package com.renvozo.library.account.open;

import app.main.MainApplication;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.account.agreement.AgreementResManager;
import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.account.util.AccountSdkAppUtils;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkSecretUtil;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.library.account.util.AccountUIClient;
import com.renvozo.webview.core.CommonWebView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

class SdkConfigInfoStore {
    /**
     * Built once, when the class is initialized, so the module name from MTAccount is read only at
     * that moment.
     */
    static final String ASSET_MODULE_PATH = "webH5/" + MTAccount.getLocalH5ModuleName() + "/v4.150000.zip";
    static final String LOCAL_HTML_INDEX = "index.html";
    private static final String APP_CLINET_VALUE = "ACCOUNT_CLIENT_ID";
    private static final String APP_CLINET_SECRET = "ACCOUNT_CLIENT_SECRET";
    /**
     * Assigned only by the first setInitialInfo call; null means not initialized yet.
     */
    private AccountInitInfo initialInfo;
    /**
     * Cache of the manifest meta-data id. It is reused once it is non-null, even if it holds an
     * empty string.
     */
    private String hostClientId;
    /**
     * Cache of the manifest meta-data secret. It is fetched again on any call that finds it null
     * or empty.
     */
    private String hostSecret;
    /**
     * Loaded from storage in initDataInBackground and extended by checkClientsContains.
     */
    private ArrayList<String> allClientIds;
    /**
     * 禁用平台
     */
    private AccountSdkPlatform[] disablePlatforms;
    /**
     * 绑定手机号时是否允许关联
     */
    private boolean allowAssocPhone = true;
    private OnTopBarMaterialDesignListener designListener;
    /**
     * 是否支持意见反馈
     */
    private boolean supportFeedback = false;
    /**
     * 是否是idc
     */
    private boolean idc;
    /**
     * 平台点击拦截器
     */
    private OnPlatformClickInterceptor mOnPlatformClickInterceptor;
    private OnPlatformLoginListener platformLoginListener;
    private QuickLoginConfig quickLoginConfig;
    private AccountActionInterceptor accountActionInterceptor;
    /**
     * 是否是海外用户
     */
    private boolean isAbroad = false;
    /**
     * AccountApi配置环境
     */
    private @APIEnv
    int apiEnv = 0;
    /**
     * 运行时设置的clientId和clientSecret
     */
    private String runtimeClientId;
    private String runtimeClientSecret;
    /**
     * web端帐号相关账号事件监听
     */
    private OnWebAccountListener webAccountListener;
    private AccountDynamicLoader dynamicLoader = new DefaultDynamicLoader();
    /**
     * The default report writes object.toString() to AccountSdkLog at the matching level and
     * ignores sense, so object must not be null.
     */
    private AccountLogReport mAccountLogReport = new AccountLogReport() {
        @Override
        public void report(Level level, String sense, JSONObject object) {
            switch (level) {
                case D:
                    AccountSdkLog.d(object.toString());
                    break;
                case I:
                    AccountSdkLog.i(object.toString());
                    break;
                case W:
                    AccountSdkLog.w(object.toString());
                    break;
                case E:
                    AccountSdkLog.e(object.toString());
                    break;
            }
        }
    };

    public SdkConfigInfoStore() {}

    @APIEnv
    public int getApiEnv() {
        return apiEnv;
    }

    public void setApiEnv(@APIEnv int apiEnv) {
        this.apiEnv = apiEnv;
    }

    /**
     * 获取初始化信息
     */
    public AccountInitInfo getInitialInfo() {
        return initialInfo;
    }

    /**
     * 设置初始化信息
     */
    public void setInitialInfo(AccountInitInfo initialInfo) {
        // First call wins; later calls are ignored and do not reapply the log or device settings.
        if (this.initialInfo != null) {
            return;
        }
        this.initialInfo = initialInfo;
        // The argument and its device info must be non-null, because their getters are called with
        // no null check.
        AccountSdkLog.setLogPrint(initialInfo.isNativeLogEnable());
        CommonWebView.setWriteLog(initialInfo.isWebConsoleLogEnable());
        DeviceMessage deviceInfo = initialInfo.getDeviceInfo();
        MTAccount.setDeviceMessage(deviceInfo);
        MTAccount.setGid(deviceInfo.getGid());
    }

    public boolean getWebContentsDebuggingEnabled() {
        // Before initialization this and the similar getters below return false, null or RELEASE
        // instead of throwing.
        return initialInfo == null ? false : initialInfo.isWebConsoleLogEnable();
    }

    public boolean isNativeDebugLoggerEnable() {
        return initialInfo == null ? false : initialInfo.isNativeLogEnable();
    }

    public boolean isAliAuthorizeSupport() {
        return initialInfo == null ? false : initialInfo.isAliAuthorizeSupport();
    }

    public boolean isSupportNewSign() {
        return initialInfo == null ? false : initialInfo.isSupportNewSign();
    }

    public AccountSdkAgreementBean getAgreement() {
        return initialInfo == null ? null : initialInfo.getAgreement();
    }

    public void setAppAgreement(AccountSdkAgreementBean agreement) {
        // Setters that forward to initialInfo silently drop the value if setInitialInfo has not
        // run yet.
        if (initialInfo == null) {
            return;
        }
        initialInfo.setAgreement(agreement);
    }

    public PublishStatus getPublishStatus() {
        return initialInfo == null ? PublishStatus.RELEASE : initialInfo.getPublishStatus();
    }

    public void setDebugAppKey(String clientId, String clientSecret) {
        if (initialInfo == null) {
            return;
        }
        initialInfo.setDebugAppKey(clientId, clientSecret);
    }

    public OnPrivacyStateListener getPrivacyStateListener() {
        return initialInfo == null ? null : initialInfo.getOnPrivacyStateListener();
    }

    public String getHostClientIdFromAndroidManifest() {
        // Resolution order example: if the init-info debug id is empty and setRuntimeClient gave
        // "abc", this returns "abc" and the manifest value is never read.
        if (initialInfo != null && !TextUtils.isEmpty(initialInfo.getDebugAppIdFromAndroidManifest())) {
            return initialInfo.getDebugAppIdFromAndroidManifest();
        } else if (!TextUtils.isEmpty(runtimeClientId)) {
            return runtimeClientId;
        } else {
            if (hostClientId == null) {
                hostClientId = AccountSdkAppUtils.getMetaStringValue(MainApplication.instance, APP_CLINET_VALUE);
                // The meta-data value is passed through desAndEncode with false before it is
                // cached.
                hostClientId = AccountSdkSecretUtil.desAndEncode(hostClientId, false);//解密秘钥和id
            }
            return hostClientId;
        }
    }

    public String getHostClientSecretFromAndroidManifest() {
        if (initialInfo != null && !TextUtils.isEmpty(initialInfo.getDebugAppSecretFromAndroidManifest())) {
            return initialInfo.getDebugAppSecretFromAndroidManifest();
        } else if (!TextUtils.isEmpty(runtimeClientSecret)) {
            return runtimeClientSecret;
        } else {
            // Unlike the id, this check also treats an empty cached value as missing, so an empty
            // result is looked up again on each call.
            if (TextUtils.isEmpty(hostSecret)) {
                hostSecret = AccountSdkAppUtils.getMetaStringValue(MainApplication.instance, APP_CLINET_SECRET);
                hostSecret = AccountSdkSecretUtil.desAndEncode(hostSecret, false);//解密秘钥和id
            }
            return hostSecret;
        }
    }

    public AccountSdkPlatform[] getDisabledPlatforms() {
        return disablePlatforms;
    }

    /**
     * Stores the array as given; initialInfo receives it only in initDataInBackground, so it must
     * be called before that. A call with no arguments stores an empty array.
     */
    public void setPlatformDisable(AccountSdkPlatform... platform) {
        disablePlatforms = platform;
    }

    public boolean getEnableBindingPhoneAllowAssoc() {
        return allowAssocPhone;
    }

    public void setEnableBindingPhoneAllowAssoc(boolean enable) {
        allowAssocPhone = enable;
    }

    public void setTopBarMaterialDesignListener(OnTopBarMaterialDesignListener callback) {
        designListener = callback;
    }

    public OnTopBarMaterialDesignListener getDesignListener() {
        return designListener;
    }

    public void setQuickLoginConfig(QuickLoginConfig config) {
        quickLoginConfig = config;
    }

    public QuickLoginConfig getQuickLoginConfig() {
        return quickLoginConfig;
    }

    public void setClientUI(AccountUIClient clientUI) {
        if (initialInfo == null) {
            return;
        }
        initialInfo.setClientUI(clientUI);
    }

    public AccountUIClient getClientUI() {
        return initialInfo == null ? null : initialInfo.getClientUI();
    }

    public void setLanguage(AccountLanauageUtil.AccountLanuage accountLanuage) {
        if (initialInfo == null) {
            return;
        }
        initialInfo.setLanguage(accountLanuage);
    }

    public AccountLanauageUtil.AccountLanuage getLanguage() {
        return initialInfo == null ? null : initialInfo.getLanguage();
    }

    /**
     * @return 得到当前手机 国家
     */
    public String getCountryCode() {
        return initialInfo == null ? null : initialInfo.getCountryCode();
    }

    public void setCountryCode(String cc) {
        if (initialInfo == null) {
            return;
        }
        initialInfo.setCountryCode(cc);
    }

    public String getChannelId() {
        return initialInfo == null ? null : initialInfo.getChannelId();
    }

    public boolean isSupportFeedback() {
        return supportFeedback;
    }

    public void setSupportFeedback(boolean supportFeedback) {
        this.supportFeedback = supportFeedback;
    }

    public boolean isIdc() {
        return idc;
    }

    public void setIdc(boolean idc) {
        this.idc = idc;
    }

    public OnPlatformClickInterceptor getOnPlatformClickInterceptor() {
        return mOnPlatformClickInterceptor;
    }

    public void setOnPlatformClickInterceptor(OnPlatformClickInterceptor onPlatformClickInterceptor) {
        mOnPlatformClickInterceptor = onPlatformClickInterceptor;
    }

    public OnPlatformLoginListener getPlatformLoginListener() {
        return platformLoginListener;
    }

    public void setPlatformLoginListener(OnPlatformLoginListener platformLoginListener) {
        this.platformLoginListener = platformLoginListener;
    }

    public AccountActionInterceptor getAccountActionInterceptor() {
        return accountActionInterceptor;
    }

    public void setAccountActionInterceptor(AccountActionInterceptor accountActionInterceptor) {
        this.accountActionInterceptor = accountActionInterceptor;
    }

    /**
     * 设置是否是海外用户
     */
    public void setAbroad(boolean abroad) {
        isAbroad = abroad;
    }

    /**
     * @return 表示是海外用户，其他为国内用户
     */
    public boolean isAbroad() {
        return isAbroad;
    }

    /**
     * Not cached, so a later call takes effect at the next id or secret lookup. It still loses to
     * non-empty debug values in initialInfo.
     */
    public void setRuntimeClient(String clientId, String clientSecret) {
        runtimeClientId = clientId;
        runtimeClientSecret = clientSecret;
    }

    public void setOnWebAccountListener(OnWebAccountListener listener) {
        webAccountListener = listener;
    }

    public OnWebAccountListener getWebAccountListener() {
        return webAccountListener;
    }

    public AccountDynamicLoader getDynamicLoader() {
        return dynamicLoader;
    }

    public void setDynamicLoader(AccountDynamicLoader dynamicLoader) {
        this.dynamicLoader = dynamicLoader;
    }

    public void setLogReport(AccountLogReport logReport) {
        mAccountLogReport = logReport;
    }

    public AccountLogReport getAccountLogReport() {
        return mAccountLogReport;
    }

    /**
     * Does nothing before setInitialInfo.
     */
    public void initDataInBackground() {
        if (initialInfo == null) {
            return;
        }
        initialInfo.setPlatformDisable(disablePlatforms);
        //转存历史token
        HistoryTokenMessage historyTokenMessage = initialInfo.getHistoryTokenMessage();
        // An existing history token is copied into a connect bean and stored under the resolved
        // host client id before the id list is read.
        if (historyTokenMessage != null) {
            AccountSdkLoginConnectBean loginConnectBean = new AccountSdkLoginConnectBean();
            loginConnectBean.setAccess_token(historyTokenMessage.getAccess_token());
            loginConnectBean.setRefresh_time(historyTokenMessage.getRefresh_time());
            loginConnectBean.setRefresh_token(historyTokenMessage.getRefresh_token());
            loginConnectBean.setRefresh_expires_at(historyTokenMessage.getRefresh_expires_at());
            loginConnectBean.setExpires_at(historyTokenMessage.getExpires_at());
            AccountSdkTokenKeeperUtils.transferAccessToken(loginConnectBean, getHostClientId());
        }
        // The stored list replaces any in-memory one, then the host id is added if absent. For
        // example, stored [A] with host B becomes [A, B] and is saved; with host A nothing is
        // saved.
        allClientIds = AccountSdkTokenKeeperUtils.readAllClientIds();
        checkClientsContains(getHostClientId());
        // The guard skips building the message when logging is off.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.i("initDataInBackground()" + "->  host clientId:" + getHostClientId());
        }
        //初始化协议缓存
        if (initialInfo.getAgreement() != null) {
            AgreementResManager.init(initialInfo.getAgreement());
        }
    }

    /**
     * Same resolution as the manifest lookup, so runtime and debug overrides apply here too.
     */
    public String getHostClientId() {
        return getHostClientIdFromAndroidManifest();
    }

    public String getHostAppSecret() {
        return getHostClientSecretFromAndroidManifest();
    }

    public String getSDKVersion() {
        return "4.3.0";
    }

    /**
     * An empty or null id is ignored. The list is written to storage only when a new id is added.
     */
    private void checkClientsContains(String clientId) {
        if (!TextUtils.isEmpty(clientId)) {
            if (allClientIds == null) {
                allClientIds = new ArrayList<>();
            }
            if (!allClientIds.contains(clientId)) {
                allClientIds.add(clientId);
                AccountSdkTokenKeeperUtils.keepAllClientIds(allClientIds);
            }
        }
    }

    /**
     * Ignores activity and moduleName and invokes success with TRUE at once on the caller's
     * thread; success must not be null.
     */
    public static void dispatchLoadResult(FragmentActivity activity, String moduleName, Function1 success) {
        success.invoke(Boolean.TRUE);
    }
}
