/*
 * A static entry point to the account SDK that keeps shared configuration in one
 * SdkConfigInfoStore, holds login state in stored access-token data, and opens the SDK's native
 * and web pages. init must run first: it throws on null init info, stores that info, sets the
 * language, and then hands the rest to a background executor, where the hadInit flag keeps the
 * first-time work from running again. Token and user getters read the stored connection bean for
 * the host client id, and they return an empty string, null or 0 when the session is not valid.
 * isLogin is built from those getters and gates most page launchers. Logout clears the stored
 * tokens and sends one event both on EventBus and on the LiveData returned by subscribe().
 */
package com.renvozo.library.account.open;

import storage.UriUtils;

import app.toast.ToastManager;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.renvozo.library.account.abtesting.AccountABTestingInterceptor;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkExtraWrapper;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.activity.SwitchAccountActivity;
import com.renvozo.library.account.activity.bind.AccountQuickBindActivity;
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity;
import com.renvozo.library.account.activity.clouddisk.AccountCloudDiskLoginActivity;
import com.renvozo.library.account.activity.clouddisk.AccountCloudDiskLoginSMSActivity;
import com.renvozo.library.account.activity.clouddisk.AccountCloudDiskOAuthActivity;
import com.renvozo.library.account.activity.clouddisk.AccountCloudDiskOAuthSMSActivity;
import com.renvozo.library.account.activity.login.AccountQrCodeAuthLoginActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginActivity;
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenActivity;
import com.renvozo.library.account.activity.screen.bind.AccountQuickBindDialogActivity;
import com.renvozo.library.account.activity.screen.bind.AccountSdkBindPhoneDialogActivity;
import com.renvozo.library.account.analytics.AccountAnalytics;
import com.renvozo.library.account.api.AccountCommonApi;
import com.renvozo.library.account.api.AccountNewCommonApi;
import com.renvozo.library.account.api.AccountStatisApi;
import com.renvozo.library.account.bean.AccountCommonResult;
import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.bean.AccountSdkBindDataBean;
import com.renvozo.library.account.bean.AccountSdkCheckOfflineBean;
import com.renvozo.library.account.bean.AccountSdkClientConfigs;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.bean.AccountSdkLoginDataBean;
import com.renvozo.library.account.bean.AccountSdkLoginSsoCheckBean;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.bean.AccountSdkSsoBean;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.city.activity.AccountSdkChooseCityActivity;
import com.renvozo.library.account.city.util.AccountSdkCityUtil;
import com.renvozo.library.account.city.util.AccountSdkPlace;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.db.AccountSdkConfig;
import com.renvozo.library.account.event.AccountHostLoginResultEvent;
import com.renvozo.library.account.event.AccountSdkLogoutEvent;
import com.renvozo.library.account.fragment.AccountFragmentLog;
import com.renvozo.library.account.open.livedata.AccountEventLiveData;
import com.renvozo.library.account.open.livedata.AccountLiveEvent;
import com.renvozo.library.account.photocrop.AccountSdkPhotoCropActivity;
import com.renvozo.library.account.platform.HuaWeiAccount;
import com.renvozo.library.account.thirdparty.AccountThirdPartyCenter;
import com.renvozo.library.account.thirdparty.AccountThirdPartyProvider;
import com.renvozo.library.account.util.AccountActivityLifcycle;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.account.util.AccountSdkAppUtils;
import com.renvozo.library.account.util.AccountSdkCheckOfflineUtil;
import com.renvozo.library.account.util.AccountSdkConfigurationUtil;
import com.renvozo.library.account.util.AccountSdkExecutorUtil;
import com.renvozo.library.account.util.AccountSdkJsonUtil;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkOfflineKitUtil;
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil;
import com.renvozo.library.account.util.AccountSdkRefreshTokenUtil;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.library.account.util.AccountUIClient;
import com.renvozo.library.account.util.MobileOperatorUtil;
import com.renvozo.library.account.util.NonNullLiveData;
import com.renvozo.library.account.util.login.AccountSdkLoginQuickUtil;
import com.renvozo.library.account.util.login.AccountSdkLoginRouter;
import com.renvozo.library.account.util.login.AccountSdkLoginSsoUtil;
import com.renvozo.library.account.util.login.AccountSdkLoginSuccessUtil;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUIUtil;
import com.renvozo.library.account.util.login.AccountSdkLoginThirdUtil;
import com.renvozo.library.account.util.login.AccountSdkLoginUtil;
import com.renvozo.library.account.util.login.CloudDiskLoginSession;
import com.renvozo.library.account.util.login.LoginSession;
import com.renvozo.library.account.webauth.AccountSdkAccessTokenManager;
import com.renvozo.library.account.webauth.AccountSdkTokenBroadcastReceiver;
import com.renvozo.library.account.widget.AccountSdkCheckOfflineDialog;
import com.renvozo.secret.MtSecret;
import com.renvozo.webview.core.CommonWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MTAccount {

    /**
     * The single store behind most getters and setters here. init fills it with the initial info,
     * and later calls read the host client id, the environment and the listeners back from it, so
     * any value set on it is seen by every static method in the class.
     */
    private static final SdkConfigInfoStore dataStore = new SdkConfigInfoStore();

    /**
     * Becomes true inside the background task of the first init call. It gates the one-time
     * startup work there and getConfig. It is volatile because it is written on the executor
     * thread and read from callers' threads.
     */
    private static volatile boolean hadInit = false;
    /**
     * The channel returned by subscribe(). Host login results are posted to it with code 14 and
     * logout events with code 13, each through postValue.
     */
    private static final AccountEventLiveData accountEventLiveData = new AccountEventLiveData();
    /**
     * Starts at false. getAdLoginStatus hands out this same instance as MutableLiveData, so a host
     * can post values that observeAdLoginStatus and observeForeverAdLoginStatus observers receive.
     */
    private static final NonNullLiveData<Boolean> adLoginStatus = new NonNullLiveData<>(false);
    private static final AccountEventLiveData cloudDiskLiveData = new AccountEventLiveData();
    // 默认的 AB 测试拦截器：始终返回 false
    private static AccountABTestingInterceptor abTestingInterceptor = MTAccount::returnFalse;
    /**
     * True until the first call to login or adLogin. Each of those passes the current value on and
     * then sets it to false, so only the first login entry in the process is reported as first,
     * whichever of the two methods makes it.
     */
    private static boolean firstEnterLogin = true;

    /**
     * 登录
     */
    public static final int PLATFORM_ACTION_LOGIN = 0;
    /**
     * SDK 绑定
     */
    public static final int PLATFORM_ACTION_BIND_SDK = 1;
    /**
     * 修改
     */
    public static final int PLATFORM_ACTION_CHANGE = 2;

    /**
     * 验证
     */
    public static final int PLATFORM_ACTION_VERIFY = 3;

    /**
     * 客户端绑定授权
     */
    public static final int PLATFORM_ACTION_BIND_CLIENT = 4;

    /**
     * Replaced with a new Exception on every init call. A Java exception records its stack trace
     * when it is built, so this field holds the call stack of the most recent init.
     */
    public static Exception exception;

    /**
     * Returns the field itself, not a copy, so a value the caller sets or posts reaches every
     * observer of the ad login status.
     */
    public static MutableLiveData<Boolean> getAdLoginStatus() {
        return adLoginStatus;
    }

    public static AccountEventLiveData getCloudDiskLiveData() {
        return cloudDiskLiveData;
    }

    public static void onAccountLoginDone(int result, String tag) {
        // Wraps the result code and tag in a host-login event and posts it with code 14 on the
        // subscribe() channel. postValue lets this be called from any thread.
        subscribe().postValue(new AccountLiveEvent(14,
                new AccountHostLoginResultEvent(result, tag)));
    }

    /**
     * 直接登录
     *
     * @param context
     */
    public static void login(Context context) {
        // A null builder is replaced in the two-argument overload by a full-screen default.
        login(context, null);
    }

    public static void observeForeverAdLoginStatus(Observer<Boolean> observer) {
        // An observer added this way has no lifecycle owner, so it stays registered until the
        // caller removes it.
        adLoginStatus.observeForever(observer);
    }

    public static void observeAdLoginStatus(LifecycleOwner owner, Observer<Boolean> observer) {
        // Tied to the owner's lifecycle, so it gets updates only while the owner is active and is
        // removed when the owner is destroyed.
        adLoginStatus.observe(owner, observer);
    }

    public static void adLogin(Context context, AdLoginSession.Builder sessionBuilder) {
        // Builds the session once, records its scene for analytics, and routes with -1 and the
        // current firstEnterLogin value. The flag is cleared only after routing, so this call
        // still sees the old value.
        AdLoginSession loginSession = sessionBuilder.build();
        AccountAnalytics.INSTANCE.setLoginScene(loginSession.getLoginScene());
        AccountSdkLoginRouter.adLogin(context, loginSession, -1, firstEnterLogin);
        firstEnterLogin = false;
    }

    /**
     * 空实现
     */
    public static void register(Activity activity) {
    }


    /**
     * 直接登录
     *
     * @param context
     * @param builder 配置登录方式
     */
    public static void login(Context context, LoginBuilder builder) {
        // A null context returns at once: no callback is registered, no analytics scene is set,
        // and firstEnterLogin stays unchanged for the next call.
        if (context == null) {
            return;
        }
        if (builder == null) {
            //默认采用全屏模式登录
            builder = new LoginBuilder(UI.FULL_SCREEN);
        }
        // Writes a global static read by the login flow. FULL_SCREEN and any unlisted UI value
        // give 0, and HALF_SCREEN gives 1. Because the field is shared, the last call to login
        // decides the value any later flow reads.
        switch (builder.getUi()) {
            case FULL_SCREEN:
                AccountSdkLoginUtil.LOGIN_TYPE_ACTIVITY_DEFAULT = 0;
                break;
            case HALF_SCREEN:
                AccountSdkLoginUtil.LOGIN_TYPE_ACTIVITY_DEFAULT = 1;
                break;
            default:
                AccountSdkLoginUtil.LOGIN_TYPE_ACTIVITY_DEFAULT = 0;
                break;
        }
        AccountSdkLoginDataBean demoLoginDataBean = builder.getExtraLoginData();
        // getDialogSubTitle holds a string resource id, where 0 means none. Any other id is
        // resolved against this context and stored on the builder as text before routing.
        if (demoLoginDataBean != null && demoLoginDataBean.getDialogSubTitle() != 0) {
            builder.setDialogSubTitle(context.getString(demoLoginDataBean.getDialogSubTitle()));
        }
        // The result callback is registered only when the context is an Activity. With an
        // application context the builder's callback is never registered here.
        if (context instanceof Activity && builder.getCallBack() != null) {
            AccountLoginHelper.registerEvent((Activity) context, builder.getCallBack());
        }
        // The builder is marked as the first page, the analytics scene comes from its enter page,
        // and it takes the current firstEnterLogin value. The flag is then cleared before routing,
        // so re-entrant login calls made during routing see false.
        builder.setFirstPage(true);
        AccountAnalytics.INSTANCE.setLoginScene(builder.getEnterPage());
        builder.setFirstEnterLogin(firstEnterLogin);
        firstEnterLogin = false;
        AccountSdkLoginRouter.login(context, builder);
    }

    public static String getCurrentApiHost() {
        // Environment 1 selects the pre host. Environment 2 selects the host in the
        // account.api.test_host system property, or the beta default when that property is unset.
        // Any other value, including 0, selects the production host.
        switch (dataStore.getApiEnv()) {
            case 1:
                return "https://preapi.account.example";
            case 2:
                // The test environment's host can be set (the account server stand-in on this machine).
                return System.getProperty("account.api.test_host", "https://betaapi.account.example");
            default:
                return "https://api.account.example";
        }
    }

    public static int getCurrentApiEnv() {
        return dataStore.getApiEnv();
    }

    public static void setAPIEnv(@APIEnv int apiEnv) {
        // Stores the environment that getCurrentApiHost and getCurrentApiEnv read on every call,
        // so requests built afterwards use the new host.
        dataStore.setApiEnv(apiEnv);
    }

    /**
     * 初始化操作
     *
     * @param context 全局context
     */
    public static void init(Context context, AccountInitInfo initInfo) {
        // Same as calling with a null info callback and needAwait false.
        init(context, initInfo, false);
    }

    public static void init(Context context, AccountInitInfo initInfo, boolean needAwait) {
        // Passes a null login-info callback. That callback is used in the background task only
        // when the user is already logged in.
        init(context, initInfo, null, needAwait);
    }

    public static void init(Context context, AccountInitInfo initInfo, OnLoginInfoCallback onLoginInfoCallback) {
        // Runs without needAwait, so the phone pre-fetch is left to the configuration refresh.
        init(context, initInfo, onLoginInfoCallback, false);
    }

    public static void init(Context context, AccountInitInfo initInfo, OnLoginInfoCallback onLoginInfoCallback,
                            boolean needAwait) {
        // Null init info logs a warning when debug logging is on, then throws
        // IllegalArgumentException before any other step runs, so nothing is stored or registered.
        if (initInfo == null) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.w("MTAccount#init() fail ...");
            }
            throw new IllegalArgumentException("initInfo can not be null ");
        }

        // 初始化第三方登录界面接口
        AccountSdkLoginThirdUIUtil.init(context);

        // The context's application context is cast to Application, so context must not be null.
        // Both the toast setup and the background work hold on to this Application.
        Application application = (Application) context.getApplicationContext();
        // The toast setup is posted to the main looper, so when init is called on the main thread
        // it runs only after init returns.
        initMTToast(application);

        // Stored before the language step and the background task, because isAllowQuickLogin,
        // getAccountLocalConfig and the other init-info readers depend on it.
        dataStore.setInitialInfo(initInfo);

        // 记录初始化时的语言信息
        logApplicationLanguageAtInit(application);

        // 设置语言
        AccountLanauageUtil.AccountLanuage language = initInfo.getLanguage();
        // A null language leaves the current SDK language as it is. The log that follows still
        // records "null" for it.
        if (language != null) {
            setLanguage(language);
        }

        // 设置完语言后再记录一次
        try {
            // The log line is wrapped in a catch of Throwable, so a failure while building
            // language text never stops init.
            String initLangStr = language == null ? "null" : (language.name() + "(" + language.lanCode + "," + language.countryCode + ")");
            AccountSdkLog.i("MTAccount#init language after set: initLanguage=" + initLangStr
                    + ", sdkLocale=" + AccountLanauageUtil.getLocale()
                    + ", appContextLanguage=" + AccountLanauageUtil.getAppContextLanguage());
        } catch (Throwable ignored) {
        }
        // Without needAwait this stays true. With it, preGetPhone(application, 0) runs right away
        // on the calling thread and the flag becomes its negation: a true result makes the later
        // configuration refresh run with false, and a false result keeps it at true.
        boolean needPreGetPhone = true;
        if (needAwait) {
            needPreGetPhone = !AccountSdkLoginQuickUtil.preGetPhone(application, 0);
        }
        // Registered on the calling thread on every init call. unRegisterBroadcast undoes it.
        AccountSdkTokenBroadcastReceiver.register();
        exception = new Exception();
        // An effectively final copy is needed because the lambda below captures it.
        final boolean refreshWithPreGetPhone = needPreGetPhone;
        // All work from here runs on the SDK executor, so init returns before the tokens are
        // refreshed or the configuration is loaded. Callers must not expect any of that to be done
        // when init returns.
        AccountSdkExecutorUtil.execute(() -> {

            // The web header and cookie setup and the native library load run on every init call,
            // not only the first.
            AccountSdkAccessTokenManager.getInstance().registerWebHeader();
            AccountSdkAccessTokenManager.getInstance().initMeituCookie();
            // A failure to load the native library is caught and logged, and init goes on without
            // it.
            try {
                MtSecret.loadMtSecretLibrary(application);
            } catch (Throwable throwable) {
                String message = throwable.getMessage();
                AccountSdkLog.w("MtSecret.loadMtSecretLibrary fail ! " + message);
            }

            // Background data initialisation happens before the token refresh, which uses the host
            // client id from the store.
            dataStore.initDataInBackground();
            AccountSdkRefreshTokenUtil.refreshToken(getHostClientId());

            // Only the first init call gets past this check, since it sets the flag before doing
            // the work. Lifecycle registration, H5 preload, area code, configuration refresh, SSO
            // data and user info therefore run once per process.
            if (!hadInit) {
                hadInit = true;
                initInApplication(application);
                // 预加载 H5 资源包
                AccountSdkOfflineKitUtil.preloadH5ByOfflineKit(application);
                // 获取当前国家区号
                AccountSdkConfigurationUtil.getAreaCode(application);
                // 刷新通用配置项
                AccountSdkConfigurationUtil.refreshConfiguration(application, refreshWithPreGetPhone);
                // 获取SSO登录信息
                if(initInfo.isSupportSSOLogin()){
                    // SSO login data is requested only when the init info enables SSO login.
                    AccountSdkLoginSsoUtil.requestSsoLoginData(application);
                }
                // 获取个人信息
                if (!isLogin()) {
                    // When not logged in, the web-view auth list is fetched with a null callback,
                    // and the login-info callback passed to init is never called.
                    AccountSdkAccessTokenManager.getInstance().getWebViewAuthList(null);
                } else {
                    // When logged in, the newest user info is fetched and handed to the callback
                    // given to init. That callback is null unless the caller used an overload that
                    // takes one.
                    AccountNewCommonApi.getNewestLoginUserInfo(onLoginInfoCallback);
                }
            }

            // Logged only when debug logging is enabled, once the background task reaches its end.
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.i("MTAccount#init() thread exit ");
            }
        });
    }

    /**
     * 注册Application
     *
     * @param application
     */
    private static void initInApplication(Application application) {
        // A null application returns before anything is registered, and the lifecycle-registered
        // flag stays unset.
        if (application == null) {
            return;
        }
        // Activity lifecycle callbacks are registered and then the helper is told so. Because
        // hadInit guards the caller, this happens at most once per process.
        application.registerActivityLifecycleCallbacks(new AccountActivityLifcycle());
        AccountLoginHelper.setApplicationLifecycleRegistered(true);
    }

    private static void initMTToast(Context context) {
        // The toast context is set on the main thread through a Handler on the main looper, so it
        // can be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastManager.initContext(context.getApplicationContext());
            }
        });

    }

    /** 记录 Application 初始化时的语言上下文：对比 Application 的 Locale 与进程默认 Locale */
    private static void logApplicationLanguageAtInit(Context context) {
        // The whole method catches Throwable, because it only logs and must never make init fail.
        try {
            if (context == null) {
                AccountSdkLog.i("MTAccount#init application language context=null");
                return;
            }
            // Application 当前配置的首个 Locale
            android.os.LocaleList list = context.getResources().getConfiguration().getLocales();
            // The first locale of the Application configuration is used. An empty list or a null
            // first entry falls back to the process default, and the two are then logged side by
            // side.
            Locale applicationLocale = list.isEmpty() ? Locale.getDefault() : list.get(0);
            if (applicationLocale == null) {
                applicationLocale = Locale.getDefault();
            }
            // Java 进程默认 Locale
            Locale defaultLocale = Locale.getDefault();
            AccountSdkLog.i("MTAccount#init applicationLocale=" + applicationLocale + ", applicationTag=" + applicationLocale.toLanguageTag()
                    + ", defaultLocale=" + defaultLocale + ", defaultTag=" + defaultLocale.toLanguageTag());
        } catch (Throwable ignored) {
        }
    }

    /**
     * 用自己定义的语言替换
     *
     * @param language 支持的语言列表 {@link AccountLanauageUtil.AccountLanuage}
     */
    public static void setLanguage(AccountLanauageUtil.AccountLanuage language) {
        // Applies the language to the app context first and then records it in the store. It can
        // also be called after init.
        AccountSdkLog.i("setLanguage : " + language);
        AccountLanauageUtil.setAppContextLanguage(language);
        dataStore.setLanguage(language);
    }

    /**
     * 是否是海外版
     */
    public static boolean isAbroad() {
        // Reads the flag stored with setAbroad. hasVipInLoginHistory and hasVipInSSoLogin return
        // false at once when it is set.
        return dataStore.isAbroad();
    }

    public static boolean isIdc() {
        return dataStore.isIdc();
    }

    /**
     * 设置是否是海外版
     *
     * @param isAbroad
     */
    public static void setAbroad(boolean isAbroad) {
        dataStore.setAbroad(isAbroad);
    }

    /**
     * @param isIdc
     */
    public static void setIdc(boolean isIdc) {
        dataStore.setIdc(isIdc);
    }

    /**
     * 设置日志上报
     *
     * @param logReport
     */
    public static void setLogReport(AccountLogReport logReport) {
        // The report object is kept in the shared store and read back with getReportLog.
        dataStore.setLogReport(logReport);
    }

    public static AccountLogReport getReportLog() {
        return dataStore.getAccountLogReport();
    }

    /**
     * 设置一键登录配置
     *
     * @param quickLoginConfig
     */
    public static void setQuickLoginConfig(QuickLoginConfig quickLoginConfig) {
        dataStore.setQuickLoginConfig(quickLoginConfig);
    }

    public static QuickLoginConfig getQuickLoginConfig() {
        return dataStore.getQuickLoginConfig();
    }

    /**
     * 设置第三方平台登录监听
     *
     * @param shareCallBack
     */
    public static void setOnPlatformLoginListener(OnPlatformLoginListener shareCallBack) {
        dataStore.setPlatformLoginListener(shareCallBack);
    }

    public static OnPlatformLoginListener getPlatformLoginCallBack() {
        return dataStore.getPlatformLoginListener();
    }

    public static void setOnWebAccountListener(OnWebAccountListener webAccountListener) {
        dataStore.setOnWebAccountListener(webAccountListener);
    }

    public static OnWebAccountListener getWebAccountListener() {
        return dataStore.getWebAccountListener();
    }

    /**
     * 设置用户信息收集
     *
     * @param isCollectionForUser
     */
    public static void setAllowCollectionForUser(boolean isCollectionForUser) {
        // The privacy flags live in static fields of PrivacyHelper, not in the data store, so they
        // take effect whether or not init has run.
        PrivacyHelper.isAllowCollectForUser = isCollectionForUser;
    }

    public static boolean getWebContentsDebuggingEnabled() {
        return dataStore.getWebContentsDebuggingEnabled();
    }

    public static boolean isSupportNewSig() {
     return dataStore.isSupportNewSign();
    }

    /**
     * 获取用户信息收集
     */
    public static boolean getAllowCollectionForUser() {
        return PrivacyHelper.isAllowCollectForUser;
    }

    /**
     * 设置是否允许收集信息
     *
     * @param isCollect
     */
    public static void setAllowCollection(boolean isCollect) {
        PrivacyHelper.isAllowCollect = isCollect;
    }

    /**
     * 获取是否允许收集信息
     */
    public static boolean getAllowCollection() {
        return PrivacyHelper.isAllowCollect;
    }

    /**
     * 获取隐私政策接口
     */
    public static OnPrivacyStateListener getPrivacyStateListener() {
        return dataStore.getPrivacyStateListener();
    }

    /**
     * 是否已同意隐私政策
     */
    public static boolean isPrivacyAgreed() {
        OnPrivacyStateListener privacyStateListener = dataStore.getPrivacyStateListener();
        // With no privacy listener set, this returns false, so the user counts as not having
        // agreed.
        return privacyStateListener != null && privacyStateListener.isAgreed();
    }

    public static OnPlatformClickInterceptor getOnPlatformClickInterceptor() {
        return dataStore.getOnPlatformClickInterceptor();
    }

    /**
     * 设置平台点击拦截器
     *
     * @param interceptor
     */
    public static void setOnPlatformClickInterceptor(OnPlatformClickInterceptor interceptor) {
        dataStore.setOnPlatformClickInterceptor(interceptor);
    }

    /**
     * 设置是否支持feedback功能
     *
     * @param isSupport
     */
    public static void setSupportFeedback(boolean isSupport) {
        dataStore.setSupportFeedback(isSupport);
    }

    /**
     * 是否支持feedback功能
     */
    public static boolean isSupportFeedback() {
        return dataStore.isSupportFeedback();
    }


    public static String getHostClientId() {
        return dataStore.getHostClientId();
    }

    public static String getHostClientSecret() {
        return dataStore.getHostAppSecret();
    }

    /**
     * 登录状态下校验设备是否可信
     *
     * @return
     */
    public static AccountCommonResult isDeviceCredibilityOnLogined(String credential) {
        // Returns the API's result directly. It runs on the calling thread and adds no handling of
        // its own.
        return AccountCommonApi.isDeviceCredibility(credential);
    }

    /**
     * 未登录状态下校验设备是否可信
     */
    public static AccountCommonResult isDeviceCredibilityUnlogin(String first, String second, String third) {
        return AccountCommonApi.isDeviceCredibility(first, second, third);
    }

    public static String getUserId() {
        // Reads the bean from the single-process store. A missing or unparsable user gives an
        // empty string, and otherwise the numeric id is turned into text, for example 42 becomes
        // "42".
        AccountUserBean bean = getUserBean(false);
        return bean != null ? bean.getId() + "" : "";
    }

    /**
     * 需要多进程支持使用
     * @return
     */
    public static String getUserIdMultiProcess(){
        // Same as getUserId, but the user JSON comes from the multi-process token store.
        AccountUserBean bean = getUserBean(true);
        return bean != null ? bean.getId() + "" : "";
    }

    /**
     * The flag picks which reader supplies the user JSON. Empty JSON returns null without parsing,
     * and any parse failure is caught, logged and also returns null.
     */
    public static AccountUserBean getUserBean(boolean isMultiProcess) {

        try {
            if (isMultiProcess) {
                String userMessage = getUserMessageMultiProcess();
                return TextUtils.isEmpty(userMessage) ? null : AccountSdkJsonUtil.fromJson(userMessage, AccountUserBean.class);
            } else {
                String userMessage = getUserMessage();
                return TextUtils.isEmpty(userMessage) ? null : AccountSdkJsonUtil.fromJson(userMessage, AccountUserBean.class);
            }
        } catch (Throwable throwable) {
            AccountSdkLog.e(throwable.toString(), throwable);
        }
        return null;
    }

    /**
     * 实名认证
     *
     * @param activity
     */
    public static void identityAuth(Activity activity, String extra) {
        // Opens the identity dispatch page for the host client with the caller's extra passed on
        // unchanged.
        jump(activity, dataStore.getHostClientId(), extra, "/index.html#/client/dispatch?action=identity_auth");
    }

    /**
     * 发起注销账号请求
     *
     * @param activity
     */
    public static void cancellation(Activity activity) {
        // Opens the cancellation dispatch page with no extra.
        jump(activity, dataStore.getHostClientId(), null, "/index.html#/client/dispatch?action=cancellation");
    }

    /**
     * 进入注销页面，并使用传入的 token 信息
     */
    public static void startLogoffActivity(Context context, String accessToken, long accessTokenExpireAt,
                                           String refreshToken, long refreshTokenExpireAt) {
        // The page is built for the host client id, but the four token values passed in override
        // the tokens the extra would otherwise carry, so the page runs with the caller's session
        // and not the stored one.
        AccountSdkExtra extra = new AccountSdkExtra(getHostClientId());
        AccountSdkExtraWrapper.baseLocalWrapper(extra,
                "index.html#/client/dispatch?action=cancellation&cancellation_type=all&close_webview=1", null);
        extra.setAccessToken(accessToken);
        extra.setAccessTokenExpireAt(accessTokenExpireAt);
        extra.setRefreshToken(refreshToken);
        extra.setRefreshTokenExpireAt(refreshTokenExpireAt);
        AccountSdkWebViewActivity.start(context, extra);
    }

    /**
     * 安全相关页面分发
     *
     * @param activity
     * @param ignore
     */
    public static void dispatchSafety(Activity activity, SafetyAction action, boolean ignore, int opType, String message) {
        String url = "index.html#/client/dispatch?";
        // Builds the query from its parts. For example, opType 2, ignore true and message "m" give
        // "action=<value>&op_type=2&ignore=1&message=m". An empty message drops its part, and a
        // non-empty one is appended as given.
        String query = "action=" + action.getValue() + "&op_type=" + opType + "&ignore=" + (ignore ? 1 : 0) +
                (TextUtils.isEmpty(message) ? "" : "&message=" + message);
        AccountSdkWebViewActivity.startAccountFunction(activity, getHostClientId(), url, query);
    }

    /**
     * 获取三网运营商
     */
    public static MobileOperator getMobileOperator(Context context) {
        // Delegates straight to MobileOperatorUtil with the given context.
        return MobileOperatorUtil.getMobileOperator(context);
    }

    /**
     * 获取动态加载器
     *
     * @return
     */
    public static AccountDynamicLoader getDynamicLoader() {
        return dataStore.getDynamicLoader();
    }

    public static void setDynamicLoader(AccountDynamicLoader dynamicLoader) {
        // Stored in the shared store and returned unchanged by getDynamicLoader.
        dataStore.setDynamicLoader(dynamicLoader);
    }

    /**
     * 更换手机号
     *
     * @param extra
     */
    public static void changePhone(Activity activity, String extra) {
        // Opens the change-phone dispatch page with the extra passed on unchanged.
        jump(activity, dataStore.getHostClientId(), extra, "/index.html#/client/dispatch?action=change_phone");
    }

    public static void changePhone(Activity activity) {
        changePhone(activity, null);
    }

    /**
     * 静态数据跟踪接口
     *
     * @param platform 传入第三方平台
     */
    public static void staticsClickData(AccountSdkPlatform platform) {
        // Hands the platform to the statistics API with no check of its own.
        AccountStatisApi.requestStatics(platform);
    }

    /**
     * 验证邮箱
     *
     * @param activity
     * @param extra
     */
    public static void emailVerify(Activity activity, String extra) {
        // Opens the email verification dispatch page. The one-argument overload passes a null
        // extra.
        jump(activity, dataStore.getHostClientId(), extra, "/index.html#/client/dispatch?action=verify_email");
    }

    public static void emailVerify(Activity activity) {
        emailVerify(activity, null);
    }

    /**
     * 修改登录密码
     *
     * @param activity
     * @param extra    一些由宿主app设定的跟文案无关的字段，SDK可以在打开页面后将字段回传给宿主
     */
    public static void modifyPassword(Activity activity, String extra) {
        // Opens the password change dispatch page for the host client.
        jump(activity, dataStore.getHostClientId(), extra, "/index.html#/client/dispatch?action=modify_password");
    }

    public static void modifyPassword(Activity activity) {
        modifyPassword(activity, null);
    }

    /**
     * 忘记密码
     *
     * @param activity
     * @param extra    一些由宿主app设定的跟文案无关的字段，SDK可以在打开页面后将字段回传给宿主
     */
    public static void forgetPassword(Activity activity, String extra) {
        // A request code of -1 is passed down. startActivityForResult treats a negative code as
        // not asking for a result.
        forgetPassword(activity, extra, -1);
    }

    /**
     * 忘记密码
     *
     * @param activity
     * @param extra       一些由宿主app设定的跟文案无关的字段，SDK可以在打开页面后将字段回传给宿主
     * @param requestCode 页面请求码
     */
    public static void forgetPassword(Activity activity, String extra, int requestCode) {
        // This is the only dispatch page here built through an extra with the second constructor
        // argument false and opened for a result, not through jump.
        AccountSdkExtra result = new AccountSdkExtra(dataStore.getHostClientId(), false);
        AccountSdkExtraWrapper.baseLocalWrapper(result, "/index.html#/client/dispatch?action=forget", extra);
        AccountSdkWebViewActivity.startActivityForResult(activity, result, requestCode);
    }

    /**
     * 忘记密码
     *
     * @param activity
     */
    public static void forgetPassword(Activity activity) {
        forgetPassword(activity, null);
    }

    /**
     * 忘记密码，找回后自动登录
     *
     * @param activity
     * @param extra    一些由宿主app设定的跟文案无关的字段，SDK可以在打开页面后将字段回传给宿主
     */
    public static void forgetPasswordAutoLogin(Activity activity, String extra) {
        // Same pattern as forgetPassword but with the auto-login action, opened through jump with
        // no request code.
        jump(activity, dataStore.getHostClientId(), extra, "/index.html#/client/dispatch?action=forget_auto_login");
    }

    /**
     * 忘记密码，找回后自动登录
     *
     * @param activity
     */
    public static void forgetPasswordAutoLogin(Activity activity) {
        forgetPasswordAutoLogin(activity, null);
    }

    /**
     * 设置用户密码
     *
     * @param activity
     * @param extra    一些由宿主app设定的跟文案无关的字段，SDK可以在打开页面后将字段回传给宿主
     */
    public static void setPassWord(Activity activity, String extra) {
        // Only this page prefixes the extra with "&" when missing: "a=1" becomes "&a=1", "&a=1"
        // stays as it is, and null or empty is passed on unchanged. The other jump-based pages
        // pass the extra as given.
        if (!TextUtils.isEmpty(extra) && !extra.startsWith("&")) {
            extra = "&" + extra;
        }
        jump(activity, dataStore.getHostClientId(), extra, "/index.html#/client/dispatch?action=set_password");
    }

    /**
     * 设置用户密码
     *
     * @param activity
     */
    public static void setPassWord(Activity activity) {
        setPassWord(activity, null);
    }

    /**
     * 十三岁年龄认证页
     *
     * @param activity
     */
    public static void thirteenCertification(Activity activity) {
        // Opens the age-13 dispatch page with no extra.
        jump(activity, dataStore.getHostClientId(), null, "/index.html#/client/dispatch?action=age_13");
    }

    /**
     * 获取用户信息 （同步）
     *
     * @return 用户信息，未登录时返回空字符串
     */
    @Deprecated
    public static String getUserMessage() {
        // Reads the connection bean stored for the host client id. Only a session that isValid
        // accepts yields its user JSON, and anything else yields "" and never null.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getUser_ex();
        }
        return "";
    }

    /**
     * 获取用户信息 （同步) （需要多进程支持使用）
     *
     * @return 用户信息，未登录时返回空字符串
     */
    @Deprecated
    public static String getUserMessageMultiProcess() {
        // Same as getUserMessage, but it reads through the multi-process token reader.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessTokenMultProcess(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getUser_ex();
        }
        return "";
    }


    /**
     * 获取用户建议信息 （同步）
     *
     */
    public static String getUserSuggestionMessage() {
        // Returns the suggested-info JSON from a valid session, or "" otherwise.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getSuggested_info_ex();
        }
        return "";
    }

    /**
     * 获取用户建议信息 （同步) （需要多进程支持使用）
     *
     */
    public static String getUserSuggestionMessageMultiProcess() {
        // Multi-process form of getUserSuggestionMessage.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessTokenMultProcess(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getSuggested_info_ex();
        }
        return "";
    }


    /**
     * 获取用户手机号，phone 为空时取 assoc_phone （同步) （需要多进程支持使用）
     *
     * @return 返回为空字符串，代表没有取到手机号
     */
    public static String getUserPhone() {
        // Reads user JSON through the multi-process path. A non-empty "phone" wins, and otherwise
        // a non-empty "assoc_phone" is returned: {"phone":"","assoc_phone":"A"} gives "A".
        // Malformed JSON is logged and gives "".
        String userMessage = getUserMessageMultiProcess();
        // The raw user JSON is logged only when the debug level is not NONE.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountFragmentLog.log("getUserPhone() userInfo: ", userMessage);
        }
        String phone = "";
        if (TextUtils.isEmpty(userMessage)) {
            return phone;
        }
        try {
            JSONObject json = new JSONObject(userMessage);
            phone = json.optString("phone");
            if (!TextUtils.isEmpty(phone)) {
                return phone;
            }
            String assoc_phone = json.optString("assoc_phone");
            if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(assoc_phone)) {
                return json.optString("assoc_phone");
            }
        } catch (JSONException e) {
            AccountSdkLog.e(e.toString(), e);
        }
        return phone;
    }

    /**
     * 获取用户信息中的绑定手机号 （同步) （需要多进程支持使用）
     *
     * @return 返回为空字符串，代表没有取到 "phone" 字段
     */
    public static String getUserBindPhone() {
        // Only the "phone" key is used, with no fallback to "assoc_phone". A missing key or a JSON
        // error gives "".
        String userMessage = getUserMessageMultiProcess();
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountFragmentLog.log("getUserBindPhone() userInfo: ", userMessage);
        }
        String phone = "";
        if (TextUtils.isEmpty(userMessage)) {
            return phone;
        }
        try {
            JSONObject json = new JSONObject(userMessage);
            phone = json.optString("phone");
            if (!TextUtils.isEmpty(phone)) {
                return phone;
            }
        } catch (JSONException e) {
            AccountSdkLog.e(e.toString(), e);
        }
        return phone;
    }

    /**
     * 获取用户信息中的 assoc_phone （同步) （需要多进程支持使用）
     *
     * @return 返回为空字符串，代表没有取到 "assoc_phone" 字段
     */
    public static String getUserAssocPhone() {
        // phone stays empty here, so the check depends only on "assoc_phone" being non-empty.
        // Anything else returns "".
        String userMessage = getUserMessageMultiProcess();
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountFragmentLog.log("getUserAssocPhone() userInfo: ", userMessage);
        }
        String phone = "";
        if (TextUtils.isEmpty(userMessage)) {
            return phone;
        }
        try {
            JSONObject json = new JSONObject(userMessage);
            String assocPhone = json.optString("assoc_phone");
            if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(assocPhone)) {
                return json.optString("assoc_phone");
            }
        } catch (JSONException e) {
            AccountSdkLog.e(e.toString(), e);
        }
        return phone;
    }

    /**
     * H5页面跳转
     *
     * @param activity
     * @param uri      H5页
     */
    public static void jump(Activity activity, String uri) {
        // Uses the host client id and a null extra.
        AccountSdkWebViewActivity.startAccountFunction(activity, dataStore.getHostClientId(), uri, null);
    }

    /**
     * 跳转到 account 模块的功能页面
     *
     * @param activity
     * @param uri      功能页面地址
     */
    public static void jump(Activity activity, String clientId, String extra, String uri) {
        // The callee takes the uri before the extra, so the order of the two strings is swapped on
        // the way in.
        AccountSdkWebViewActivity.startAccountFunction(activity, clientId, uri, extra);
    }

    public static String getEncodeNickName(String nickName) {
        return AccountSdkAppUtils.getEncodeNickName(nickName);
    }

    public static void manage(Activity activity, String clientId) {
        // Opens the account root page for any client id the caller names.
        jump(activity, clientId, null, "index.html#/account");
    }

    public static void manage(Activity activity) {
        // Same page for the host client id.
        jump(activity, dataStore.getHostClientId(), null, "index.html#/account");
    }


    /**
     * 进入切换账号界面
     *
     * @param activity
     */
    public static void startSwitchAccountActivity(Context activity) {
        // Passes a null scene, and through the next overload no result is asked for.
        startSwitchAccountActivity(activity, null);
    }


    /**
     * 跳到手机号绑定页面，仅在用户已登录时生效
     *
     * @param activity
     */
    public static void bindPhone(Activity activity, BindUIMode bindUIMode, boolean isActivity) {
        // Defaults isCheckMessage to true.
        bindPhone(activity, bindUIMode, isActivity, true);
    }

    /**
     * 跳到手机号绑定页面，仅在用户已登录时生效
     *
     * @param activity
     * @param isActivity 是否以全屏页面打开，否则以弹窗打开
     */
    public static void bindPhone(Activity activity, BindUIMode bindUIMode, boolean isActivity, boolean isCheckMessage) {
        // Does nothing when not logged in. Otherwise it resolves the online UI mode, then picks
        // the quick-bind screens when a quick-login phone is known and the normal bind screens
        // when it is not. isActivity picks a full page over a dialog in each branch.
        if (isLogin()) {
            BindUIMode onlineBindPhoneUI = AccountSdkConfig.getOnlineBindPhoneUI(bindUIMode);
            // The quick-bind page is chosen only when AccountSdkLoginQuickUtil reports a non-empty
            // quick-login phone for this activity.
            if (!TextUtils.isEmpty(AccountSdkLoginQuickUtil.getQuickLoginPhone(activity))) {
                if (isActivity) {
                    activity.startActivity(AccountQuickBindActivity.getIntent(activity, onlineBindPhoneUI,
                            new AccountSdkBindDataBean(), "", false, isCheckMessage));
                    return;
                }
                AccountQuickBindDialogActivity.start(activity, onlineBindPhoneUI, null, isCheckMessage);
                return;
            }
            if (isActivity) {
                activity.startActivity(AccountSdkBindActivity.getIntent(activity, onlineBindPhoneUI,
                        new AccountSdkBindDataBean(), "", false, isCheckMessage));
                return;
            }
            AccountSdkBindPhoneDialogActivity.startActivity(activity, onlineBindPhoneUI, null, isCheckMessage);
        }
    }

    /**
     * 获取绑定手机号页面的intent，传入参数uiStyle可以设置绑定界面的样式
     *
     * @param activity
     * @param uiStyle  设置绑定界面的样式
     * @return
     */
    public static Intent getBindPhoneIntent(Activity activity, BindUIMode uiStyle, String extra) {
        // Defaults isCheckMessage to true, the same as bindPhone.
        return getBindPhoneIntent(activity, uiStyle, extra, true);
    }

    /**
     * 进入账号与安全页面
     *
     * @param activity
     * @param clientId
     */
    public static void startAccountAndSecurityActivity(Context activity, String clientId) {
        // Opens the account and security web page for the given client id.
        AccountSdkWebViewActivity.start(activity, clientId);
    }

    /**
     * 进入账号与安全页面
     *
     * @param activity
     */
    public static void startAccountAndSecurityActivity(Context activity) {
        startAccountAndSecurityActivity(activity, getHostClientId());
    }

    /**
     * 进入个人资料页面，仅在用户已登录时生效
     */
    public static void startAccountProfileActivity(Activity activity) {
        // A logged-out user gets no page and no log entry.
        if (isLogin()) {
            AccountSdkWebViewActivity.startAccountFunction(activity, getHostClientId(),
                    "/index.html#/client/dispatch?action=profile");
        }
    }

    /**
     * 去三级联动的, 获取到国家城市信息
     *
     * @param activity
     * @return
     */
    public static boolean goCitySelect(Activity activity, int countryId, int requestCode) {
        // Returns false when the country id is unknown or the country has no provinces, in which
        // case no screen is started. It returns true only after the city chooser has been
        // launched.
        AccountSdkPlace.Country country = AccountSdkCityUtil.getCountry(activity, countryId);
        if (country != null) {
            List<AccountSdkPlace.Province> list = country.getProvinces();
            if (list.size() <= 0) {
                return false;
            } else {
                AccountSdkChooseCityActivity.start(activity, country, requestCode);
                return true;
            }
        }
        return false;
    }


    /**
     * 跳到省级国家选择
     *
     * @param activity
     * @param requestCode
     */
    public static void goCountrySelect(Activity activity, int requestCode) {
        // Starts the country chooser without a preselected country.
        AccountSdkChooseCityActivity.start(activity, requestCode);
    }


    /**
     * 裁剪图片
     *
     * @param inputPath  输入文件的路径
     * @param outputPath 输出文件的路径
     */
    public static void goCropPhoto(Activity activity, String inputPath, String outputPath, int apiCode) {
        // Passes the paths and api code straight to the crop activity.
        AccountSdkPhotoCropActivity.start(activity, inputPath, outputPath, apiCode);
    }

    /**
     * 裁剪图片，输入为 Uri
     *
     * @param inputUri   输入文件的 Uri
     * @param outputPath 输出文件的路径
     */
    public static void goCropPhotoFromUri(Activity activity, Uri inputUri, String outputPath, int apiCode) {
        // The Uri is first turned into a file path by UriUtils, then handled like the path
        // overload.
        goCropPhoto(activity, UriUtils.getFilePath(activity, inputUri), outputPath, apiCode);
    }

    public static String getCountryCode() {
        return dataStore.getCountryCode();
    }

    /**
     * 获取渠道信息
     *
     * @return
     */
    public static String getChannelId() {
        return dataStore.getChannelId();
    }

    public static String getSDKVersion() {
        return dataStore.getSDKVersion();
    }

    public static String getLocalH5AssetPath() {
        // The asset path, index page and module name returned by these three methods locate the
        // local H5 bundle.
        return SdkConfigInfoStore.ASSET_MODULE_PATH;
    }

    public static String getLocalH5Index() {
        return "index.html";
    }

    public static String getLocalH5ModuleName() {
        return "MTAccountWebUI";
    }

    /**
     * 获取accessToken （同步）
     *
     * @return accessToken 或者空字符串（用户未登录）
     */
    public static String getAccessToken() {
        // Returns "" when the stored session for the host client is not valid, and isLogin depends
        // on this.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getAccess_token();
        }
        return "";
    }

    /**
     * 根据client_id 获取accessToken （同步）
     *
     * @return accessToken 或者空字符串（用户未登录）
     */
    public static String getAccessToken(String clientId) {
        // Same as the no-argument form, but it looks up the token stored for the given client id.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(clientId);
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getAccess_token();
        }
        return "";
    }

    public static long getAccessTokenFreshTime() {
        // Returns refresh_time, the same field as getAccessTokenRefreshTime, or 0 when the session
        // is not valid.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getRefresh_time();
        }
        return 0L;
    }

    public static long getAccessTokenFreshTimeMultiProcess() {
        // Multi-process form of getAccessTokenFreshTime.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessTokenMultProcess(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getRefresh_time();
        }
        return 0L;
    }

    /**
     * 获取AccessToken 权限（需要多进程支持使用）
     *
     * @return accessToken 或者空字符串（用户未登录）
     */
    public static String getAccessTokenMultiProcess() {
        // Multi-process form of getAccessToken.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessTokenMultProcess(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getAccess_token();
        }
        return "";
    }

    /**
     * 获取授权类过期时间戳 (同步)
     *
     * @return 如果没有持有授权，返回 0
     */
    public static long getAccessTokenExpireAt() {
        // Returns expires_at from a valid session, or 0.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getExpires_at();
        }
        return 0;
    }

    /**
     * 获取授权类过期时间戳 (同步) （需要多进程支持使用）
     *
     * @return 如果没有持有授权，返回 0
     */
    public static long getAccessTokenExpireAtMultiProcess() {
        // Multi-process form of getAccessTokenExpireAt.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessTokenMultProcess(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getExpires_at();
        }
        return 0;
    }

    /**
     * 获取accessToken 刷新时的时间戳
     *
     * @return 刷新时间戳 或者0 （用户未登录）
     */
    public static long getAccessTokenRefreshTime() {
        // Returns refresh_time from a valid session, or 0.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getRefresh_time();
        }
        return 0;
    }

    /**
     * 获取accessToken 刷新时的时间戳 （需要多进程支持使用）
     *
     * @return 刷新时间戳 或者0 （用户未登录）
     */
    public static long getAccessTokenRefreshTimeMultiProcess() {
        // Multi-process form of getAccessTokenRefreshTime.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessTokenMultProcess(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getRefresh_time();
        }
        return 0;
    }

    /**
     * 更新账号登录状态到SDK
     *
     * @param mAccessToken
     * @param expires_in
     * @param uid
     */
    public static boolean updateSDKLoginState(Activity activity, String mAccessToken, String expires_in, String uid) {
        // Hands the token, expiry and uid to the login-success flow with its final flag set to
        // false, and returns that flow's result.
        return AccountSdkLoginSuccessUtil.loginSuccessAction(activity, mAccessToken, expires_in, uid, false);
    }

    /**
     * 获取refresh_token Token的过期时间 （同步）
     *
     * @return refresh_token 过期时间 或者0 （用户未登录）
     */
    public static long getFreshAccessTokenExpireAt() {
        // Returns refresh_expires_at from a valid session, or 0.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getRefresh_expires_at();
        }
        return 0;
    }

    /**
     * 获取refresh_token （同步）
     *
     * @return refresh_token 或者空字符串（用户未登录）
     */
    public static String getRefreshAccessToken() {
        // Returns the refresh token from a valid session, or "".
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getRefresh_token();
        }
        return "";
    }

    /**
     * 获取refresh_token （同步） （需要多进程支持使用）
     *
     * @return refresh_token 或者空字符串（用户未登录）
     */
    public static String getRefreshAccessTokenMultiProcess() {
        // Multi-process form of getRefreshAccessToken.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessTokenMultProcess(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getRefresh_token();
        }
        return "";
    }

    /**获取freshToken （同步）
     *
     * @return refresh_token 或者空字符串（用户未登录）
     */
    public static String getFreshAccessToken() {
        // Reads the same refresh_token field as getRefreshAccessToken.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getRefresh_token();
        }
        return "";
    }

    /**
     * 获取 refresh_token Token的过期时间 （同步 （需要多进程支持使用））
     *
     * @return refresh_token 过期时间 或者0 （用户未登录）
     */
    public static long getFreshAccessTokenExpireAtMultiProcess() {
        // Multi-process form of getFreshAccessTokenExpireAt.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessTokenMultProcess(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getRefresh_expires_at();
        }
        return 0;
    }

    /**
     * 获取refresh_token （同步）
     *
     * @return Token 或者空字符串
     */
    public static String getFreshAccessTokenMultiProcess() {
        // Multi-process form of getFreshAccessToken.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessTokenMultProcess(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getRefresh_token();
        }
        return "";
    }

    /**
     * 获取 refresh_token Token的过期时间 （同步）
     *
     * @return refresh_token 过期时间 或者0 （用户未登录）
     */
    public static long getRefreshAccessTokenExpireAt() {
        // Returns refresh_expires_at, the same as getFreshAccessTokenExpireAt.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getRefresh_expires_at();
        }
        return 0;
    }

    /**
     * 获取 refresh_token Token的过期时间 （同步 （需要多进程支持使用））
     *
     * @return refresh_token 过期时间 或者0 （用户未登录）
     */
    public static long getRefreshAccessTokenExpireAtMultiProcess() {
        // Multi-process form of getRefreshAccessTokenExpireAt.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessTokenMultProcess(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            return accessTokenBean.getRefresh_expires_at();
        }
        return 0;
    }

    /**
     * 获取OpenAccessToken （同步）
     *
     * @return openAccessToken 或者 null（用户未登录）
     */
    public static String getOpenAccessToken() {
        // Unlike the other token getters, this returns null, not "", when the session is not
        // valid. The debug log shows only "***" or "", never the token itself.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            String openAccessToken = accessTokenBean.getOpen_access_token();
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountFragmentLog.log("MTAccount getOpenAccessToken ", TextUtils.isEmpty(openAccessToken) ? "" : "***");
            }
            return openAccessToken;
        }
        return null;
    }

    /**
     * 设置OpenAccessToken （同步）
     */
    public static void setOpenAccessToken(String openAccessToken) {
        // The debug log masks the value in the same way as the getter.
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountFragmentLog.log("MTAccount setOpenAccessToken ", TextUtils.isEmpty(openAccessToken) ? "" : "***");
        }
        // Unlike the getters, this does not check that the session is valid. Any stored bean is
        // updated and written back for the host client, and when no bean is stored the call does
        // nothing.
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(dataStore.getHostClientId());
        if (accessTokenBean != null) {
            accessTokenBean.setOpen_access_token(openAccessToken);
            AccountSdkTokenKeeperUtils.keepAccessToken(accessTokenBean, getHostClientId());
        }
    }

    /**
     * 获取OpenAccessToken （回调）
     */
    public static void getOpenAccessToken(OpenTokenCallback callback) {
        // A null callback ends the call at once. Otherwise the callback runs on the calling thread
        // before this returns, with null when the session is not valid.
        if(callback == null){
            return;
        }
        AccountSdkLoginConnectBean accessTokenBean = AccountSdkTokenKeeperUtils.readAccessToken(dataStore.getHostClientId());
        if (AccountSdkTokenKeeperUtils.isSessionValid(accessTokenBean)) {
            callback.onResult(accessTokenBean.getOpen_access_token());
        }else{
            callback.onResult(null);
        }
    }

    public static void setGid(String gid) {
        // Stored in a static field of AccountSdkAppUtils, not in the data store.
        AccountSdkAppUtils.mGid = gid;
    }


    public static List<AccountSdkPlatform> getDisabledPlatforms(AccountSdkClientConfigs configs) {
        // Starts from the platforms set through setPlatformDisable. The yy platform is added when
        // the configs turn it off, and the platform of the next check is added when that check
        // fails. The fixed platform further down is added only if it is not yet listed. configs
        // must not be null.
        AccountSdkPlatform[] platforms = dataStore.getDisabledPlatforms();
        List<AccountSdkPlatform> disabledPlatforms = new ArrayList<>();
        if (platforms != null && platforms.length > 0) {
            Collections.addAll(disabledPlatforms, platforms);
        }

        if (!configs.getEnable_yy()) {
            disabledPlatforms.add(AccountSdkPlatform.YY_LIVE);
        }
        // 不支持华为帐号服务时禁用华为登录
        if (!HuaWeiAccount.isSupport()) {
            disabledPlatforms.add(AccountSdkPlatform.HUAWEI);
        }
        // Apple 始终被禁用
        AccountSdkPlatform apple = AccountSdkPlatform.APPLE;
        // The contains check keeps this platform from appearing twice when setPlatformDisable
        // already listed it.
        if (!disabledPlatforms.contains(apple)) {
            disabledPlatforms.add(apple);
        }
        return disabledPlatforms;
    }

    public static List<AccountSdkPlatform> getDisabledPlatforms() {
        // Unlike the overload that takes configs, this adds only the fixed platform to the
        // configured ones. The initial capacity of 3 is a sizing hint and does not limit the list.
        AccountSdkPlatform[] platforms = dataStore.getDisabledPlatforms();
        List<AccountSdkPlatform> disabledPlatforms = new ArrayList<>(3);
        if (platforms != null && platforms.length > 0) {
            Collections.addAll(disabledPlatforms, platforms);
        }
        // Apple 始终被禁用
        AccountSdkPlatform apple = AccountSdkPlatform.APPLE;
        if (!disabledPlatforms.contains(apple)) {
            disabledPlatforms.add(apple);
        }
        return disabledPlatforms;
    }

    /**
     * 设置禁用的平台 (会覆盖之前的)
     *
     * @param platforms
     */
    public static void setPlatformDisable(AccountSdkPlatform... platforms) {
        // Replaces the whole configured set. The getDisabledPlatforms methods return the result of
        // this plus their own additions.
        dataStore.setPlatformDisable(platforms);
    }

    public static void setDeviceMessage(DeviceMessage deviceMessage) {
        // A null message is ignored. Otherwise the four values are copied into static fields of
        // AccountSdkAppUtils.
        if (deviceMessage != null) {
            AccountSdkAppUtils.mClientModel = deviceMessage.getClientModel();
            AccountSdkAppUtils.mClientNetwork = deviceMessage.getClientNetwork();
            AccountSdkAppUtils.mClientOperator = deviceMessage.getClientOperator();
            AccountSdkAppUtils.mClientOs = deviceMessage.getClientOs();
        }
    }

    /**
     * 获取是否允许一键登录
     *
     * @return
     */
    public static boolean isAllowQuickLogin() {
        // Returns false before init has stored any info.
        AccountInitInfo info = dataStore.getInitialInfo();
        return info != null && info.isOneKeyLoginSupport();
    }

    /**
     * 获取是否允许历史记录登录
     *
     * @return 返回是否可以进行记录登陆功能
     */
    public static boolean isAllowHistoryLogin() {
        // Returns false before init, the same as isAllowQuickLogin.
        AccountInitInfo accountInitInfo = dataStore.getInitialInfo();
        return accountInitInfo != null && accountInitInfo.isHistoryLoginSupported();
    }

    public static boolean isRequestAlbumPermission() {
        AccountInitInfo accountInitInfo = dataStore.getInitialInfo();
        return accountInitInfo != null && accountInitInfo.isRequestAlbumPermission();
    }

    /**
     * 设置是否允许一键登录
     *
     * @param isEnableQuickLogin
     */
    public static void setEnableQuickLogin(boolean isEnableQuickLogin) {
        // Changes the stored init info in place. Before init there is no info, so the call has no
        // effect.
        AccountInitInfo accountInitInfo = dataStore.getInitialInfo();
        if (accountInitInfo != null) {
            accountInitInfo.setOneKeyLoginSupported(isEnableQuickLogin);
        }
    }

    public static AccountLocalConfig getAccountLocalConfig() {
        // Returns null before init.
        AccountInitInfo accountInitInfo = dataStore.getInitialInfo();
        if (accountInitInfo != null) {
            return accountInitInfo.getLocalConfig();
        }
        return null;
    }

    /**
     * 获取界面定制
     *
     * @return
     */
    public static AccountUIClient getAccountUiClient() {
        return dataStore.getClientUI();
    }

    /**
     * 设置界面定制
     */
    public static void setClientUI(AccountUIClient clientUI) {
        dataStore.setClientUI(clientUI);
    }

    /**
     * 判断用户是否登录
     *
     * @return
     */
    public static boolean isLogin() {
        // Reads the stored access token on every call, so the result changes as soon as tokens are
        // saved or cleared, with no cached state.
        return !TextUtils.isEmpty(getAccessToken());
    }

    public static boolean isShowRequestPermissionDialog() {
        AccountInitInfo accountInitInfo = dataStore.getInitialInfo();
        // Unlike the other init-info flags, this defaults to true when no init info is stored.
        return accountInitInfo == null || accountInitInfo.isShowRequestPermissionDialog();
    }

    /**
     * @param appKey appKey
     */
    public static void setDebugAppIdAndSecret(String appKey, String appSecret) {
        // Passes the debug key and secret to the store together.
        dataStore.setDebugAppKey(appKey, appSecret);
    }

    /**
     * @param countryCode
     */
    public static void setCountryCode(String countryCode) {
        dataStore.setCountryCode(countryCode);
    }

    /**
     * 获取隐私政策
     *
     * @return
     */
    public static AccountSdkAgreementBean getAgreement() {
        return dataStore.getAgreement();
    }

    /**
     * 设置隐私政策
     *
     * @param agreementBean
     */
    public static void setAgreement(AccountSdkAgreementBean agreementBean) {
        dataStore.setAppAgreement(agreementBean);
    }



    public static AccountActionInterceptor getAccountActionInterceptor() {
        return dataStore.getAccountActionInterceptor();
    }

    public static void setAccountActionInterceptor(AccountActionInterceptor accountActionInterceptor) {
        dataStore.setAccountActionInterceptor(accountActionInterceptor);
    }

    public static void removeAccountActionInterceptor(AccountActionInterceptor accountActionInterceptor) {
        // The interceptor is removed only when the one passed in is the same instance that is
        // currently set, so a stale reference cannot remove one installed later.
        if (dataStore.getAccountActionInterceptor() == accountActionInterceptor) {
            dataStore.setAccountActionInterceptor(null);
        }
    }

    /**
     * 是否要在请求头部携带token
     *
     * @param needToken
     */
    public static void setSupportHeaderToken(boolean needToken) {
        // Forwards the flag to the static setting in AccountSdkAccessTokenManager.
        AccountSdkAccessTokenManager.setSupportHeaderToken(needToken);
    }

    public static void setRuntimeClientBeforeInit(String clientId, String clientSecret) {
        // Stores a runtime client id and secret in the shared store.
        dataStore.setRuntimeClient(clientId, clientSecret);
    }

    /**
     * 获取发布状态
     *
     * @return
     */
    public static PublishStatus getPublishStatus() {
        return dataStore.getPublishStatus();
    }

    public static OnTopBarMaterialDesignListener getDesignListener() {
        return dataStore.getDesignListener();
    }

    public static void setTopBarMaterialDesignListener(OnTopBarMaterialDesignListener designListener) {
        dataStore.setTopBarMaterialDesignListener(designListener);
    }


    /**
     * 进入切换账号界面
     *
     * @param context
     * @param pagerScene 统计用，记录登陆页面来源
     */
    public static void startSwitchAccountActivity(Context context, String pagerScene) {
        // Forwards with isNeedResult set to false.
        startSwitchAccountActivity(context, pagerScene, false);
    }

    /**
     * 进入切换账号界面
     *
     * @param context
     * @param pagerScene   统计用，记录登陆页面来源
     * @param isNeedResult 此Activity登录成功之后，是否需要用 setResult() 方法传递当前登录状态信息，通过 onActivityForResult() 方法接收
     */
    public static void startSwitchAccountActivity(Context context, String pagerScene, boolean isNeedResult) {
        // Only a logged-in user sees the switch screen. Otherwise nothing happens, and no
        // analytics scene is set.
        if (isLogin()) {
            AccountAnalytics.INSTANCE.setLoginScene(pagerScene);
            SwitchAccountActivity.start(context, isNeedResult);
        }
    }

    public static void getConfig(Context context) {
        // Does nothing until the first init's background task has set hadInit. After that it
        // refreshes the configuration with the phone pre-fetch flag set to false.
        if (hadInit) {
            AccountSdkConfigurationUtil.refreshConfiguration(context, false);
        }
    }


    /**
     * 获取sdk的配置信息
     *
     * @return
     */
    public static JsonObject getClientSupports() {
        // Builds an object with one nested object that holds two fixed false entries and one entry
        // from isAliAuthorizeSupport. An exception is logged and gives null.
        try {
            JsonObject result = new JsonObject();
            JsonObject identityAuthMethods = new JsonObject();
            identityAuthMethods.addProperty("zhima",false);
            identityAuthMethods.addProperty("webank", false);
            identityAuthMethods.addProperty("alibabaCloud", dataStore.isAliAuthorizeSupport());
            result.add("identityAuthMethods",identityAuthMethods);
            return result;
        }catch (Exception e){
            AccountSdkLog.e(e.toString(),e);
        }
        return null;
    }

    public static AccountSdkClientConfigs getH5AccountConfigs() {
        // Returns the shared AccountSdkClientConfigs instance.
        return AccountSdkClientConfigs.getInstance();
    }

    public static boolean getEnableBindingPhoneAllowAssoc() {
        return dataStore.getEnableBindingPhoneAllowAssoc();
    }

    public static void setEnableBindingPhoneAllowAssoc(boolean enableBindingPhoneAllowAssoc) {
        // Stored in the shared store and read back by getEnableBindingPhoneAllowAssoc.
        dataStore.setEnableBindingPhoneAllowAssoc(enableBindingPhoneAllowAssoc);
    }

    /**
     * 设置是否支持阿里云授权
     *
     * @param support 是否支持
     */
    public static void setAliAuthorizeSupport(boolean support) {
        // Changes the stored init info, so nothing is stored when init has not run.
        AccountInitInfo accountInitInfo = dataStore.getInitialInfo();
        if (accountInitInfo != null) {
            accountInitInfo.setAliAuthorizeSupport(support);
        }
    }

    /**
     * 获取最近一次的历史登录记录
     *
     * @return
     */
    public static AccountSdkUserHistoryBean getRecentHistoryBean() {
        // Reads the latest history record from the persistent history store.
        return AccountSdkPersistentHistoryUserUtil.readHistoryUserInfoForLogin();
    }

    /**
     * 清除登录历史记录
     */
    public static void clearHistoryUserInfo() {
        AccountSdkPersistentHistoryUserUtil.clearHistoryUserInfo();
    }

    /**
     * 刷新accessToken
     */
    public static void refreshToken(AccountSdkRefreshTokenUtil.RefreshTokenCallback refreshTokenCallback) {
        // Refreshes the token for the host client id and reports through the given callback.
        AccountSdkRefreshTokenUtil.refreshToken(dataStore.getHostClientId(), refreshTokenCallback);
    }

    /**
     * 登录历史中是否包含可用的 vip 用户
     */
    public static boolean hasVipInLoginHistory() {
        //海外直接返回false
        if (MTAccount.isAbroad()) {
            return false;
        }
        List<AccountSdkUserHistoryBean> accountSdkUserHistoryBeans = AccountSdkPersistentHistoryUserUtil.getAccountSdkUserHistoryBeans();
        if (accountSdkUserHistoryBeans != null && !accountSdkUserHistoryBeans.isEmpty()) {
            // Returns true at the first history entry that is both enabled and VIP. A null or
            // empty history gives false.
            for (AccountSdkUserHistoryBean aLong : accountSdkUserHistoryBeans) {
                if (aLong.isEnabled() && aLong.isVip()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * SSO 登录列表中是否包含 vip 用户
     *
     * @return
     */
    public static boolean hasVipInSSoLogin() {
        //海外直接返回false
        if (MTAccount.isAbroad()) {
            return false;
        }
        // Outside abroad mode, the result is true only when getSsoLoginList(true) returns a
        // non-empty list.
        List<AccountSdkLoginSsoCheckBean.DataBean> dataBeans = AccountSdkLoginSsoUtil.getSsoLoginList(true);
        return !dataBeans.isEmpty();
    }

    /**
     * 获取sso列表信息，列表为空时返回 null
     *
     * @return
     */
    public static List<AccountSdkSsoBean> getAccountSdkSsoList() {
        // An empty SSO list gives null, not an empty list. Each entry is otherwise cloned into an
        // AccountSdkSsoBean, so changing the returned beans leaves the SSO util's list unchanged.
        List<AccountSdkLoginSsoCheckBean.DataBean> ssoLoginList = AccountSdkLoginSsoUtil.getSsoLoginList(false);
        if (ssoLoginList.isEmpty()) {
            return null;
        }

        List<AccountSdkSsoBean> accountSdkSsoBeans = new ArrayList<>();
        for (AccountSdkLoginSsoCheckBean.DataBean dataBean : ssoLoginList) {
            accountSdkSsoBeans.add(AccountSdkSsoBean.clone(dataBean));
        }
        return accountSdkSsoBeans;
    }

    /**
     * 查询当前sso历史登录的app
     */
    public static AccountSdkLoginSsoCheckBean.DataBean queryAppSsoData(String packageName) {
        // Looks up SSO data by package name.
        return AccountSdkLoginSsoUtil.queryAppSsoData(packageName);
    }

    /**
     * 第三方平台登录
     */
    public static void platformLogin(FragmentActivity fragmentActivity, PlatformToken accountSdkPlatformToken,
                                     AccountSdkPlatform accountSdkPlatform) {
        // Uses a platform token, a null fourth argument and false.
        AccountSdkLoginThirdUtil.requestLogin(fragmentActivity, accountSdkPlatformToken, accountSdkPlatform, null, false);
    }

    /**
     * 第三方平台登录
     */
    public static void platformLogin(FragmentActivity fragmentActivity, AccountSdkPlatform accountSdkPlatform,
                                     Map<String, String> params) {
        // Same request, with a parameter map in place of a token.
        AccountSdkLoginThirdUtil.requestLogin(fragmentActivity, params, accountSdkPlatform, null, false);
    }

    public static AccountSdkPlace getAccountPlace(Context context, String cityName, int distinctCountry) {
        // An empty name, before or after trimming, gives null. Countries are searched in order,
        // and in each one the country name, then each province, then that province's cities; the
        // first trimmed match wins. A province match returns the country and province with a null
        // city.
        if (TextUtils.isEmpty(cityName)) {
            return null;
        }
        cityName = AccountSdkCityUtil.trimCityName(cityName);
        if (TextUtils.isEmpty(cityName)) {
            return null;
        }
        List<AccountSdkPlace.Country> countries = AccountSdkCityUtil.loadCountry(context, distinctCountry);
        if (countries.isEmpty()) {
            return null;
        }
        for (AccountSdkPlace.Country country : countries) {
            if (cityName.equals(AccountSdkCityUtil.trimCityName(country.getName()))) {
                return new AccountSdkPlace(country, null, null);
            }
            List<AccountSdkPlace.Province> provinces = country.getProvinces();
            if (provinces != null) {
                for (AccountSdkPlace.Province province : provinces) {
                    if (cityName.equals(AccountSdkCityUtil.trimCityName(province.getName()))) {
                        return new AccountSdkPlace(country, province, null);
                    }
                    List<AccountSdkPlace.City> cities = province.getCities();
                    if (cities != null) {
                        for (AccountSdkPlace.City city : cities) {
                            if (cityName.equals(AccountSdkCityUtil.trimCityName(city.getName()))) {
                                return new AccountSdkPlace(country, province, city);
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public static int getAccountCnCityId(Context context, String cityName) {
        // Searches with distinctCountry 0.
        return getAccountCityId(context, cityName, 0);
    }

    public static int getAccountCityId(Context context, String cityName, int distinctCountry) {
        // Returns the most specific id of the match: the city, else the province, else the
        // country. No match gives 0.
        AccountSdkPlace place = getAccountPlace(context, cityName, distinctCountry);
        if (place == null) {
            return 0;
        }
        AccountSdkPlace.City city = place.getCity();
        if (city == null) {
            AccountSdkPlace.Province province = place.getProvince();
            if (province == null) {
                AccountSdkPlace.Country country = place.getCountry();
                if (country == null) {
                    return 0;
                } else {
                    return country.getId();
                }
            } else {
                return province.getId();
            }
        }
        return city.getId();
    }

    /**
     * 监听事件
     */
    public static AccountEventLiveData subscribe() {
        // Returns the shared event LiveData that the login-done and logout events are posted to.
        return accountEventLiveData;
    }


    /**
     * 启动登陆页面
     *
     * @param context     启动Context
     * @param loginSession 登陆参数
     * @param pagerScene  统计用，记录登陆页面来源
     */
    public static void startQuickLoginActivity(Context context, LoginSession loginSession, String pagerScene) {
        // Changes the session passed in before use. FULL_SCREEN opens the full login activity, and
        // any other UI opens the screen activity with the value 3.
        loginSession.setFirstPage(true);
        AccountAnalytics.INSTANCE.setLoginScene(pagerScene);
        if (loginSession.getUi() == UI.FULL_SCREEN) {
            AccountSdkLoginActivity.start(context, loginSession);
        } else {
            AccountSdkLoginScreenActivity.start(context, loginSession, 3);
        }
    }

    /**
     * 启动云盘登录/授权页面
     *
     * @param context     启动Context
     * @param cloudDiskLoginSession 登陆参数
     * @param pagerScene  统计用，记录登陆页面来源
     */
    public static void startCloudDiskOAuthLoginActivity(Activity context, CloudDiskLoginSession cloudDiskLoginSession, String pagerScene) {
        // The login check uses getUserBean(false), not isLogin. A logged-in user without a phone
        // gets the SMS OAuth page, and one with a phone gets the OAuth page. A logged-out user
        // gets the SMS login page unless a quick-login phone is known. Every branch sends the
        // session under "login_session".
        AccountAnalytics.INSTANCE.setLoginScene(pagerScene);
        AccountUserBean userBean = MTAccount.getUserBean(false);
        if (userBean != null) {
            //已登录：没有手机号时进入短信授权页
            if (TextUtils.isEmpty(userBean.getPhone())) {
                Intent intent = new Intent(context, AccountCloudDiskOAuthSMSActivity.class);
                intent.putExtra("login_session", cloudDiskLoginSession);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, AccountCloudDiskOAuthActivity.class);
                intent.putExtra("login_session", cloudDiskLoginSession);
                context.startActivity(intent);
            }
        } else {
            //未登录
            if (TextUtils.isEmpty(AccountSdkLoginQuickUtil.getQuickLoginPhone(context.getApplication()))) {
                Intent intent = new Intent(context, AccountCloudDiskLoginSMSActivity.class);
                intent.putExtra("login_session", cloudDiskLoginSession);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, AccountCloudDiskLoginActivity.class);
                intent.putExtra("login_session", cloudDiskLoginSession);
                context.startActivity(intent);
            }
        }
    }


    /**
     * 第三方平台授权结果处理
     *
     * @param activity
     */
    public static void onPlatformAuthorise(Activity activity, CommonWebView webView, PlatformToken token, AccountSdkPlatform
            platform, @PlatformAction int platformAction) {
        // Passes a null extraData.
        PlatformHelper.onPlatformAuthorise(activity, webView, token, platform, platformAction, null);
    }

    /**
     * 第三方平台授权结果处理
     *
     * @param activity
     */
    public static void onPlatformAuthorise(Activity activity, CommonWebView webView, PlatformToken token, AccountSdkPlatform
            platform, @PlatformAction int platformAction, JSONObject extraData) {
        // Forwards the token, platform, action and extra data to PlatformHelper.
        PlatformHelper.onPlatformAuthorise(activity, webView, token, platform, platformAction, extraData);
    }

    /**
     * 第三方平台授权结果处理
     *
     * @param activity
     */
    public static void onPlatformAuthorise(Activity activity, CommonWebView webView, AccountSdkPlatform
            platform, @PlatformAction int platformAction, Map<String, String> params, JSONObject extraData) {
        // The parameter map takes the place of a token, and the helper is called with it before
        // the platform.
        PlatformHelper.onPlatformAuthorise(activity, webView, params, platform, platformAction, extraData);
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // Logs out with type 0, full-screen scene and no extra data.
        logout(0, SceneType.FULL_SCREEN, null);
    }

    /**
     * 清除当前账号的登录信息（不发送退出事件）
     */
    public static void logoutCurrentAccount() {
        // Clears tokens with false and posts no event on either channel, so listeners are not
        // told.
        if (isLogin()) {
            AccountSdkTokenKeeperUtils.clear(false);
        }
    }

    /**
     * 退出登录
     *
     * @param activity
     */
    public static void logout(Activity activity) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("logout");
        }
        // Nothing happens when not logged in. Otherwise tokens are cleared with true and one event
        // built from the activity is posted on EventBus and on subscribe() with code 13.
        if (isLogin()) {
            AccountSdkTokenKeeperUtils.clear(true);
            EventBus.getDefault().post(new AccountSdkLogoutEvent(activity));
            subscribe().postValue(new AccountLiveEvent(13, new AccountSdkLogoutEvent(activity)));
        }
    }

    /**
     * 主动登出。
     *
     * @param logoutType       登出类型
     * @param sceneType        场景类型；
     * @param extraData        传递数据；
     */
    public static void logout(int logoutType, SceneType sceneType, AccountSdkPhoneExtra extraData) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("logout");
        }
        // Same flow as the activity overload, but the event carries the type, scene and extra
        // data.
        if (isLogin()) {
            AccountSdkTokenKeeperUtils.clear(true);
            AccountSdkLogoutEvent logoutEvent = new AccountSdkLogoutEvent(logoutType, sceneType, extraData);
            EventBus.getDefault().post(logoutEvent);
            subscribe().postValue(new AccountLiveEvent(13, logoutEvent));
        }
    }

    /**
     * 主动登出。未登录时仅在 logoutType 为 2 时仍分发事件。
     *
     * @param logoutType       登出类型
     * @param sceneType        场景类型；
     * @param extraData        传递数据；
     * @param currentActivity 当前Activity信息；
     */
    public static void logout(int logoutType, SceneType sceneType, AccountSdkPhoneExtra extraData, Activity currentActivity) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("logout");
        }
        // The login state is read before clearing, because once cleared isLogin would return false
        // and no event would be sent. Type 2 sends the event even when no one was logged in.
        boolean hasLogin = isLogin();
        if (hasLogin) {
            AccountSdkTokenKeeperUtils.clear(true);
        }
        if (hasLogin || logoutType == 2) {
            if (!hasLogin && AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
                AccountSdkLog.w("logout dispatch relogin event even though login state already cleared");
            }
            AccountSdkLogoutEvent logoutEvent = new AccountSdkLogoutEvent(logoutType, sceneType, extraData);
            // The current activity is attached to the event after it is built.
            logoutEvent.setActivity(currentActivity);
            // Logout is delivered twice, through the EventBus and through the
            // subscribe() LiveData with code 13. Listeners on either channel receive it, so a
            // listener registered on both sees it twice.
            EventBus.getDefault().post(logoutEvent);
            subscribe().postValue(new AccountLiveEvent(13, logoutEvent));
        }
    }

    /**
     * 进入登录记录页面（WebView）
     *
     * @param activity
     * @param clientId
     */
    public static void startAccountLoginRecordActivity(Activity activity, String clientId) {
        // Logged-out calls log a warning and open nothing.
        if (!isLogin()) {
            AccountSdkLog.w("startAccountLoginRecordActivity ignored: user not login");
            return;
        }
        AccountSdkWebViewActivity.startAccountFunction(activity,
                clientId, "index.html#/account/login/record");
    }

    /**
     * 进入登录记录页面（WebView）
     *
     * @param activity
     */
    public static void startAccountLoginRecordActivity(Activity activity) {
        // Uses the host client id.
        startAccountLoginRecordActivity(activity, getHostClientId());
    }

    /**
     * 进入已授权三方平台页面（WebView）
     */
    public static void openThirdPartyList(Activity activity) {
        // Logged-out calls log a warning and open nothing.
        if (!isLogin()) {
            AccountSdkLog.w("openThirdPartyList ignored: user not login");
            return;
        }
        jump(activity, dataStore.getHostClientId(), null, "index.html#/third_party/list");
    }

    public static void pushStaticsData() {
        // Delegates the check to AccountStatisApi.
        AccountStatisApi.checkNeedCallStaticsApi();
    }

    /**
     * 检查离线状态信息
     *
     * @param onCheckOfflineListener
     * @see OnCheckOfflineListener
     * @see AccountSdkCheckOfflineBean
     */
    public static void requestCheckOffline(OnCheckOfflineListener onCheckOfflineListener) {
        // Delegates to AccountSdkCheckOfflineUtil.
        AccountSdkCheckOfflineUtil.requestCheckOffline(onCheckOfflineListener);
    }

    public static void getCheckOfflineDialog(Activity activity, AccountSdkCheckOfflineBean bean) {
        // Only a bean with a non-null response shows the dialog. logout() then clears the session
        // and sends events only if the user is still logged in.
        if (bean != null && bean.getResponse() != null) {
            new AccountSdkCheckOfflineDialog
                    .Builder(activity)
                    .setContent(bean)
                    .create()
                    .show();
            logout();
        }
    }

    public static void unRegisterBroadcast() {
        // Undoes the receiver registration made in init.
        AccountSdkTokenBroadcastReceiver.unRegister();
    }

    /**
     * 十三岁认证
     */
    public static void requestThirteenCertification(final OnCertificationListener listener) {
        // Delegates to AccountNewCommonApi with the listener.
        AccountNewCommonApi.requestThirteenCertification(listener);
    }

    public static void getLoginStatus(final OnLoginStatusCallback onLoginStatusCallback) {
        // Hands the callback to AccountNewCommonApi.
        AccountNewCommonApi.getLoginStatus(onLoginStatusCallback);
    }

    /**
     * 获取最新的登录用户信息
     *
     * @param onLoginInfoCallback 接口回调
     */
    public static void getLoginUserInfo(final OnLoginInfoCallback onLoginInfoCallback) {
        // The same request that init makes for a logged-in user, here with the caller's callback.
        AccountNewCommonApi.getNewestLoginUserInfo(onLoginInfoCallback);
    }

    public static void refreshUserMessage(final UserMessage userMessage) {
        // Delegates to UserHelper.
        UserHelper.refreshUserMessage(userMessage);
    }


    /**
     * 初始化Third Provider
     * @param provider
     */
    public static void registerThirdPartyProvider(AccountThirdPartyProvider provider) {
        // Registers the provider with AccountThirdPartyCenter.
        AccountThirdPartyCenter.registerProvider(provider);
    }

    /**
     * 反注册Third Provider
     * @param platform
     */
    public static void unregisterThirdPartyProvider(AccountSdkPlatform platform) {
        // Removes the provider for that platform.
        AccountThirdPartyCenter.unregisterProvider(platform);
    }

    /**
     * 设置首SSO 客户端列表
     * @param clientIds
     */
    public static void setFirstSsoClients(List<String> clientIds) {
        // Passes the list straight to the SSO util.
        AccountSdkLoginSsoUtil.setFirstSsoClients(clientIds);
    }

    public static void setFirstSsoClient(String clientId) {
        // A null or empty id clears the preferred list to an empty one. Any other id becomes a
        // one-item list.
        if (TextUtils.isEmpty(clientId)) {
            AccountSdkLoginSsoUtil.setFirstSsoClients(Collections.EMPTY_LIST);
            return;
        }
        AccountSdkLoginSsoUtil.setFirstSsoClients(Collections.singletonList(clientId));
    }

    /**
     * 打开收货地址页面
     * @param context
     */
    public static void startShippingAddressActivity(Context context) {
        Intent intent = getShippingAddressIntent(context);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
        // setFlags replaces any flags the intent already had.
        if (!(context instanceof  Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 获取收货地址页面的intent，可以自定义启动行为
     * @param activity
     * @return
     */
    public static Intent getShippingAddressIntent(Context activity) {
        // Builds the delivery-address dispatch intent for the host client id without starting it.
        return AccountSdkWebViewActivity.getIntent(activity, getHostClientId(), "index.html#/client/dispatch?action=select_delivery_address");
    }

    /**
     * The target of the default AB testing interceptor: it returns false for any client id.
     */
    private static boolean returnFalse(String clientId){
        return false;
    }

  /**
     * 扫码登录
     */
    public static void handleQrCode(Context context, String qrCode){
         // Passes the scanned code to the QR authorisation activity.
         AccountQrCodeAuthLoginActivity.startActivity(context,qrCode);

    }

    public static Intent getBindPhoneIntent(Activity activity, BindUIMode uiStyle, String extra, boolean isCheckMessage) {
        Intent intent;
        // The UI mode is first replaced by the online setting. With no quick-login phone the
        // normal bind intent is built, and otherwise the quick-bind intent is built with a null
        // data bean and true.
        uiStyle = AccountSdkConfig.getOnlineBindPhoneUI(uiStyle);
        String quickLoginPhone = AccountSdkLoginQuickUtil.getQuickLoginPhone(activity);
        if (TextUtils.isEmpty(quickLoginPhone)) {
            intent = AccountSdkBindActivity.getIntent(activity, uiStyle, extra, isCheckMessage);
        } else {
            intent = AccountQuickBindActivity.getIntent(activity, uiStyle, null, extra, true, isCheckMessage);
        }
        return intent;
    }

    /**
     * 离线检查回调
     */
    public static class OnCheckOfflineListener {
        /**
         * Empty default, so a subclass overrides only the callbacks it needs.
         */
        public void onSuccess(AccountSdkCheckOfflineBean responseInfo) {

        }

        /**
         * Also empty.
         */
        public void onFail() {

        }

        /**
         * Also empty.
         */
        public void onException(Exception exception) {

        }
    }

    public static AccountABTestingInterceptor getAbTestingInterceptor() {
        // Returns the interceptor that starts as returnFalse until a host sets another.
        return abTestingInterceptor;
    }

    public static void setAbTestingInterceptor(AccountABTestingInterceptor abTestingInterceptor) {
        // Replaces the static interceptor for every later reader.
        MTAccount.abTestingInterceptor = abTestingInterceptor;
    }


    public static void handleCustomSwitchAccount(Activity activity, AccountActionInterceptor.ActionCallback callback) {
        // With an interceptor set, it decides when and whether to continue. Without one, the
        // callback gets onContinue(true) at once on the calling thread. callback must not be null.
        AccountActionInterceptor accountActionInterceptor = getAccountActionInterceptor();
        if (accountActionInterceptor != null) {
            accountActionInterceptor.onCustomSwitchAccount(activity, callback);
        } else {
            callback.onContinue(true);
        }
    }

    public static void handleCustomLogout(Activity activity, AccountActionInterceptor.ActionCallback callback) {
        // Same rule as handleCustomSwitchAccount, but it calls the interceptor's logout hook.
        AccountActionInterceptor accountActionInterceptor = getAccountActionInterceptor();
        if (accountActionInterceptor != null) {
            accountActionInterceptor.onCustomLogout(activity, callback);
        } else {
            callback.onContinue(true);
        }
    }
}
