/*
 * Opens the subscription flow from the mixed-member screen, logging the user in first when needed.
 * Clicks do nothing until the activity's static windowConfig is set. A logged-in user goes
 * straight to openSubscription; otherwise a MixedMemberLoginCallback is handed to the account
 * login.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe;

import account.AccountManager;

public final class MemberOpenClickListener implements View.OnClickListener {
    public final LanveBexMixedMemberActivity activity;

    public MemberOpenClickListener(LanveBexMixedMemberActivity lanveBexMixedMemberActivity) {
        this.activity = lanveBexMixedMemberActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TalneNixWindowConfigForServe config = LanveBexMixedMemberActivity.windowConfig;
        if (config == null) {
            return;
        }
        boolean loggedIn = AccountManager.getInstance().isLogin();
        LanveBexMixedMemberActivity activity = this.activity;
        if (loggedIn) {
            LanveBexMixedMemberActivity.openSubscription(config, activity);
            return;
        }
        config.getThemePathInt();
        MixedMemberLoginCallback callback = new MixedMemberLoginCallback(config, activity);
        // Login state is read again just before login starts; if it is already true, the callback
        // runs directly instead of showing the login flow.
        if (AccountManager.getInstance().isLogin()) {
            callback.onLoginSuccess();
            return;
        }
        AccountManager.getInstance().login(activity, callback);
    }
}
