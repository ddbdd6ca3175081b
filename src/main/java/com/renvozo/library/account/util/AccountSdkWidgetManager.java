package com.renvozo.library.account.util;

import android.app.Activity;
import android.app.Dialog;

import com.renvozo.library.account.R;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.widget.AccountSdkLoginBaseDialog;

/**
 * The account screens' shared dialogs for server answers that end a sign-in: a blocked account
 * (40719, with a way to appeal) and too many attempts (44001).
 */
public class AccountSdkWidgetManager {

    /** What a screen offers these dialogs: its activity and the dialogs it already shows. */
    public interface OnWidgetActions {
        Activity getActivity();

        void setCaptchaDialog(Dialog dialog);

        boolean isCaptchaDialogShowing();

        void dismissAccountErrorStatusDialog();

        void setAccountErrorStatusDialog(Dialog dialog);
    }

    private AccountSdkWidgetManager() {
    }

    /**
     * Shows the blocked-account message; "Appeal" opens the account H5 appeal page (appealUri, a
     * route such as "#/client/dispatch?action=account_appeal...").
     */
    public static void showAccountErrorStatusDialog(final OnWidgetActions actions, String msg,
            final String appealUri, String sid) {
        final Activity activity = actions.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        actions.dismissAccountErrorStatusDialog();
        AccountSdkLog.d("account blocked, sid: " + sid);
        Dialog dialog = new AccountSdkLoginBaseDialog.Builder(activity)
                .setContent(msg)
                .setSure(activity.getString(R.string.accountsdk_sure))
                .setOther(activity.getString(R.string.accountsdk_appeal))
                .showCancelButton(false)
                .setCancelableOnTouch(false)
                .setItemClick(new AccountSdkLoginBaseDialog.OnDialogItemClick() {
                    @Override
                    public void onSureClick() {
                    }

                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onOtherClick() {
                        MTAccount.jump(activity, "index.html" + appealUri);
                    }
                })
                .create();
        actions.setAccountErrorStatusDialog(dialog);
        dialog.show();
    }

    /** Shows the server's message that sign-in was tried too often. */
    public static void showAccountLoginLimitErrorDialog(OnWidgetActions actions, String msg, String sid) {
        Activity activity = actions.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        actions.dismissAccountErrorStatusDialog();
        AccountSdkLog.d("login limited, sid: " + sid);
        Dialog dialog = new AccountSdkLoginBaseDialog.Builder(activity)
                .setContent(msg)
                .setSure(activity.getString(R.string.accountsdk_sure))
                .showCancelButton(false)
                .create();
        actions.setAccountErrorStatusDialog(dialog);
        dialog.show();
    }
}
