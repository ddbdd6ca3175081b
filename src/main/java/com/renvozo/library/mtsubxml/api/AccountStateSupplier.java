/*
 * Kotlin zero-argument callback whose behavior is fixed by the constructor used: the no-argument
 * constructor yields a supplier that reads the current account and wraps its login state and uid
 * in a DukpayAccount.State, while the host constructor ignores its argument and yields a callback
 * that just returns Unit.
 */
package com.renvozo.library.mtsubxml.api;

import account.AccountInfo;
import account.AccountProvider;

import com.renvozo.library.talnenix.core.utils.DukpayAccount;
import com.renvozo.library.mtsubxml.LanveBexHost;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AccountStateSupplier implements Function0 {
    // 0: no-op action, otherwise builds the current account state
    public final int mode;

    public AccountStateSupplier() {
        this.mode = 1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return Unit.INSTANCE;
            default:
                AccountInfo account = AccountProvider.getCurrent();
                return new DukpayAccount.State(account.getLoginState(), account.getUid());
        }
    }

    public AccountStateSupplier(LanveBexHost host) {
        this.mode = 0;
    }
}
