/*
 * Kind 0 only logs that a transfer request started and returns Unit. Any other kind returns a new
 * LazyValue built from the OutputFacePointSnapshot serializer.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.picchi.businessv2.model.OutputFacePointSnapshot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.lanvebex.LazyValue;

public final class TransferStartAction implements Function0 {
    public final int kind;

    public TransferStartAction(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                SSLog.d("LanveBexApiHelper", "transferGIDRight->onSubRequestStart");
                return Unit.INSTANCE;
            }
            // Each invoke builds a new LazyValue, so callers must take it from the return value.
            default: {
                return new LazyValue<>(OutputFacePointSnapshot.OutputFacePointSnapshotSerializer.INSTANCE);
            }
        }
    }
}
