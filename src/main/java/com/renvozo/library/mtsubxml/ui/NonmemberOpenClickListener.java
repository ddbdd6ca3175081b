/*
 * Opens the subscription flow from the nonmember screen, logging the user in first when needed.
 * Clicks are ignored until the activity's static windowConfig is set. A logged-in user goes
 * straight to openSubscription; otherwise a NonmemberLoginCallback is handed to the account login.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe;

import account.AccountManager;

public final class NonmemberOpenClickListener implements View.OnClickListener {
    public final LanveBexNonmemberActivity activity;

    public NonmemberOpenClickListener(LanveBexNonmemberActivity lanveBexNonmemberActivity) {
        this.activity = lanveBexNonmemberActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TalneNixWindowConfigForServe config = LanveBexNonmemberActivity.windowConfig;
        if (config == null) {
            return;
        }
        boolean loggedIn = AccountManager.getInstance().isLogin();
        LanveBexNonmemberActivity activity = this.activity;
        if (loggedIn) {
            LanveBexNonmemberActivity.openSubscription(config, activity);
            return;
        }
        config.getThemePathInt();
        NonmemberLoginCallback callback = new NonmemberLoginCallback(config, activity);
        // Login state is checked once more before login starts; if it is already true, the
        // callback runs directly and no login is shown.
        if (AccountManager.getInstance().isLogin()) {
            callback.onLoginSuccess();
            return;
        }
        AccountManager.getInstance().login(activity, callback);
    }
}
