/*
 * Handles a tap on the nonmember purchase control. It returns at once when the activity's static
 * window config is unset. A logged-in account gets a simple web page opened directly; otherwise a
 * NonmemberActivityCallback is built and the login flow starts with it.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe;

import lanvebex.account.AccountProvider;

public final class NonmemberPurchaseClickListener implements View.OnClickListener {
    public final LanveBexNonmemberActivity activity;

    public NonmemberPurchaseClickListener(LanveBexNonmemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TalneNixWindowConfigForServe config = LanveBexNonmemberActivity.windowConfig;
        if (config == null) {
            return;
        }
        // 已登录
        if (AccountProvider.getInstance().isLoggedIn()) {
            // Return here so a logged-in user never enters the login path below.
            LanveBexNonmemberActivity.openSimpleWebPage(config, activity);
            return;
        }
        // 未登录走登录流程
        config.getThemePathInt();
        NonmemberActivityCallback callback = new NonmemberActivityCallback(config, activity);
        // If the account reports logged in at this point, the callback's success path runs
        // immediately; otherwise login receives the callback to resume the flow.
        if (AccountProvider.getInstance().isLoggedIn()) {
            callback.onSuccess();
        } else {
            AccountProvider.getInstance().login(activity, callback);
        }
    }
}
