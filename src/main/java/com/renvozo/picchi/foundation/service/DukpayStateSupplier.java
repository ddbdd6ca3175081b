/*
 * Returns one of three values chosen by kind, so callers must cast by the kind they passed.
 */
package com.renvozo.picchi.foundation.service;

import lanvebex.account.AccountProvider;
import lanvebex.account.AccountService;
import app.lanvebex.EmptyValue;
import app.lanvebex.LazyValue;

import com.renvozo.library.talnenix.core.utils.DukpayAccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DukpayStateSupplier implements Function0<Object> {

    public final int kind;

    public DukpayStateSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // For example, kind 0 yields Unit; kind 1 builds a new DukpayAccount.State from the token
        // and user id of the account that AccountProvider returns at call time; kind 2, or any
        // other value, yields a new LazyValue wrapping EmptyValue.INSTANCE.
        switch (kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                {
                    AccountService account = AccountProvider.getInstance();
                    return new DukpayAccount.State(account.getToken(), account.getUserId());
                }
            default:
                return new LazyValue<>(EmptyValue.INSTANCE);
        }
    }
}
