/*
 * Packages a focus request for an email input as a Runnable, so it can be queued and run later
 * with the activity and input captured up front.
 */
package com.renvozo.library.account.activity.login;

import android.view.View;
import android.widget.EditText;

public final class EmailFocusRunnable implements Runnable {
    public final AccountSdkLoginEmailActivity activity;
    public final View input;

    public EmailFocusRunnable(AccountSdkLoginEmailActivity accountSdkLoginEmailActivity, EditText editText) {
        this.activity = accountSdkLoginEmailActivity;
        this.input = editText;
    }

    @Override
    public final void run() {
        // Both fields are set at construction. The input field is typed as View, but the
        // constructor only accepts an EditText.
        AccountSdkLoginEmailActivity.requestEmailFocus(this.activity, this.input);
    }
}
