/*
 * Composable content that draws one line of text built from the HttpConfigState held in the
 * captured MutableState. The state is read inside the body, which ties the text to that state, so
 * a change to its override count causes the text to be recomposed.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.renvozo.picchi.foundation.http.helper.HttpConfigState;

public final class LoraQueries implements Function2 {
    public final MutableState state;

    public LoraQueries(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(744137777, intValue, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigDebugScreen.<anonymous> (ConfigDebugActivity.kt:268)");
            }

            // The current override count is passed to h_2.a together with a fixed leading string
            // and a fixed trailing string. Mask 262142 leaves every other Text argument at its
            // default.
            TextKt.Text_Nvy7gAk(androidx.compose.foundation.gestures.h_2.a(((HttpConfigState) state.getValue()).overrideCount, "将清除测试和预发布共用的全部 ", " 项覆盖，后续读取恢复使用服务端配置。"), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
