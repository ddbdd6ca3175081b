/*
 * Shows two confirmation dialogs for phone-number login, one when the account has no password and
 * one when the password is wrong. Each builds and shows its dialog inside runOnUiThread.
 * Confirming in either opens the SMS login activity with a new full-screen LoginSession that
 * carries the given phoneExtra. The no-password dialog also offers a set-password path and sends a
 * statistics event when shown and for each of its three buttons.
 */
package com.renvozo.library.account.util.login;

import android.text.TextUtils;

import com.renvozo.library.account.R;
import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity;
import com.renvozo.library.account.api.AccountStatisApi;
import com.renvozo.library.account.bean.AccountSdkPhoneExtra;
import com.renvozo.library.account.common.enums.SceneType;
import com.renvozo.library.account.open.LoginBuilder;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.open.UI;
import com.renvozo.library.account.widget.AccountSdkLoginBaseDialog;

/**
 * 手机号登录工具类
 */
public class AccountSdkLoginPhoneUtil {
    /**
     * 手机号未设置密码对话框
     *
     * @param activity    Activity
     * @param content     对话框内容
     * @param phoneExtra  手机号的相关数据
     */
    public static void showLoginNotSetPwdDialog(final BaseAccountSdkActivity activity, String content, final AccountSdkPhoneExtra phoneExtra) {
        // The dialog is built inside runOnUiThread, so callers may invoke this from a background
        // thread.
        activity.runOnUiThread(() -> {
            // The show event is sent before the dialog is built, so it is counted even if creating
            // the dialog fails.
            AccountStatisApi.requestStatics(activity, SceneType.FULL_SCREEN, "3", "1", "C3A1L2");
            // With touch cancel turned off, the dialog is left through its buttons.
            new AccountSdkLoginBaseDialog.Builder(activity).setCancelableOnTouch(false)
                    .setTitle(activity.getResources().getString(R.string.accountsdk_login_dialog_title))
                    .setContent(content)
                    .setCancel(activity.getResources().getString(R.string.accountsdk_cancel))
                    .setOther(activity.getResources().getString(R.string.accountsdk_login_phone_set_pwd))
                    .setSure(activity.getResources().getString(R.string.accountsdk_login_quick_dialog_sure))
                    .setItemClick(new AccountSdkLoginBaseDialog.OnDialogItemClick() {
                        @Override
                        public void onCancelClick() {
                            AccountStatisApi.requestStatics(activity, SceneType.FULL_SCREEN, "3", "2", "C3A2L2S3");
                        }

                        @Override
                        public void onOtherClick() {
                            AccountStatisApi.requestStatics(activity, SceneType.FULL_SCREEN, "3", "2", "C3A2L2S2");
                            // Only a non-null phoneExtra with a non-empty number prefills the
                            // set-password page; otherwise control falls to the no-argument
                            // setPassWord.
                            if (phoneExtra != null && !TextUtils.isEmpty(phoneExtra.getPhoneNumber())) {
                                // For number "123" and area code "86" the string becomes
                                // "phone=123&phone_cc=86"; an empty area code leaves "phone=123".
                                String canonical = "phone=" + phoneExtra.getPhoneNumber();

                                if (!TextUtils.isEmpty(phoneExtra.getAreaCode())) {

                                    canonical += ("&phone_cc=" + phoneExtra.getAreaCode());
                                }
                                MTAccount.setPassWord(activity, canonical);
                                // Returning here stops the no-argument setPassWord from also
                                // running.
                                return;
                            }
                            MTAccount.setPassWord(activity);
                        }

                        @Override
                        public void onSureClick() {
                            AccountStatisApi.requestStatics(activity, SceneType.FULL_SCREEN, "3", "2", "C3A2L2S1");
                            // Each confirm builds a fresh session; phoneExtra may be null, and it
                            // is passed to the session unchecked.
                            LoginSession loginSession = new LoginSession(new LoginBuilder(UI.FULL_SCREEN));
                            loginSession.setPhoneExtra(phoneExtra);
                            AccountSdkLoginSmsActivity.start(activity, loginSession);
                        }
                    }).create().show();
        });
    }

    /**
     * 手机号登录密码错误提示框
     *
     * @param activity    Activity
     * @param phoneExtra  手机号的相关数据
     */
    public static void showLoginErrorPwdDialog(final BaseAccountSdkActivity activity, final AccountSdkPhoneExtra phoneExtra) {
        // Unlike the no-password dialog, no statistics event is sent when this one is shown.
        activity.runOnUiThread(() -> {
            new AccountSdkLoginBaseDialog.Builder(activity).setCancelableOnTouch(false)
                    .setTitle(activity.getResources().getString(R.string.accountsdk_login_dialog_title))
                    .setContent(activity.getResources().getString(R.string.accountsdk_login_phone_error_pwd))
                    .setCancel(activity.getResources().getString(R.string.accountsdk_cancel))
                    .setSure(activity.getResources().getString(R.string.accountsdk_login_quick_dialog_sure))
                    .setItemClick(new AccountSdkLoginBaseDialog.OnDialogItemClick() {
                        // Cancel and the unused other button send no event and take no action in
                        // this code.
                        @Override
                        public void onCancelClick() {
                        }

                        @Override
                        public void onOtherClick() {
                        }

                        @Override
                        public void onSureClick() {
                            // Sends the same event code as the confirm button of the no-password
                            // dialog.
                            AccountStatisApi.requestStatics(activity, SceneType.FULL_SCREEN, "3", "2", "C3A2L2S1");
                            LoginSession loginSession = new LoginSession(new LoginBuilder(UI.FULL_SCREEN));
                            loginSession.setPhoneExtra(phoneExtra);
                            AccountSdkLoginSmsActivity.start(activity, loginSession);
                        }
                    }).create().show();
        });


    }
}
