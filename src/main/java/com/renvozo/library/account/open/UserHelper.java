/*
 * Copies a UserMessage into two stores: the persisted history-user record and the refreshed user
 * bean. Only non-empty fields are carried over, so empty input leaves those bean fields unset. It
 * also builds a display location from country, province and city names, using a separator that
 * depends on whether the app language is English.
 */
package com.renvozo.library.account.open;

import android.text.TextUtils;

import com.renvozo.library.account.bean.AccountSdkUserHistoryBean;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.account.util.AccountSdkPersistentHistoryUserUtil;
import com.renvozo.library.account.util.AccountSdkRefreshUserUtil;

class UserHelper {

    public UserHelper() {}

    public static void refreshUserMessage(UserMessage userMessage) {
        // A null message is ignored and neither store is touched.
        if (userMessage == null) {
            return;
        }
        // Only uid, avatar, screen name, phone and phone code go to the history record.
        AccountSdkUserHistoryBean user = new AccountSdkUserHistoryBean();
        if (!TextUtils.isEmpty(userMessage.getUid())) {
            user.setUid(userMessage.getUid());
        }
        if (!TextUtils.isEmpty(userMessage.getAvatar())) {
            user.setAvatar(userMessage.getAvatar());
        }
        if (!TextUtils.isEmpty(userMessage.getScreen_name())) {
            user.setScreen_name(userMessage.getScreen_name());
        }
        if (!TextUtils.isEmpty(userMessage.getPhone())) {
            user.setPhone(userMessage.getPhone());
        }
        if (!TextUtils.isEmpty(userMessage.getPhone_cc())) {
            user.setPhone_cc(userMessage.getPhone_cc());
        }
        AccountSdkPersistentHistoryUserUtil.refreshHistoryUserInfo(user);

        AccountUserBean userBean = new AccountUserBean();
        if (!TextUtils.isEmpty(userMessage.getScreen_name())) {
            userBean.setScreenName(userMessage.getScreen_name());
        }
        if (!TextUtils.isEmpty(userMessage.getAvatar())) {
            userBean.setAvatar(userMessage.getAvatar());
        }
        // The numeric ids are parsed with Integer.parseInt. A non-numeric value such as a country
        // of "x" throws and skips every remaining field in this block, including the names. The
        // error is logged, and the method goes on with birthday and gender.
        try {
            if (!TextUtils.isEmpty(userMessage.getCountry())) {
                userBean.setCountry(Integer.parseInt(userMessage.getCountry()));
            }
            if (!TextUtils.isEmpty(userMessage.getCountry_name())) {
                userBean.setCountryName(userMessage.getCountry_name());
            }
            if (!TextUtils.isEmpty(userMessage.getProvince())) {
                userBean.setProvince(Integer.parseInt(userMessage.getProvince()));
            }
            if (!TextUtils.isEmpty(userMessage.getProvince_name())) {
                userBean.setProvinceName(userMessage.getProvince_name());
            }
            if (!TextUtils.isEmpty(userMessage.getCity())) {
                userBean.setCity(Integer.parseInt(userMessage.getCity()));
            }
            if (!TextUtils.isEmpty(userMessage.getCity_name())) {
                userBean.setCityName(userMessage.getCity_name());
            }
        } catch (Exception e) {
            AccountLogReport.report(AccountLogReport.Level.E, AccountLogReport.Sense.INVALID_DATA,
                    AccountLogReport.Field.ERROR_INFO, "refreshUserMessage", e.toString());
        }
        if (!TextUtils.isEmpty(userMessage.getBirthday())) {
            userBean.setBirthday(userMessage.getBirthday());
        }
        if (!TextUtils.isEmpty(userMessage.getGender())) {
            userBean.setGender(userMessage.getGender());
        }

        // The location stays empty unless a country name exists, because each later part is
        // appended only to a non-empty location. A province alone therefore gives "".
        String location = "";
        // The language string must not be null. In English, country "A", province "B" and city "C"
        // give "A, B, C"; otherwise they give "ABC".
        if ("en".equals(AccountLanauageUtil.getAppContextLanguage().toLowerCase())) {
            if (!TextUtils.isEmpty(userMessage.getCountry_name())) {
                location = userMessage.getCountry_name();
            }
            if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(userMessage.getProvince_name())) {
                location = location + ", ";
                location = location + userMessage.getProvince_name();
            }
            if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(userMessage.getCity_name())) {
                location = location + ", ";
                location = location + userMessage.getCity_name();
            }
        } else {
            if (!TextUtils.isEmpty(userMessage.getCountry_name())) {
                location = userMessage.getCountry_name();
            }
            if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(userMessage.getProvince_name())) {
                location = location + userMessage.getProvince_name();
            }
            if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(userMessage.getCity_name())) {
                location = location + userMessage.getCity_name();
            }
        }
        userBean.setLocation(location);
        // The location is always set, even when it is an empty string, before the bean is passed
        // on.
        AccountSdkRefreshUserUtil.updateUserInfo(userBean);
    }

}
