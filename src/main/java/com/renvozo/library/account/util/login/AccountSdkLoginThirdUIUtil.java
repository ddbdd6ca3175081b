package com.renvozo.library.account.util.login;

import android.content.Context;

import com.renvozo.library.account.bean.AccountSdkConfigBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.db.AccountSdkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The third-party login icons that each login page shows (PlatformLoginDelegate): the online
 * config's icon_info once it has been fetched (onlineParsed), else the default lists that init
 * builds from the platforms' own weights (defaultParsed): every platform with a weight below 8,
 * in weight order, for Chinese (zh) and for other languages (en).
 */
public final class AccountSdkLoginThirdUIUtil {

    public static volatile boolean defaultParsed = false;
    public static volatile boolean onlineParsed = false;

    private static AccountSdkConfigBean.IconInfo defaultIconInfo;
    private static AccountSdkConfigBean.IconInfo onlineIconInfo;

    private AccountSdkLoginThirdUIUtil() {
    }

    public static synchronized void init(Context context) {
        if (!defaultParsed) {
            AccountSdkConfigBean.Codes codes = new AccountSdkConfigBean.Codes();
            codes.zh = codesByWeight(false);
            codes.en = codesByWeight(true);
            AccountSdkConfigBean.IconInfo info = new AccountSdkConfigBean.IconInfo();
            info.page_sms = codes;
            info.page_login = codes;
            info.page_phone = codes;
            info.page_email = codes;
            info.page_ex_login_history = codes;
            defaultIconInfo = info;
            defaultParsed = true;
        }
        updateIconInfo();
    }

    /** Takes the online config's icon lists, when the saved config has all five pages. */
    public static synchronized void updateIconInfo() {
        AccountSdkConfigBean.IconInfo info = AccountSdkConfig.getIconInfo();
        if (info != null && info.page_sms != null && info.page_login != null && info.page_phone != null
                && info.page_email != null && info.page_ex_login_history != null) {
            onlineIconInfo = info;
            onlineParsed = true;
        }
    }

    public static synchronized AccountSdkConfigBean.IconInfo getThirdIconInfo() {
        if (onlineParsed) {
            return onlineIconInfo;
        }
        if (!defaultParsed) {
            init(null);
        }
        return defaultIconInfo;
    }

    private static String codesByWeight(boolean abroad) {
        List<AccountSdkPlatform> platforms = new ArrayList<>();
        for (AccountSdkPlatform platform : AccountSdkPlatform.values()) {
            if (weight(platform, abroad) < 8) {
                platforms.add(platform);
            }
        }
        Collections.sort(platforms, (a, b) -> Integer.compare(weight(a, abroad), weight(b, abroad)));
        StringBuilder sb = new StringBuilder();
        for (AccountSdkPlatform platform : platforms) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(platform.getCode());
        }
        return sb.toString();
    }

    private static int weight(AccountSdkPlatform platform, boolean abroad) {
        return abroad ? platform.getWeight().getAbroadWeight() : platform.getWeight().getWeight();
    }
}
