package com.renvozo.webview.protocol.video;

import com.renvozo.webview.core.SaveMediaState;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SaveVideoFlushInvoker implements Function0 {
    public final List callbacks;
    public final SaveMediaState session;
    public final int[] ids;

    public SaveVideoFlushInvoker(SaveMediaState session, List callbacks, int[] ids) {
        this.session = session;
        this.callbacks = callbacks;
        this.ids = ids;
    }

    @Override
    public final Object invoke() {
        SaveMediaState session = this.session;
        // reset before notifying, so a callback that reads requesting already sees false
        session.requesting = false;
        // hand the result to every waiting callback, then drop them
        ArrayList<SaveVideoProtocol.ResultCallback> pending = session.pendingCallbacks;
        // size is read once, so callbacks added during the loop are not called but are still
        // removed by clear()
        int size = pending.size();
        for (int i = 0; i < size; i++) {
            pending.get(i).onResult(callbacks, ids);
        }
        pending.clear();
        return Unit.INSTANCE;
    }
}
