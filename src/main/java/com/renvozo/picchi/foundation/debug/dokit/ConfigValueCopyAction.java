/*
 * Reads the current CacheStats from the config state and passes its configValue, together with the
 * context and the copied state, to ConfigDebugActivityKt.copyConfigToClipboard.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.http.helper.CacheStats;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfigValueCopyAction implements Function0 {
    public final MutableState configState;
    public final Context context;
    public final MutableState copiedState;

    public ConfigValueCopyAction(Context context, MutableState configState, MutableState copiedState) {
        this.configState = configState;
        this.context = context;
        this.copiedState = copiedState;
    }

    @Override
    public final Object invoke() {
        // The state is read when invoked, so the latest CacheStats is used rather than one from
        // construction time.
        ConfigDebugActivityKt.copyConfigToClipboard(this.context, this.copiedState, ((CacheStats) this.configState.getValue()).configValue);
        return Unit.INSTANCE;
    }
}
