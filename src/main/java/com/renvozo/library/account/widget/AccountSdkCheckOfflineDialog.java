package com.renvozo.library.account.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.renvozo.library.account.R;
import com.renvozo.library.account.bean.AccountSdkCheckOfflineBean;

/**
 * Tells the user that the account was signed out on this device (MTAccount.getCheckOfflineDialog,
 * from a check-offline result): the server's message when it sent one, else a fixed text, and an
 * OK button.
 */
public class AccountSdkCheckOfflineDialog {

    public static class Builder {
        private final Activity activity;
        private AccountSdkCheckOfflineBean bean;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContent(AccountSdkCheckOfflineBean bean) {
            this.bean = bean;
            return this;
        }

        public AlertDialog create() {
            String message = bean != null && bean.getMeta() != null ? bean.getMeta().getMsg() : null;
            if (TextUtils.isEmpty(message)) {
                message = activity.getString(R.string.accountsdk_check_offline_tip);
            }
            return new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.accountsdk_login_phone_dialog_confirm, (dialog, which) -> dialog.dismiss())
                    .create();
        }
    }
}
