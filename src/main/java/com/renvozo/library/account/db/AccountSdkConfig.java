package com.renvozo.library.account.db;

import android.app.Application;
import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.common.enums.BindUIMode;
import com.renvozo.library.account.util.AccountSdkJsonUtil;
import com.renvozo.library.account.util.SharedPreferences;

/**
 * 账号SDK的本地配置：最近一次拉取的线上配置（AccountSdkConfigBean.Response），以及本机的静默登录开关、
 * 设备 UUID、首次启动标记。Without a saved online config every getter gives the response's defaults.
 */
public class AccountSdkConfig {
    private static final String TABLE = "account_sdk_config";
    private static final String KEY_SUPPORT_CONFIG = "support_config";
    private static final String KEY_CONFIG_COUNTRY_CODE = "support_config_country_code";
    private static final String KEY_CONFIG_LANGUAGE = "support_config_language";
    private static final String KEY_SILENT_LOGIN = "silent_login";
    private static final String KEY_ACCOUNT_UUID = "account_uuid";
    private static final String KEY_MOB_LAUNCHED = "mob_launched";

    private static volatile AccountSdkConfigBean.Response sConfig;

    private AccountSdkConfig() {
    }

    private static SharedPreferences sp() {
        return SharedPreferences.getSharedPreferences(TABLE);
    }

    private static AccountSdkConfigBean.Response config() {
        AccountSdkConfigBean.Response config = sConfig;
        if (config == null) {
            config = AccountSdkJsonUtil.fromJson(sp().getString(KEY_SUPPORT_CONFIG, null),
                    AccountSdkConfigBean.Response.class);
            if (config == null) {
                config = new AccountSdkConfigBean.Response();
            }
            sConfig = config;
        }
        return config;
    }

    /** Saves the online config fetched for this country code and app language. */
    public static void updateSupportConfig(Application application, AccountSdkConfigBean.Response config,
            String countryCode, String language) {
        sConfig = config;
        sp().putString(KEY_SUPPORT_CONFIG, AccountSdkJsonUtil.toJson(config))
                .putString(KEY_CONFIG_COUNTRY_CODE, countryCode)
                .putString(KEY_CONFIG_LANGUAGE, language)
                .apply();
    }

    /** True until an online config has been saved on this device. */
    public static boolean getFirstInit() {
        return TextUtils.isEmpty(sp().getString(KEY_SUPPORT_CONFIG, null));
    }

    public static boolean isHistoryLoginOpen() {
        return config().open_login_history == 1;
    }

    public static boolean isPlatformFirst() {
        return config().platform_first == 1;
    }

    public static boolean isSmsLoginAfterQuickLogin() {
        return config().sms_login_after_quick_login == 1;
    }

    /** Whether the server lets a recent account sign in again without a password. */
    public static boolean isEnableSilentLogin() {
        return config().silent_login == 1;
    }

    /** The recent account's own silent-login state, set after each sign-in. */
    public static void setSilentLogin(boolean open) {
        sp().putBoolean(KEY_SILENT_LOGIN, open).apply();
    }

    public static boolean isSilentLoginOpen() {
        return sp().getBoolean(KEY_SILENT_LOGIN, false);
    }

    /**
     * The bind-phone mode to show: the online config may make binding skippable or not; the
     * change, unbind and verify flows keep their own mode.
     */
    public static BindUIMode getOnlineBindPhoneUI(BindUIMode bindUIMode) {
        if (bindUIMode != BindUIMode.CANCEL_AND_BIND && bindUIMode != BindUIMode.IGNORE_AND_BIND) {
            return bindUIMode;
        }
        switch (config().online_bind_phone_ui) {
            case 1:
                return BindUIMode.CANCEL_AND_BIND;
            case 2:
                return BindUIMode.IGNORE_AND_BIND;
            default:
                return bindUIMode;
        }
    }

    public static String getBackgroundImage() {
        return config().background_image;
    }

    public static String getBackgroundVideo() {
        return config().background_video;
    }

    /** Whether carrier one-tap login may be offered. */
    public static boolean getMiaoYanSupport() {
        return config().miaoyan_support == 1;
    }

    /** True on the first carrier pre-verification after install, false afterwards. */
    public static boolean getMobFirstLaunch() {
        SharedPreferences sp = sp();
        if (sp.getBoolean(KEY_MOB_LAUNCHED, false)) {
            return false;
        }
        sp.putBoolean(KEY_MOB_LAUNCHED, true).apply();
        return true;
    }

    /** Email login with a password (true) or with an emailed code (false). */
    public static boolean isPasswordEmailLoginType() {
        return config().password_email_login == 1;
    }

    public static int getMainlandLoginPlan() {
        return config().mainland_login_plan;
    }

    public static boolean isVoiceVerifyCode() {
        return config().voice_verify_code == 1;
    }

    public static boolean isDisplayPlatform() {
        return config().display_platform == 1;
    }

    /** Whether the agreement box starts checked. */
    public static boolean isAgreePolicyRule() {
        return config().agree_policy == 1;
    }

    /** The third-party icon codes of the online config; null until a config carried them. */
    public static AccountSdkConfigBean.IconInfo getIconInfo() {
        return config().icon_info;
    }

    public static AccountSdkConfigBean.EmailSubscribe getEmailSubscribeConfig() {
        return config().emailSubscribe;
    }

    public static void setAccountUUID(String uuid) {
        sp().putString(KEY_ACCOUNT_UUID, uuid).apply();
    }

    public static String getAccountUUID() {
        return sp().getString(KEY_ACCOUNT_UUID, null);
    }
}
