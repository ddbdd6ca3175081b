/*
 * Writes only a debug log line marking the start of a GID-right transfer request and calls no
 * callback.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GidTransferStartTask implements Function0 {

    @Override
    public final Object invoke() {
        SSLog.d("LanveBexApiHelper", "transferGIDRight->onSubRequestStart");
        return Unit.INSTANCE;
    }
}
