/*
 * Helpers for login screens: they cap phone-number input length by area code, check email, phone
 * and password text, and toggle button states and password visibility. The validators show a
 * centred toast before returning false, so callers only need to stop on false. The phone length
 * cap is a PhoneFilter kept in the field's own InputFilter array. addPhoneFilter and
 * removePhoneFilter both find it by its type, so after either call at most one such cap is on the
 * field, and all other filters keep their order.
 */
package com.renvozo.library.account.util.login;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.widget.AccountSdkClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录相关界面视图工具类
 */
public class AccountSdkLoginUIUtil {
    /**
     * Adds no behaviour to LengthFilter. Its own type lets the add and remove methods find and
     * replace only the phone cap, leaving every other filter alone.
     */
    public static final class PhoneFilter extends InputFilter.LengthFilter {

        public PhoneFilter(int max) {
            super(max);
        }
    }

    /**
     * 添加手机号过滤器
     */
    public static void addPhoneFilter(final EditText phoneNumET, final String areaCode) {
        InputFilter[] filters = phoneNumET.getFilters();

        InputFilter filter;
        // Mainland codes, with or without the plus sign, cap input at 11 characters. Any other
        // code, including null, caps it at 18.
        if ("86".equals(areaCode) || "+86".equals(areaCode)) {
            filter = new PhoneFilter(11);
        } else {
            filter = new PhoneFilter(18);
        }
        InputFilter[] newFilters;
        if (filters == null || filters.length == 0) {
            newFilters = new InputFilter[]{filter};
        } else {
            // Old PhoneFilters are dropped before the new one is appended, so changing the area
            // code replaces the cap instead of stacking a second one; for example [A,
            // PhoneFilter(11)] with code "1" becomes [A, PhoneFilter(18)].
            List<InputFilter> list = new ArrayList<>(filters.length + 1);
            for (InputFilter f : filters) {
                if (!(f instanceof PhoneFilter)) {
                    list.add(f);
                }
            }
            list.add(filter);
            newFilters = list.toArray(new InputFilter[0]);
        }
        phoneNumET.setFilters(newFilters);
    }

    /**
     * 验证是否是合法的邮箱
     *
     * @param email 邮箱
     *
     * @return 是 true
     */
    public static boolean isEmailLegal(BaseAccountSdkActivity activity, String email) {
        // A null or empty email gets the "enter email" prompt. Any other text must pass the
        // lowercase pattern check in AccountSdkLoginUtil.isEmail.
        if (TextUtils.isEmpty(email)) {
            activity.toastOnUIThreadCenter((activity.getString(R.string.accountsdk_login_email)));
            return false;
        }

        //判断是否是邮箱
        if (!AccountSdkLoginUtil.isEmail(email)) {
            activity.toastOnUIThreadCenter(activity.getString(R.string.accountsdk_login_email_prompt));
            return false;
        }
        return true;
    }

    /**
     * 验证是否是 合法的 手机号
     *
     * @param phoneNumber 手机号码
     * @param areaCode    地区
     *
     * @return 是 true
     */
    public static boolean isPhoneNumLegal(BaseAccountSdkActivity activity, String areaCode, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            activity.toastOnUIThreadCenter(activity.getResources().getString(R.string.accountsdk_login_phone_null));
            return false;
        } else {
            //只有当时大陆时才会判断手机号是否正确
            if (!TextUtils.isEmpty(areaCode) && ("86".equals(areaCode) || "+86".equals(areaCode))) {
                if (!phoneNumber.startsWith("1") || 11 != phoneNumber.length()) {
                    activity.toastOnUIThreadCenter(activity.getResources().getString(R.string.accountsdk_login_phone_error));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 验证是否是 合法的 登录密码/注册密码
     * 密码部分使用：
     * 登录的时候 6~16位
     * 注册或修改密码 8~16位
     *
     * @param password 密码
     * @param isLogin  true- 验证 登录密码     false- 验证注册密码
     *
     * @return 是 true
     */
    public static boolean isPwdLegal(BaseAccountSdkActivity activity, String password, boolean isLogin) {
        if (TextUtils.isEmpty(password)) {
            if (isLogin) {
                activity.toastOnUIThreadCenter(activity.getResources().getString(R.string.accountsdk_login_pwd_null));
            } else {
                // Registration shows this same hint for an empty password as for one of the wrong
                // length.
                activity.toastOnUIThreadCenter(activity.getResources().getString(R.string.accountsdk_register_password_hit));
            }
            return false;
        } else if (password.length() >= (isLogin ? 6 : 8) && password.length() <= 16) {
            return true;
        } else {
            if (isLogin) {
                activity.toastOnUIThreadCenter(activity.getResources().getString(R.string.accountsdk_login_password_prompt));
            } else {
                activity.toastOnUIThreadCenter(activity.getResources().getString(R.string.accountsdk_register_password_hit));
            }
            return false;
        }
    }

    /**
     * 移除手机号过滤器
     */
    public static void removePhoneFilter(final EditText phoneNumET) {
        InputFilter[] filters = phoneNumET.getFilters();
        // A null or empty filter array is left untouched. Otherwise every PhoneFilter is removed
        // and the remaining filters keep their order.
        if (filters != null && filters.length > 0) {
            List<InputFilter> list = new ArrayList<>(filters.length);
            for (InputFilter f : filters) {
                if (!(f instanceof PhoneFilter)) {
                    list.add(f);
                }
            }
            phoneNumET.setFilters(list.toArray(new InputFilter[0]));
        }
    }

    /**
     * 设置按钮可点击或者不可点击状态
     *
     * @param active 设置是否可点击
     * @param enable 设置是否启用按钮
     * @param button 设置的按钮
     */
    public static void setButtonState(boolean active, boolean enable, Button button) {
        // The activated and enabled flags are set independently, so a button can be activated yet
        // disabled, or the reverse.
        button.setActivated(active);
        button.setEnabled(enable);
    }

    /**
     * 设置按钮可点击或者不可点击状态
     *
     * @param active 设置是否可点击
     * @param button 设置的按钮
     */
    public static void setButtonState(boolean active, Button button) {
        // Leaves the enabled flag as it was.
        button.setActivated(active);
    }

    /**
     * 设置手机号输入最大长度
     *
     * @param areaCode 地区
     * @param phoneEt  手机号输入框
     */
    public static void setPhoneFilters(final Activity activity, final String areaCode, EditText phoneEt) {
        // With an empty or null area code the field's filters are left as they are, so any earlier
        // cap stays in place.
        if (!TextUtils.isEmpty(areaCode)) {
            addPhoneFilter(phoneEt, areaCode);
        }
    }

    public static void setPwdVisible(boolean isEyeOpen, AccountSdkClearEditText editText) {
        // With the eye closed the characters are masked. With it open,
        // HideReturnsTransformationMethod shows the text as typed.
        if (!isEyeOpen) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        //强制每次切换后都见密码放在末尾
        CharSequence charSequence = editText.getText();
        // Null text skips the caret move. Otherwise the caret goes to index length, just after the
        // last character.
        if (charSequence != null) {
            editText.setSelection(charSequence.length());
        }
        //强制使用普通字体，防止没有完全切换字体导致的异常情况
        editText.setTypeface(Typeface.DEFAULT);
    }
}
