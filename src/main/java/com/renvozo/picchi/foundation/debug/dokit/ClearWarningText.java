/*
 * Shows a message with the number of overrides that a clear would remove. Each time it executes,
 * it reads the current CacheStats from configState. It passes overrideCount and two fixed message
 * pieces to SmartOptimizeCallback.concat, then hands the result to Text.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.foundation.http.helper.CacheStats;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClearWarningText implements Function2 {

    public final MutableState configState;

    public ClearWarningText(MutableState configState) {
        this.configState = configState;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        int changed = (Integer) flagsObj;
        // When the flags and composer allow skipping, the group is skipped and the previous text
        // stays on screen.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(744137777, changed, -1,
                        "com.renvozo.picchi.foundation.debug.dokit.ConfigDebugScreen.<anonymous> (ConfigDebugActivity.kt:268)");
            }
            // Reading configState here ties this scope to the state, so a new CacheStats value
            // recomposes the text. The cast requires a CacheStats, and a null value would throw
            // when overrideCount is read.
            TextKt.Text_Nvy7gAk(androidx.compose.foundation.gestures.SmartOptimizeCallback.concat(((CacheStats) this.configState.getValue()).overrideCount, "将清除测试和预发布共用的全部 ", " 项覆盖，后续读取恢复使用服务端配置。"), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
