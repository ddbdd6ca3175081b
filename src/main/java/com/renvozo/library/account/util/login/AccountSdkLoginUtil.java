/*
 * Login helpers that check connectivity, check email syntax, build the appeal and forgot-password
 * query strings passed to MTAccount, sign a captcha channel with two MD5 passes, and decide
 * whether phone login is offered. The only mutable state is the public default login screen type.
 * forgetPwd picks between the in-app ForgetPasswordFragment and the phone-based MTAccount flow
 * depending on whether an area code is present.
 */
package com.renvozo.library.account.util.login;

import app.main.MainApplication;

import android.app.Activity;
import android.text.TextUtils;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.bean.AccountSdkClientConfigs;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.fragment.ForgetPasswordFragment;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.sso.AccountSdkSignatureUtil;
import com.renvozo.library.account.util.AccountSdkNetUtils;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 登录相关工具类
 */
public class AccountSdkLoginUtil {
    /**
     * Matched against lowercased input. It takes a local part of 1 to 32 characters starting with
     * a letter or digit. Then come 1 to 3 domain labels of 2 to 32 characters, each beginning and
     * ending with a letter or digit, and finally a suffix of 2 to 4 letters.
     */
    private static final String REGEX_EMAIL = "^[0-9a-z][_.0-9a-z-]{0,31}@([0-9a-z][0-9a-z-]{0,30}[0-9a-z]\\.){1,3}[a-z]{2,4}$";

    public static final long TIMETICK = 60;

    public static final int LOGIN_TYPE_ACTIVITY_FULL = 0x0;         // 全屏
    public static final int LOGIN_TYPE_ACTIVITY_SCREEN = 0x1;       // 竖屏
    public static final int LOGIN_TYPE_ACTIVITY_LANDSCAPE = 0x2;    // 横屏

    /**
     * This field is not final, so it can be reassigned at runtime; it starts as the full-screen
     * type.
     */
    public static int LOGIN_TYPE_ACTIVITY_DEFAULT = LOGIN_TYPE_ACTIVITY_FULL;

    /**
     * 是否有网络并且toast提示 可以刷新toast样式
     */
    public static boolean canNetWording(BaseAccountSdkActivity activity, boolean isLight) {
        if (AccountSdkNetUtils.canNetworking(activity)) {
            return true;
        } else {
            // The light style shows a centred toast from the resolved string. The other style
            // passes the resource id to toastOnUIThread.
            if (isLight) {
                activity.toastOnUIThreadCenter(activity.getResources().getString(R.string.accountsdk_error_network));
            } else {
                activity.toastOnUIThread(R.string.accountsdk_error_network);
            }
            return false;
        }
    }

    //验证是否为邮箱条件
    public static boolean isEmail(String str) {
        return Pattern.matches(REGEX_EMAIL, str.toLowerCase());
    }

    /**
     * 忘记密码
     *
     * @param activity   Context上下文
     * @param areaCode   国际区号
     * @param phoneNum   手机号
     * @param email      邮箱号
     */
    public static void forgetPwd(BaseAccountSdkActivity activity, String areaCode, String phoneNum, String email) {
        // An empty area code opens the in-app ForgetPasswordFragment with all three values. A
        // non-empty one goes straight to the phone flow, which does not use the email.
        if (TextUtils.isEmpty(areaCode)) {
            final ForgetPasswordFragment fragment = new ForgetPasswordFragment(areaCode, phoneNum, email);
            fragment.show(activity.getSupportFragmentManager(), "ForgetPasswordFragment");
        } else {
            goForgetPwdByPhone(activity, areaCode, phoneNum);
        }
    }

    /**
     * 参数转小写后拼接未登录 token 与 SDK 版本号，做两次 MD5 得到签名
     */
    public static String getCaptchaSigned(String channel) {
        // The concatenation order is the lowercased channel, then the stored not-logged-in token,
        // then the fixed SDK version string. The digest of that string is then hashed a second
        // time.
        String md5 = AccountSdkSignatureUtil.getMD5(channel.toLowerCase() + AccountSdkTokenKeeperUtils.readUnlogin_Token(MainApplication.instance) + "4.15.0.0.0");
        return AccountSdkSignatureUtil.getMD5(md5);
    }

    /**
     * 上诉登录相关接口
     */
    public static String getLoginAppeal() {
        return "#/client/dispatch?action=account_appeal&appeal_scene=13";
    }

    /**
     * The email is appended only when it is non-empty. Otherwise the plain email-appeal fragment
     * is returned.
     */
    public static String getLoginEmailAppeal(String email) {
        return !TextUtils.isEmpty(email) ?
                "#/client/dispatch?action=account_appeal&appeal_by=2&appeal_scene=13&email=" + email :
                "#/client/dispatch?action=account_appeal&appeal_by=2&appeal_scene=13";
    }

    public static String getLoginPhoneAppeal(String areaCode, String phoneNum) {
        // Phone and country code are appended only when both are non-empty. If either one is
        // missing, the bare phone-appeal fragment is returned.
        return !TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(phoneNum) ?
                "#/client/dispatch?action=account_appeal&appeal_by=1&appeal_scene=13&phone=" + phoneNum + "&phone_cc=" + areaCode :
                "#/client/dispatch?action=account_appeal&appeal_by=1&appeal_scene=13";
    }

    /**
     * 忘记密码(邮箱)
     */
    public static void goForgetPwdByEmail(Activity activity, String email) {
        String extras = TextUtils.isEmpty(email) ?
                "&appeal_by=2" : "&appeal_by=2&email=" + email;
        MTAccount.forgetPassword(activity, extras, 1);
    }

    /**
     * 忘记密码(手机号)
     */
    public static void goForgetPwdByPhone(Activity activity, String areaCode, String phone) {
        // Phone and area code are each added only if non-empty, so phone "5551234" with code "1"
        // yields "&appeal_by=1&phone=5551234&phone_cc=1".
        String extras = "&appeal_by=1";
        if (!TextUtils.isEmpty(phone)) {
            extras += "&phone=" + phone;
        }
        if (!TextUtils.isEmpty(areaCode)) {
            extras += "&phone_cc=" + areaCode;
        }
        MTAccount.forgetPassword(activity, extras, 1);
    }

    /**
     * 关闭当前页面
     *
     * @param activity       Context上下文
     */
    public static void goHelp(Activity activity) {
        // Only finishes the activity; no help page is opened here.
        activity.finish();
    }

    /**
     * 是否支持手机登录
     *
     * @return boolean - true:支持  false:不支持
     */
    public static boolean supportPhoneLogin() {
        List<AccountSdkPlatform> list = MTAccount.getDisabledPlatforms();
        // Phone login counts as unavailable only when both the SMS and the phone-password
        // platforms are disabled; either one alone keeps it on.
        boolean sms = !(list.contains(AccountSdkPlatform.SMS) && list.contains(AccountSdkPlatform.PHONE_PASSWORD));
        // Abroad builds also need the H5 configs to be present, with the phone switch set to TRUE.
        // Null configs or a null flag turn phone login off.
        if (MTAccount.isAbroad()) {
            //这里可能为空
            AccountSdkClientConfigs configs = MTAccount.getH5AccountConfigs();
            //海外包才需要判断
            sms &= (configs != null && Boolean.TRUE.equals(configs.getAbroad_enable_phone()));
        }
        return sms;
    }
}
