/*
 * Defines every login platform the account library knows, each with a numeric code, a lowercase
 * value string and a weight object. The static helpers translate between these forms: they pick a
 * display label, add web-facing names to a JSON array from a code string, check whether a value
 * string is a usable third-party login, fill a statistics label into an event map, and set a logo
 * drawable on an ImageView in default, black or white style. Each helper is a chain of identity or
 * string comparisons, and a platform that no branch matches is left as it is.
 */
package com.renvozo.library.account.bean;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.renvozo.library.account.R;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.platform.HuaWeiAccount;

import java.util.HashMap;
import java.util.List;

/**
 * 登录平台参数
 */

public enum AccountSdkPlatform {

    /**
     * Declaration order differs from code order, and every lookup in this enum compares codes or
     * value strings, never ordinals. The two weight numbers are passed straight into
     * AccountSdkPlatformWeight, and several constants share the same pair, such as SMS and
     * PHONE_PASSWORD with (3, 3).
     */
    SINA(102, "weibo", new AccountSdkPlatformWeight(4, 4)),
    FACEBOOK(104, "facebook", new AccountSdkPlatformWeight(5, 1)),
    WECHAT(103, "weixin", new AccountSdkPlatformWeight(1, 5)),
    QQ(101, "qq", new AccountSdkPlatformWeight(2, 6)),
    GOOGLE(105, "google", new AccountSdkPlatformWeight(6, 2)),
    EMAIL(106, "email", new AccountSdkPlatformWeight(7, 7)),
    SMS(107, "sms", new AccountSdkPlatformWeight(3, 3)),
    PHONE_PASSWORD(108, "password", new AccountSdkPlatformWeight(3, 3)),
    YY_LIVE(109, "yy", new AccountSdkPlatformWeight(8, 8)),
    APPLE(110, "apple", new AccountSdkPlatformWeight(8, 8)),
    /**
     * HUAWEI takes its code from HuaWeiAccount.CODE rather than a literal, so the code-string
     * comparisons for this constant depend on that value.
     */
    HUAWEI(HuaWeiAccount.CODE, "huawei", new AccountSdkPlatformWeight(5, 5)),

    CN_CYBER_IDENTITY(113, "cn_cyber_identity", new AccountSdkPlatformWeight(8, 8)),
    TAOBAO(114, "taobao", new AccountSdkPlatformWeight(8, 8)),
    KAKAO(116,"kakao" , new AccountSdkPlatformWeight(8, 8)),
    NAVER(117,"naver" , new AccountSdkPlatformWeight(8, 8)),
    VK(118,"vk" , new AccountSdkPlatformWeight(8, 8));

    /**
     * The lowercase value string returned by getValue(), separate from the enum constant's own
     * name(); for example SINA holds "weibo", which is what getLoginLabel falls back to and what
     * getThirdForWeb and isThirdPartAccount compare against.
     */
    private final String name;
    private final int code;
    private final AccountSdkPlatformWeight weight;

    AccountSdkPlatform(int code, String name, AccountSdkPlatformWeight weight) {
        this.name = name;
        this.code = code;
        this.weight = weight;
    }

    public int getCode() {
        return code;
    }

    /**
     * Decimal text of the code, such as "101" for QQ; getThirdForWeb compares incoming code
     * strings against it.
     */
    public String getCodeStr() {
        return String.valueOf(code);
    }

    public String getValue() {
        return name;
    }

    public AccountSdkPlatformWeight getWeight() {
        return weight;
    }

    /**
     * Starts from the raw value string and replaces it with a localized resource for each listed
     * platform; APPLE has no branch, so its label stays "apple". CN_CYBER_IDENTITY uses a fixed
     * Chinese literal instead of a resource. A null platform throws at the first line, while a
     * null lastAppPlatform simply means no suffix is added.
     */
    public static String getLoginLabel(Context context, AccountSdkPlatform platform, AccountSdkPlatform lastAppPlatform) {
        String loginLabel = platform.name;
        if (PHONE_PASSWORD == platform) {
            loginLabel = context.getString(R.string.accountsdk_login_with_password);
        } else if (GOOGLE == platform) {
            loginLabel = context.getString(R.string.account_log_in_with_google);
        } else if (FACEBOOK == platform) {
            loginLabel = context.getString(R.string.account_log_in_with_facebook);
        } else if (WECHAT == platform) {
            loginLabel = context.getString(R.string.account_log_in_with_wechat);
        } else if (QQ == platform) {
            loginLabel = context.getString(R.string.account_log_in_with_qq);
        } else if (SINA == platform) {
            loginLabel = context.getString(R.string.account_log_in_with_weibo);
        } else if (YY_LIVE == platform) {
            loginLabel = context.getResources().getString(R.string.accountsdk_platform_yy_live);
        } else if (SMS == platform) {
            loginLabel = context.getString(R.string.account_log_in_with_sms);
        } else if (HUAWEI == platform) {
            loginLabel = context.getString(R.string.account_log_in_with_huawei);
        } else if (EMAIL == platform) {
            loginLabel = context.getString(R.string.account_login_with_email);
        } else if (CN_CYBER_IDENTITY == platform) {
            // Fixed literal, so this label appears unchanged whatever the device locale.
            loginLabel = "网络身份证登录";
        } else if (TAOBAO == platform) {
            loginLabel = context.getString(R.string.account_log_in_with_taobao);
        }else if (KAKAO == platform) {
            loginLabel = context.getString(R.string.account_log_in_with_kakao);
        }else if (NAVER == platform) {
            loginLabel = context.getString(R.string.account_log_in_with_naver);
        }else if (VK == platform) {
            loginLabel = context.getString(R.string.account_log_in_with_vk);
        }

        // The suffix is added only when both arguments are the same constant; for example QQ with
        // lastAppPlatform QQ gives the QQ label followed by the last-login string, while QQ with
        // WECHAT gives just the QQ label.
        if (platform == lastAppPlatform) {
            loginLabel = loginLabel + context.getString(R.string.account_last_login);
            return loginLabel;
        }
        return loginLabel;
    }

    /**
     * Maps one code string to a platform and appends that platform's web name to thirdActivity,
     * unless disableList contains it; a null disableList disables nothing. Codes for SMS,
     * PHONE_PASSWORD and APPLE, and any unknown code, add nothing. platformCode must not be null,
     * because equals is called on it. Example: "101" matches QQ, and "qq" is appended if QQ is not
     * disabled. The method returns nothing and only mutates the array passed in.
     */
    public static void getThirdForWeb(String platformCode, List<AccountSdkPlatform> disableList, JsonArray thirdActivity) {
        if (platformCode.equals(QQ.getCodeStr())) {
            if (disableList == null || !disableList.contains(QQ)) {
                thirdActivity.add(QQ.name);
            }
        } else if (platformCode.equals(SINA.getCodeStr())) {
            if (disableList == null || !disableList.contains(SINA)) {
                thirdActivity.add(SINA.name);
            }
        } else if (platformCode.equals(WECHAT.getCodeStr())) {
            if (disableList == null || !disableList.contains(WECHAT)) {
                // WeChat is written as the literal "wechat", not its value string "weixin", so the
                // web list and isThirdPartAccount use different spellings for this platform.
                thirdActivity.add("wechat");
            }
        } else if (platformCode.equals(FACEBOOK.getCodeStr())) {
            if (disableList == null || !disableList.contains(FACEBOOK)) {
                thirdActivity.add(FACEBOOK.name);
            }
        } else if (platformCode.equals(GOOGLE.getCodeStr())) {
            if (disableList == null || !disableList.contains(GOOGLE)) {
                thirdActivity.add(GOOGLE.name);
            }
        } else if (platformCode.equals(YY_LIVE.getCodeStr())) {
            if (disableList == null || !disableList.contains(YY_LIVE)) {
                thirdActivity.add(YY_LIVE.name);
            }
        } else if (platformCode.equals(HUAWEI.getCodeStr())) {
            // HuaWei is added only when HuaWeiAccount.isSupport() is true as well as not disabled,
            // so the same code can yield nothing on some devices.
            if (HuaWeiAccount.isSupport() && (disableList == null || !disableList.contains(HUAWEI))) {
                thirdActivity.add(HUAWEI.name);
            }
        } else if (platformCode.equals(CN_CYBER_IDENTITY.getCodeStr())) {
            if (disableList == null || !disableList.contains(CN_CYBER_IDENTITY)) {
                thirdActivity.add(CN_CYBER_IDENTITY.name);
            }
        } else if (platformCode.equals(EMAIL.getCodeStr())) {
            if (disableList == null || !disableList.contains(EMAIL)) {
                thirdActivity.add(EMAIL.name);
            }
        } else if (platformCode.equals(TAOBAO.getCodeStr())){
            if (disableList == null || !disableList.contains(TAOBAO)) {
                thirdActivity.add(TAOBAO.name);
            }
        } else if (platformCode.equals(KAKAO.getCodeStr())) {
            if (disableList == null || !disableList.contains(KAKAO)) {
                thirdActivity.add(KAKAO.name);
            }
        } else if (platformCode.equals(NAVER.getCodeStr())){
            if (disableList == null || !disableList.contains(NAVER)) {
                thirdActivity.add(NAVER.name);
            }
        } else if (platformCode.equals(VK.getCodeStr())){
            if (disableList == null || !disableList.contains(VK)) {
                thirdActivity.add(VK.name);
            }
        }
    }

    /**
     * Takes a value string such as "weixin", not a numeric code. It returns true only when the
     * value names one of the platforms accepted by isThirdPartAccount and that platform is absent
     * from the disabled list built from clientConfigs. Example: "weixin" returns true normally,
     * but false if WECHAT is among the disabled platforms; "email" returns false because EMAIL is
     * not in the third-party set.
     */
    public static boolean isThirdLogin(String value, AccountSdkClientConfigs clientConfigs) {
        // Empty or null values stop here, before the disabled list is fetched.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (isThirdPartAccount(value)) {
            List<AccountSdkPlatform> disabledPlatforms = MTAccount.getDisabledPlatforms(clientConfigs);
            // The list returned for clientConfigs is dereferenced directly here, so this step
            // assumes a non-null result.
            if (!disabledPlatforms.isEmpty()){
                for (AccountSdkPlatform platform : disabledPlatforms) {
                    // Matching is exact and case-sensitive against getValue(), so "WeiXin" would
                    // not count as disabled, though it would already have failed the
                    // isThirdPartAccount check above.
                    if (platform.getValue().equals(value)){
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Exact, case-sensitive check against the value strings of eleven platforms: WECHAT, SINA, QQ,
     * FACEBOOK, GOOGLE, CN_CYBER_IDENTITY, HUAWEI, TAOBAO, KAKAO, NAVER and VK. EMAIL, SMS,
     * PHONE_PASSWORD, YY_LIVE and APPLE return false, and so does null, since equals(null) is
     * false. The web spelling "wechat" also returns false.
     */
    public static boolean isThirdPartAccount(String account) {
        return WECHAT.getValue().equals(account) ||
                SINA.getValue().equals(account) ||
                QQ.getValue().equals(account) ||
                FACEBOOK.getValue().equals(account) ||
                GOOGLE.getValue().equals(account) ||
                CN_CYBER_IDENTITY.getValue().equals(account) ||
                HUAWEI.getValue().equals(account) ||
                TAOBAO.getValue().equals(account) ||
                KAKAO.getValue().equals(account) ||
                NAVER.getValue().equals(account) ||
                VK.getValue().equals(account);
    }

    /**
     * Writes one "label" entry into the caller's map for nine platforms and replaces any earlier
     * "label" value. For all other platforms, and for null, the map is left unchanged, so callers
     * see whatever label it already held.
     */
    public static void onEventStatistics(AccountSdkPlatform platform, final HashMap<String, String> map) {
        if (platform == WECHAT) {
            map.put("label", "C2A2L1");
        } else if (platform == QQ) {
            map.put("label", "C2A2L2");
        } else if (platform == SINA) {
            map.put("label", "C2A2L3");
        } else if (platform == FACEBOOK) {
            map.put("label", "C2A2L4");
        } else if (platform == GOOGLE) {
            map.put("label", "C2A2L5");
        } else if (platform == HUAWEI) {
            map.put("label", "C2A2L15");
        } else if (platform == KAKAO) {
            map.put("label", "C2A2L16");
        } else if (platform == NAVER) {
            map.put("label", "C2A2L17");
        } else if (platform == VK) {
            map.put("label", "C2A2L18");
        }
    }

    /**
     * Covers every constant except APPLE; for APPLE or null the ImageView keeps its current
     * drawable.
     */
    public static void setImageResource(AccountSdkPlatform accountSdkPlatform, ImageView ivLogo) {
        if (WECHAT == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_wechat_ic);
        } else if (QQ == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_qq_ic);
        } else if (SINA == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_sina_ic);
        } else if (FACEBOOK == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_facebook_ic);
        } else if (GOOGLE == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_google_ic);
        } else if (SMS == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_sms_ic);
        } else if (PHONE_PASSWORD == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_phone_ic);
        }  else if (YY_LIVE == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_yy_live);
        } else if (HUAWEI == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_icon_huawei);
        } else if (EMAIL == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_email_ic);
        } else if (CN_CYBER_IDENTITY == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_cnidentity);
        } else if (TAOBAO == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_taobao_ic);
        }else if (KAKAO == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_kakao_ic);
        }else if (NAVER == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_naver_ic);
        } else if (VK == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_vk_ic);
        }
    }

    /**
     * Same drawables as the enum overload, but selected by code string, so the input must be the
     * decimal code such as "103" for WeChat, not a value string like "weixin". Unlike the enum
     * overload, this one also has an APPLE branch. A null or unmatched string leaves the ImageView
     * unchanged.
     */
    public static void setImageResource(String accountSdkPlatform, ImageView ivLogo) {
        // Builds the code string inline with String.valueOf, which gives the same text as
        // getCodeStr().
        if (String.valueOf(WECHAT.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_wechat_ic);
        } else if (String.valueOf(QQ.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_qq_ic);
        } else if (String.valueOf(SINA.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_sina_ic);
        } else if (String.valueOf(FACEBOOK.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_facebook_ic);
        } else if (String.valueOf(GOOGLE.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_google_ic);
        } else if (String.valueOf(SMS.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_sms_ic);
        } else if (String.valueOf(PHONE_PASSWORD.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_phone_ic);
        }  else if (String.valueOf(YY_LIVE.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_yy_live);
        } else if (String.valueOf(HUAWEI.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_icon_huawei);
        } else if (String.valueOf(EMAIL.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_email_ic);
        } else if (String.valueOf(APPLE.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_apple_ic);
        } else if (String.valueOf(CN_CYBER_IDENTITY.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_cnidentity);
        }else if (String.valueOf(TAOBAO.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_taobao_ic);
        } else if (String.valueOf(KAKAO.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_kakao_ic);
        } else if (String.valueOf(NAVER.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_naver_ic);
        } else if (String.valueOf(VK.code).equals(accountSdkPlatform)) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_vk_ic);
        }
    }


    /**
     * Uses black-variant drawables only for QQ, SMS, PHONE_PASSWORD, HUAWEI, CN_CYBER_IDENTITY and
     * TAOBAO; the other listed platforms reuse the drawables from setImageResource. APPLE and null
     * leave the view unchanged.
     */
    public static void setImageResourceBlack(AccountSdkPlatform accountSdkPlatform, ImageView ivLogo) {
        if (WECHAT == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_wechat_ic);
        } else if (QQ == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_qq_ic_black);
        } else if (SINA == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_sina_ic);
        } else if (FACEBOOK == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_facebook_ic);
        } else if (GOOGLE == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_google_ic);
        } else if (SMS == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_sms_ic_black);
        } else if (PHONE_PASSWORD == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_phone_ic_black);
        }  else if (YY_LIVE == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_yy_live);
        } else if (HUAWEI == accountSdkPlatform) {
            // HuaWei's black icon comes from the accountsdk_login_ prefix family, while the
            // default overload uses accountsdk_icon_huawei.
            ivLogo.setImageResource(R.drawable.accountsdk_login_huawei_ic_black);
        } else if (EMAIL == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_email_ic);
        } else if (CN_CYBER_IDENTITY == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_cnidentity_black);
        } else if (TAOBAO == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_taobao_ic_black);
        } else if (KAKAO == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_kakao_ic);
        } else if (NAVER == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_naver_ic);
        }else if (VK == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_vk_ic);
        }
    }

    /**
     * Most platforms get an ic_account_*_white drawable, and CN_CYBER_IDENTITY uses its own white
     * variant. YY_LIVE, KAKAO, NAVER and VK fall back to their default drawables, so these icons
     * do not switch to white here. APPLE and null leave the view unchanged.
     */
    public static void setImageResourceWhite(AccountSdkPlatform accountSdkPlatform, ImageView ivLogo) {
        if (WECHAT == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.ic_account_wechat_white);
        } else if (QQ == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.ic_account_qq_white);
        } else if (SINA == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.ic_account_weibo_white);
        } else if (FACEBOOK == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.ic_account_facebook_white);
        } else if (GOOGLE == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.ic_account_google_white);
        } else if (SMS == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.ic_account_sms_white);
        } else if (PHONE_PASSWORD == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.ic_account_phone_white);
        }  else if (YY_LIVE == accountSdkPlatform) {
            // YY_LIVE uses the same drawable in all three enum-based styles, so switching to the
            // white style has no visible effect on it.
            ivLogo.setImageResource(R.drawable.accountsdk_login_yy_live);
        } else if (HUAWEI == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.ic_account_huawei_white);
        } else if (EMAIL == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.ic_account_email_white);
        } else if (CN_CYBER_IDENTITY == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_cnidentity_white);
        } else if(TAOBAO == accountSdkPlatform){
            ivLogo.setImageResource(R.drawable.ic_account_taobao_white);
        }else if (KAKAO == accountSdkPlatform) {
            // KAKAO, NAVER and VK reuse their default icons in the black and white styles as well,
            // so any style-specific artwork for them would have to be added in both methods.
            ivLogo.setImageResource(R.drawable.accountsdk_login_kakao_ic);
        }else if (NAVER == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_naver_ic);
        } else if (VK == accountSdkPlatform) {
            ivLogo.setImageResource(R.drawable.accountsdk_login_vk_ic);
        }
    }
}
