package com.renvozo.webview.protocol.video;

import com.renvozo.webview.core.SaveMediaState;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SaveVideoFlushInvoker implements Function0<Unit> {
    public final List callbacks;
    public final SaveMediaState session;
    public final int[] ids;

    public SaveVideoFlushInvoker(SaveMediaState session, List callbacks, int[] ids) {
        this.session = session;
        this.callbacks = callbacks;
        this.ids = ids;
    }

    @Override
    public final Unit invoke() {
        SaveMediaState session = this.session;
        // reset before notifying, so a callback that reads isSaving already sees false
        session.setSaving(false);
        // hand the result to every waiting callback, then drop them
        ArrayList<SaveVideoProtocol.SavePermissionCallback> pending = session.getVideoItems();
        // size is read once, so callbacks added during the loop are not called but are still
        // removed by clear()
        int size = pending.size();
        for (int i = 0; i < size; i++) {
            pending.get(i).onPermissionResult(callbacks, ids);
        }
        pending.clear();
        return Unit.INSTANCE;
    }
}
