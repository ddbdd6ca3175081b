/*
 * Kind 0 creates a new ResultHolder, and every other kind wraps the AgentEditDefaults instance in
 * a new f_2, so both branches allocate a fresh object on each call.
 */
package com.renvozo.picchi.business.main;

import kotlin.jvm.functions.Function0;

import agent.AgentEditDefaults;

import results.ResultHolder;

import Zb.f_2;

public final class ScopeFactoryProvider implements Function0 {
    public final int kind;

    public ScopeFactoryProvider(int kind) {
        this.kind = kind;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ResultHolder();
            default:
                return new f_2<>(AgentEditDefaults.INSTANCE);
        }
    }
}
