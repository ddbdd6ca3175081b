/*
 * Runnable that moves input focus to an EditText in the email login activity, for posting to a
 * handler or view so the focus request runs later.
 */
package com.renvozo.library.account.activity.login;

import android.view.View;
import android.widget.EditText;

public final class EmailLoginRunnable implements Runnable {
    public final AccountSdkLoginEmailActivity activity;
    public final View view;

    public EmailLoginRunnable(AccountSdkLoginEmailActivity accountSdkLoginEmailActivity, EditText editText) {
        this.activity = accountSdkLoginEmailActivity;
        this.view = editText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The static helper receives both the activity and the view, so one activity can focus
        // different fields.
        AccountSdkLoginEmailActivity.requestInputFocus(this.activity, this.view);
    }
}
