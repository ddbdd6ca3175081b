/*
 * Helpers for one-key login: comparing phone numbers by their masked form, reading the operator's
 * masked phone number and starting a background prefetch of it. getQuickLoginPhone and preGetPhone
 * both give up when abroad or when quick login is disallowed, then resolve the operator through
 * MobileOperatorUtil and the matching QuickLogin from QuickLoginFactory. preGetPhone forces a
 * fresh operator lookup, and on the failures after the abroad check it switches on
 * QuickLoginNetworkMonitor; getQuickLoginPhone uses the cached operator.
 */
package com.renvozo.library.account.util.login;

import app.network2.NetworkUtils;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.MobileOperator;
import com.renvozo.library.account.quicklogin.QuickLogin;
import com.renvozo.library.account.quicklogin.QuickLoginFactory;
import com.renvozo.library.account.quicklogin.QuickLoginNetworkMonitor;
import com.renvozo.library.account.util.AccountSdkExecutorUtil;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.MobileOperatorUtil;

/**
 * 一键登录相关工具类
 */
public class AccountSdkLoginQuickUtil {

     /**
     * 比较快登手机号与输入框或切换的手机号
     *
     * @param quickLoginPhone     快登手机号
     * @param loginMobile 用户输入框的手机号
     * @param switchedPhone 切换的手机号
     * @return 有切换的手机号时,不一致返回true；否则输入框为空或与快登手机号一致时返回true
     */
     public static boolean checkPhoneNum(String quickLoginPhone, String loginMobile ,String switchedPhone) {
        // Without a switched phone, an empty input counts as a match; with one, the sense flips
        // and true means the switched phone differs from the quick-login phone.
        if(TextUtils.isEmpty(switchedPhone)){
           return TextUtils.isEmpty(loginMobile) || checkPhoneNum(quickLoginPhone,loginMobile);
        }else{
           return !checkPhoneNum(quickLoginPhone,switchedPhone);
        }
    }

    /**
     * 比较两个手机号的脱敏形式
     *
     * @param phone1     手机号1
     * @param phone2 手机号2
     * @return 返回true时表示一致，false时手机不一致
     */
    public static boolean checkPhoneNum(String phone1,String phone2) {
        // Both sides are masked first, so numbers that differ only in digits 4 to 7 compare equal,
        // and a full number matches its masked form: "13812345678" and "138****5678" both become
        // "138****5678".
        phone1 = getPhoneEncode(phone1);
        phone2 = getPhoneEncode(phone2);
        return TextUtils.equals(phone1, phone2);
    }

    public static String getPhoneEncode(String phone) {
        if(!TextUtils.isEmpty(phone)){
            // Characters at indexes 3 to 6 become four asterisks, so "13812345678" becomes
            // "138****5678".
            if(phone.length() > 7){
                phone = phone.substring(0,3) +"****"+ phone.substring(7);
            }else if(phone.length() > 4){
                phone = phone.charAt(0) +"**"+ phone.substring(3);
            }
        }
        // Null, empty and strings of 4 or fewer characters are returned unchanged.
        return phone;
    }


    /**
     * 获取快登手机号码
     *
     * @param context 上下文
     * @return 允许快登、不在海外地区且能获取运营商时, 返回快登获取的手机号码，否则返回空字符串
     */
    public static String getQuickLoginPhone(Context context) {
        boolean abroad = MTAccount.isAbroad();
        boolean quickLogin = MTAccount.isAllowQuickLogin();
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE)
            AccountSdkLog.i("getQuickLoginPhone start !Condition check => abroad=" + abroad + ",quickLogin=" + quickLogin);
        if (abroad || !quickLogin) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE)
                AccountSdkLog.w("Skip use quick login ");
            return "";
        }

        // Uses the cached operator without refresh, so an earlier lookup, including one by
        // preGetPhone, is reused.
        MobileOperator operator = MobileOperatorUtil.getMobileOperator(context);
        if (operator == null) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE)
                AccountSdkLog.w("Skip use quick login ! operator is null ");
            return "";
        }
        // The result is returned unchecked, so a null from getSecurityPhone reaches the caller
        // instead of the empty string used above.
        String securityPhone = QuickLoginFactory.get(operator).getSecurityPhone();
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE)
            AccountSdkLog.w("quick login ! securityPhone " + securityPhone);
        return securityPhone;
    }

    /**
     * 预取手机号
     *
     * @param context 上下文
     * @param timeout 预取手机号超时时间
     * @return 网络条件可支持预取且用户未登录, 则开始预取手机号码, 返回true, 否则返回false.
     */
    public static boolean preGetPhone(final Context context, final int timeout) {
        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE)
            AccountSdkLog.i("preGetPhone start...");
        // Checks run in order: quick login allowed, then not logged in, then not abroad; the first
        // three failures leave the network monitor untouched.
        if (!MTAccount.isAllowQuickLogin()) {
            AccountSdkLog.d("preGetPhone start ! allowQuickLogin=false");
            return false;
        }
        if (MTAccount.isLogin()) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE)
                AccountSdkLog.i("preGetPhone fail ! user is logged in");
            return false;
        }

        if (MTAccount.isAbroad()) {
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE)
                AccountSdkLog.i("preGetPhone fail ! ,abroad?" + MTAccount.isAbroad());
            return false;
        } else {
            // refresh is true, so the SIM is read again instead of trusting the cache.
            MobileOperator operator = MobileOperatorUtil.getMobileOperator(context, true);
            if (operator == null) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE)
                    AccountSdkLog.i("preGetPhone fail !operator " + operator);
                // Each failure from here on switches the network monitor on, whether from a
                // missing operator, an unsupported operator or no network.
                QuickLoginNetworkMonitor.setMonitorOpen(true);
                return false;
            }
            final QuickLogin quickLoginWrapper = QuickLoginFactory.get(operator);
            if (!quickLoginWrapper.isSupported()) {
                if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE)
                    AccountSdkLog.i("preGetPhone fail !operator " + operator + " not support = false");
                QuickLoginNetworkMonitor.setMonitorOpen(true);
                return false;
            }
            if (NetworkUtils.isNetworkAvailable(context)) {
                // The fetch runs on the executor, so true means it was queued, not that a number
                // was obtained.
                AccountSdkExecutorUtil.execute(() -> quickLoginWrapper.prepareToGetSecurityPhone(context, timeout, 0));
                return true;
            }
            QuickLoginNetworkMonitor.setMonitorOpen(true);
            if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE)
                AccountSdkLog.w(" preGetPhone fail ! network error ");
            return false;
        }

    }

}
