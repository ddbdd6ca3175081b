/*
 * Reacts to captcha-related server error codes by showing a captcha dialog over an account
 * activity. captchaAction recognizes two codes and returns whether it handled the error.
 * requestCaptchaShow either replaces an open captcha dialog or hides the keyboard, then shows a
 * new dialog. That dialog is wired with the request params and a listener for the follow-up
 * request.
 */
package com.renvozo.library.account.util;

import android.text.TextUtils;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.fragment.AccountCaptchaDialogFragment;

import java.util.Map;

public class AccountSdkCaptchaUtil {

    public static boolean captchaAction(final BaseAccountSdkActivity remoteActivity, int errCode, String errMsg, Map<String, String> params, final OnKeyboardCallback keyboardCallback, OnNewRequestListener onNewRequestListener) {
        // An empty message returns false, leaving the caller to handle the error itself.
        if (TextUtils.isEmpty(String.valueOf(errCode)) || TextUtils.isEmpty(errMsg)) {
            return false;
        }
        // 10114: captcha required, 24001: captcha invalid
        if (errCode == 10114) {
            requestCaptchaShow(remoteActivity, errMsg, params, keyboardCallback, onNewRequestListener);
            return true;
        } else if (errCode == 24001) {
            // For the invalid-captcha code, the message is first toasted on the UI thread with the
            // loading dialog dismissed, then a fresh dialog is shown.
            errorAction(remoteActivity, errMsg);
            requestCaptchaShow(remoteActivity, errMsg, params, keyboardCallback, onNewRequestListener);
            return true;
        }
        return false;
    }

    private static void errorAction(final BaseAccountSdkActivity remoteActivity, final String msg) {
        remoteActivity.runOnUiThread(() -> {
            remoteActivity.dismissLoadingDialog();
            remoteActivity.toastOnUIThreadCenter(msg);
        });
    }

    public static void requestCaptchaShow(final BaseAccountSdkActivity remoteActivity, String url, Map<String, String> params, final OnKeyboardCallback keyboardCallback, OnNewRequestListener onNewRequestListener) {
        if (remoteActivity.isFinishing()) {
            return;
        }
        // An open dialog is dismissed before the new one is shown, so only one is on screen; the
        // keyboard is hidden only when no dialog was open.
        if (remoteActivity.isCaptchaDialogShowing()) {
            remoteActivity.dismissCaptchaDialog();
        } else {
            if (keyboardCallback != null) {
                keyboardCallback.hideKeyboard();
            }
        }
        final AccountCaptchaDialogFragment captchaDialog = new AccountCaptchaDialogFragment();
        // When called from captchaAction, the url argument carries the server's error message.
        captchaDialog.setData(url, params, onNewRequestListener);
        captchaDialog.setKeyboardCallback(keyboardCallback);
        captchaDialog.showOnResume(remoteActivity);
    }

    public interface OnKeyboardCallback {
        void hideKeyboard();

        void showKeyboard();
    }

    public interface OnNewRequestListener {
        void doNewRequest(Map<String, String> params);
    }
}
