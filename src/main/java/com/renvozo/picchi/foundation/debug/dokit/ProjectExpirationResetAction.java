/*
 * Each invoke calls g_2.c with Picchi.scope, JobDispatcher.dispatcher and a fresh
 * DebugItemsConfig$projectExpirationDebugItem$2$1 block, then returns Unit; no state is kept
 * between calls.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import com.renvozo.picchi.Picchi;

import coroutine.JobDispatcher;

import kotlinx.coroutines.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProjectExpirationResetAction implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        g_2.c(Picchi.scope, JobDispatcher.dispatcher, null, new DebugItemsConfig$projectExpirationDebugItem$2$1(null), 2);
        return Unit.INSTANCE;
    }
}
