/*
 * Keeps recently logged-in users and a pending device password in one preferences table, with the
 * user list stored as a single JSON string. All list writes go through the private list writer,
 * which deletes the key for an empty list. Reads go through getAccountSdkUserHistoryBeans, and
 * most methods first check AccountSdkConfig.isHistoryLoginOpen and return null or "", or do
 * nothing, when it is off. The public keepHistoryLoginInfo puts the newest user first and flags it
 * as shown in recent. readHistoryUserInfoByPlatform and readPlatform depend on that first entry.
 * refreshHistoryUserInfo merges chosen fields of one user into the stored list.
 */
package com.renvozo.library.account.util;

import android.text.TextUtils;

import app.main.MainApplication;

import com.renvozo.library.account.bean.AccountSdkClientConfigs;
import com.renvozo.library.account.bean.AccountSdkDevicePasswordBean;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.db.AccountSdkConfig;
import com.renvozo.library.account.open.AccountUserBean;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.MobileOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 历史登录用户信息和设备密码管理工具类
 */
public class AccountSdkPersistentHistoryUserUtil {
    /**
     * preferences的名称
     */
    private static final String PREFERENCES_NAME                   = "ACCOUNT_PERSISTENT_TABLE";
    /**
     * 缓存“设备密码”到preferences中
     */
    private static final String PREFERENCES_DEVICE_PASSWORD        = "PREFERENCES_DEVICE_PASSWORD";
    /**
     * 缓存“历史登录用户”到preferences中
     */
    private static final String PREFERENCES_HISTORY_USER_IFNO      = "PREFERENCES_HISTORY_USER_IFNO";

    /**
     * 读取区号，使用列表中第一个有效的区号，如果没有则使用中国的区号
     */
    public static String readHistoryUserAreaCode() {
        // Entries whose code is null, empty, "0" or "0.0" are skipped. Such values can occur
        // because phone_cc is stored with String.valueOf of the user's numeric code. Example:
        // stored codes "0", "1" return "1". With history off or no usable code, "86" is returned.
        if (AccountSdkConfig.isHistoryLoginOpen()) {
            List<AccountSdkUserHistoryBean> accountSdkUserHistoryBeans = getAccountSdkUserHistoryBeans();
            if (null != accountSdkUserHistoryBeans) {
                for (AccountSdkUserHistoryBean historyUser : accountSdkUserHistoryBeans) {
                    if (historyUser.getPhone_cc() != null && !TextUtils.isEmpty(historyUser.getPhone_cc()) && !"0".equals(historyUser.getPhone_cc()) && !"0.0".equals(historyUser.getPhone_cc())) {
                        return historyUser.getPhone_cc();
                    }
                }
            }
        }
        return "86";
    }


    /**
     * 读取缓存的登录平台
     */
    public static AccountSdkPlatform getHistoryLoginPlatform(AccountSdkClientConfigs accountSdkClientConfigs) {
        // The platform comes only from the first history entry, and only if that entry is flagged
        // as shown in recent. It is matched against the enum by value.
        String platform = readPlatform();
        AccountSdkPlatform accountSdkPlatform = null;
        if (!TextUtils.isEmpty(platform)) {
            for (AccountSdkPlatform accountSdkPlatform1 : AccountSdkPlatform.values()) {
                if (accountSdkPlatform1.getValue().equals(platform)) {
                    accountSdkPlatform = accountSdkPlatform1;
                    break;
                }
            }
        }
        // A platform that the given configs disable is reported as null, the same as no match.
        if (accountSdkPlatform != null && MTAccount.getDisabledPlatforms(accountSdkClientConfigs).contains(accountSdkPlatform)) {
            return null;
        }
        return accountSdkPlatform;
    }


    /**
     * 读取待刷新的设备密码
     */
    public static String readDevicePasswordAndClear() {
        // The stored value is removed before it is parsed, so each pending password is returned at
        // most once. A value that fails to parse is lost and null is returned. This read does not
        // check whether history login is open.
        SharedPreferences sp = new SharedPreferences(MainApplication.instance, PREFERENCES_NAME, true);
        String devicePassword = sp.getString(PREFERENCES_DEVICE_PASSWORD, "");
        String resultDevicePassword = null;
        if (!TextUtils.isEmpty(devicePassword)) {
            sp.remove(PREFERENCES_DEVICE_PASSWORD);
            sp.apply();
            AccountSdkDevicePasswordBean accountSdkDevicePasswordBean = AccountSdkJsonUtil.fromJson(devicePassword, AccountSdkDevicePasswordBean.class);
            if (accountSdkDevicePasswordBean != null) {
                resultDevicePassword = accountSdkDevicePasswordBean.getDevicePassword();
            }
        }
        return resultDevicePassword;
    }


    /**
     * 清空历史用户信息
     */
    public static void clearHistoryUserInfo() {
        // An empty list makes the writer delete the key rather than store an empty JSON array.
        keepHistoryLoginInfo(Collections.<AccountSdkUserHistoryBean>emptyList());
    }

    /**
     * 清空历史用户指定信息
     *
     * @param user 用户信息
     */
    public static void clearHistoryUserInfo(AccountSdkUserHistoryBean user) {
        List<AccountSdkUserHistoryBean> historyUserList = getAccountSdkUserHistoryBeans();
        if (historyUserList == null || historyUserList.isEmpty()) {
            return;
        }
        // The list holds freshly parsed objects, so removal depends on how
        // AccountSdkUserHistoryBean defines equals. When nothing is removed, storage is left as it
        // was.
        if (!historyUserList.remove(user)) {
            return;
        }
        keepHistoryLoginInfo(historyUserList);
    }

    /**
     * 刷新设备密码
     */
    public static void refreshDevicePassword(String userId, String devicePassword) {
        // Builds a partial bean with only uid and password. The refresh flag makes
        // refreshHistoryUserInfo copy the password even when it is empty, so an empty value clears
        // the stored one. The bean's enable and enabled flags are copied too, whatever their
        // defaults are.
        AccountSdkUserHistoryBean bean = new AccountSdkUserHistoryBean();
        bean.setDevicePassword(devicePassword);
        bean.setUid(userId);
        bean.setRefreshDevicePassword(true);
        refreshHistoryUserInfo(bean);
    }


    public static void clearDevicePassword(AccountSdkUserHistoryBean historyUserBean) {
        // Changes the caller's bean itself, then forces its current password and the disabled flag
        // onto the stored entry with the same uid.
        historyUserBean.setDevicePasswordEnable(false);
        historyUserBean.setRefreshDevicePassword(true);
        refreshHistoryUserInfo(historyUserBean);
    }

    /**
     * 缓存历史登录用户信息
     */
    public static void keepHistoryLoginInfo(AccountUserBean accountSdkUserBean, String platform, String devicePassword) {
        // Silent login is switched on only when the user's status is nonzero and history login is
        // allowed.
        AccountSdkConfig.setSilentLogin(accountSdkUserBean.getSilentLoginStatus() != 0 && MTAccount.isAllowHistoryLogin());
        AccountSdkUserHistoryBean accountSdkUserHistoryBean = getAccountSdkUserHistoryBean(accountSdkUserBean);
        accountSdkUserHistoryBean.setDevicePassword(devicePassword);
        boolean isOneClick = false;
        // A platform name equal to a mobile operator's name is a one-click login. It goes into
        // one_click and platform is blanked, so readPlatform later returns "" for that user. Any
        // other name is stored as platform unchanged.
        for (MobileOperator mobileOperator : MobileOperator.values()) {
            if (mobileOperator.getOperatorName().equals(platform)) {
                accountSdkUserHistoryBean.setOne_click(platform);
                accountSdkUserHistoryBean.setPlatform("");
                isOneClick = true;
                break;
            }
        }
        if (!isOneClick) {
            accountSdkUserHistoryBean.setPlatform(platform);
        }
        keepHistoryLoginInfo(accountSdkUserHistoryBean);
    }

    /**
     * 解绑第三方写入缓存
     *
     * @param accountSdkUserHistoryBean 解绑的历史登录用户
     */
    public static void unbindPlatformHistoryUserInfo(AccountSdkUserHistoryBean accountSdkUserHistoryBean) {
        // Needs both uid and platform. Only entries matching both lose their platform, and storage
        // is rewritten only if at least one entry changed.
        String uid = accountSdkUserHistoryBean.getUid();
        String platform = accountSdkUserHistoryBean.getPlatform();
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(platform)) {
            return;
        }

        if (!AccountSdkConfig.isHistoryLoginOpen()) {
            return;
        }

        List<AccountSdkUserHistoryBean> accountSdkUserHistoryBeans = getAccountSdkUserHistoryBeans();

        if (accountSdkUserHistoryBeans == null || accountSdkUserHistoryBeans.isEmpty()) {
            return;
        }
        boolean refresh = false;
        for (AccountSdkUserHistoryBean accountSdkUserHistoryBean1 : accountSdkUserHistoryBeans) {
            if (uid.equals(accountSdkUserHistoryBean1.getUid()) && platform.equals(accountSdkUserHistoryBean1.getPlatform())) {
                accountSdkUserHistoryBean1.setPlatform("");
                refresh = true;
            }
        }

        if (refresh) {
            keepHistoryLoginInfo(accountSdkUserHistoryBeans);
        }
    }

    /**
     * 缓存历史登录用户信息
     *
     * @param accountSdkUserHistoryBean 历史用户
     */
    public static void keepHistoryLoginInfo(AccountSdkUserHistoryBean accountSdkUserHistoryBean) {
        // Null beans, beans without a uid and closed history are ignored.
        if (accountSdkUserHistoryBean == null || TextUtils.isEmpty(accountSdkUserHistoryBean.getUid()) || !AccountSdkConfig.isHistoryLoginOpen()) {
            return;
        }
        List<AccountSdkUserHistoryBean> userList = getAccountSdkUserHistoryBeans();
        List<AccountSdkUserHistoryBean> arrayList = new ArrayList<>();
        arrayList.add(accountSdkUserHistoryBean);

        // The new user goes first and is flagged shown in recent. Stored users follow in stored
        // order, with repeated uids skipped. The second slot accepts anyone, but later slots only
        // users with a device password. Example: new A with stored [B no password, C no password,
        // D with password] gives [A, B, D]. With no stored list, the new bean is written alone and
        // keeps whatever showInRecent value the caller set.
        if (userList != null && !userList.isEmpty()) {
            List<String> uidList = new ArrayList<>();
            accountSdkUserHistoryBean.setShowInRecent(true);
            uidList.add(accountSdkUserHistoryBean.getUid());
            //最多保存8个，其中第一个显示在最近登录中的用户也会保存在列表中
            for (AccountSdkUserHistoryBean user : userList) {
                if (!uidList.contains(user.getUid()) && (arrayList.size() < 2 || !TextUtils.isEmpty(user.getDevicePassword()))) {
                    uidList.add(user.getUid());
                    user.setShowInRecent(false);
                    arrayList.add(user);
                }
                // The size is checked after each add, so the saved list holds at most 8 users
                // including the new one.
                if (arrayList.size() == 8) {
                    break;
                }
            }
        }
        keepHistoryLoginInfo(arrayList);
    }

    private static void keepHistoryLoginInfo(List<AccountSdkUserHistoryBean> accountSdkUserHistoryBeans) {
        // The whole list is written as one JSON value. An empty list deletes the key, which
        // readers then see as "" and turn into null.
        SharedPreferences sp = new SharedPreferences(MainApplication.instance, PREFERENCES_NAME, true);
        if (accountSdkUserHistoryBeans.isEmpty()) {
            sp.remove(PREFERENCES_HISTORY_USER_IFNO);
        } else {
            sp.putString(PREFERENCES_HISTORY_USER_IFNO, AccountSdkJsonUtil.toJson(accountSdkUserHistoryBeans));
        }
        sp.apply();
    }

    /**
     * Copies the display fields from the logged-in user; id and phone code are turned into text
     * with String.valueOf. Platform and device password are left for the caller to set.
     */
    public static AccountSdkUserHistoryBean getAccountSdkUserHistoryBean(AccountUserBean accountSdkUserBean) {
        AccountSdkUserHistoryBean accountSdkUserHistoryBean = new AccountSdkUserHistoryBean();
        accountSdkUserHistoryBean.setUid(String.valueOf(accountSdkUserBean.getId()));
        accountSdkUserHistoryBean.setAvatar(accountSdkUserBean.getAvatar());
        accountSdkUserHistoryBean.setScreen_name(accountSdkUserBean.getScreenName());
        accountSdkUserHistoryBean.setPhone_cc(String.valueOf(accountSdkUserBean.getPhoneCc()));
        accountSdkUserHistoryBean.setVip(accountSdkUserBean.getVip());
        accountSdkUserHistoryBean.setLoginHistory(accountSdkUserBean.getLoginHistory());
        String email = accountSdkUserBean.getEmail();
        String phone = accountSdkUserBean.getPhone();
        accountSdkUserHistoryBean.setEmail(email);
        accountSdkUserHistoryBean.setPhone(phone);
        return accountSdkUserHistoryBean;
    }

    /**
     * 读取历史登录用户信息
     */
    public static List<AccountSdkUserHistoryBean> getAccountSdkUserHistoryBeans() {
        // null means either that history is off or that nothing is stored, so callers must check
        // before iterating.
        if (!AccountSdkConfig.isHistoryLoginOpen()) {
            return null;
        }
        String historyLoginInfo = readHistoryUserInfo();
        if (TextUtils.isEmpty(historyLoginInfo)) {
            return null;
        }
        return AccountSdkJsonUtil.fromJsonToList(historyLoginInfo, AccountSdkUserHistoryBean.class);
    }

    /**
     * 读取历史登录用户信息
     */
    public static String readHistoryUserInfo() {
        // A closed history returns "", the same as a missing key.
        if (!AccountSdkConfig.isHistoryLoginOpen()) {
            return "";
        }
        SharedPreferences sp =
                new SharedPreferences(MainApplication.instance, PREFERENCES_NAME, true);
        return sp.getString(PREFERENCES_HISTORY_USER_IFNO, "");
    }

    /**
     * 读取缓存的平台值
     */
    public static String readPlatform() {
        if (AccountSdkConfig.isHistoryLoginOpen()) {
            AccountSdkUserHistoryBean accountSdkUserHistoryBean = readHistoryUserInfoByPlatform();
            if (accountSdkUserHistoryBean != null) {
                return accountSdkUserHistoryBean.getPlatform();
            }
        }
        return "";
    }

    /**
     * 返回历史登录用户
     */
    public static AccountSdkUserHistoryBean readHistoryUserInfoForLogin() {
        // Simply delegates, so login and platform reads see the same entry.
        return readHistoryUserInfoByPlatform();
    }

    /**
     * 读取最近登录平台信息
     */
    public static AccountSdkUserHistoryBean readHistoryUserInfoByPlatform() {
        if (!AccountSdkConfig.isHistoryLoginOpen()) {
            return null;
        }

        List<AccountSdkUserHistoryBean> accountSdkUserHistoryBeans = getAccountSdkUserHistoryBeans();
        if (null != accountSdkUserHistoryBeans && !accountSdkUserHistoryBeans.isEmpty()) {
            // Only the first entry is looked at. If it is not flagged shown in recent, null is
            // returned even when later entries exist.
            AccountSdkUserHistoryBean accountSdkUserHistoryBean = accountSdkUserHistoryBeans.get(0);
            if (accountSdkUserHistoryBean.isShowInRecent()) {
                return accountSdkUserHistoryBean;
            }
        }
        return null;
    }

    /**
     * 读取历史登录用户手机号，requireChinaCode=true表示只返回区号为“86”（中国区）的手机号，false表示不限制区号，返回第一个有效的手机号
     */
    public static String readHistoryUserPhone(boolean requireChinaCode) {
        if (!AccountSdkConfig.isHistoryLoginOpen()) {
            return "";
        }

        List<AccountSdkUserHistoryBean> accountSdkUserHistoryBeans = getAccountSdkUserHistoryBeans();
        if (null == accountSdkUserHistoryBeans || accountSdkUserHistoryBeans.isEmpty()) {
            return "";
        }

        // Entries are scanned in stored order, so the most recent qualifying phone wins. Empty
        // phones and the literal text "null" are skipped. With requireChinaCode set, any entry
        // whose code is not exactly "86" is passed over.
        for (AccountSdkUserHistoryBean accountSdkUserHistoryBean : accountSdkUserHistoryBeans) {
            if (requireChinaCode) {
                if (TextUtils.isEmpty(accountSdkUserHistoryBean.getPhone_cc())
                        || !accountSdkUserHistoryBean.getPhone_cc().equals("86")) {
                    continue;
                }

                if (!TextUtils.isEmpty(accountSdkUserHistoryBean.getPhone()) && !"null".equals(accountSdkUserHistoryBean.getPhone())) {
                    return accountSdkUserHistoryBean.getPhone();
                }

            } else {
                if (!TextUtils.isEmpty(accountSdkUserHistoryBean.getPhone()) && !"null".equals(accountSdkUserHistoryBean.getPhone())) {
                    return accountSdkUserHistoryBean.getPhone();
                }
            }
        }
        return "";
    }

    /**
     * 刷新指定用户的历史登录信息
     *
     * @param accountSdkUserHistoryBean 写入的用户
     */
    public static void refreshHistoryUserInfo(AccountSdkUserHistoryBean accountSdkUserHistoryBean) {
        try {
            if (accountSdkUserHistoryBean == null || TextUtils.isEmpty(accountSdkUserHistoryBean.getUid()) || !AccountSdkConfig.isHistoryLoginOpen()) {
                return;
            }

            // Only users already in the list are updated. If the uid is not found, the list is
            // still written back unchanged.
            List<AccountSdkUserHistoryBean> accountSdkUserHistoryBeans = getAccountSdkUserHistoryBeans();
            if (accountSdkUserHistoryBeans == null || accountSdkUserHistoryBeans.isEmpty()) {
                return;
            }

            for (AccountSdkUserHistoryBean accountSdkUserHistoryBean1 : accountSdkUserHistoryBeans) {
                if (!accountSdkUserHistoryBean.getUid().equals(accountSdkUserHistoryBean1.getUid())) {
                    continue;
                }

                // Avatar, email, name and login history replace stored values only when nonempty.
                // Phone, phone code and device password also accept empty values when the matching
                // refresh flag is set. vip changes only when its flag is set.
                if (!TextUtils.isEmpty(accountSdkUserHistoryBean.getAvatar())) {
                    accountSdkUserHistoryBean1.setAvatar(accountSdkUserHistoryBean.getAvatar());
                }
                if (!TextUtils.isEmpty(accountSdkUserHistoryBean.getEmail())) {
                    accountSdkUserHistoryBean1.setEmail(accountSdkUserHistoryBean.getEmail());
                }
                if (!TextUtils.isEmpty(accountSdkUserHistoryBean.getScreen_name())) {
                    accountSdkUserHistoryBean1.setScreen_name(accountSdkUserHistoryBean.getScreen_name());
                }
                if (!TextUtils.isEmpty(accountSdkUserHistoryBean.getPhone())
                        || accountSdkUserHistoryBean.isRefreshPhone()) {
                    accountSdkUserHistoryBean1.setPhone(accountSdkUserHistoryBean.getPhone());
                }
                if (!TextUtils.isEmpty(accountSdkUserHistoryBean.getPhone_cc())
                        || accountSdkUserHistoryBean.isRefreshPhone()) {
                    accountSdkUserHistoryBean1.setPhone_cc(accountSdkUserHistoryBean.getPhone_cc());
                }
                if (!TextUtils.isEmpty(accountSdkUserHistoryBean.getDevicePassword())
                        || accountSdkUserHistoryBean.isRefreshDevicePassword()) {

                    accountSdkUserHistoryBean1.setDevicePassword(accountSdkUserHistoryBean.getDevicePassword());
                    accountSdkUserHistoryBean1.setDevicePasswordEnable(accountSdkUserHistoryBean.isDevicePasswordEnable());
                }
                if (accountSdkUserHistoryBean.isRefreshVip()) {
                    accountSdkUserHistoryBean1.setVip(accountSdkUserHistoryBean.getVip());
                }
                if (!TextUtils.isEmpty(accountSdkUserHistoryBean.getLoginHistory())) {
                    accountSdkUserHistoryBean1.setLoginHistory(accountSdkUserHistoryBean.getLoginHistory());
                }
                // enabled is copied whether or not it was meant to change, so a partial bean
                // overwrites the stored flag with its own value.
                accountSdkUserHistoryBean1.setEnabled(accountSdkUserHistoryBean.isEnabled());
                // Stops at the first entry with the uid. The public keepHistoryLoginInfo writes
                // each uid once.
                break;
            }

            keepHistoryLoginInfo(accountSdkUserHistoryBeans);
        } catch (Exception e) {
            AccountSdkLog.e(e.toString(), e);
        }
    }

}
