/*
 * Produces popup content when run with a Composer. It first lets the composer skip the work when
 * possible. Otherwise it calls PicchiTheme with a remembered composable lambda that wraps a
 * ComposeContentLambda built from the stored items, exposure reporter, click action, close action
 * and activity. Optional trace events bracket this work whenever tracing is active.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.renvozo.picchi.business.common.operationpopup.CloseTrackingAction;
import com.renvozo.picchi.business.common.operationpopup.ImageClickAction;
import com.renvozo.picchi.business.common.operationpopup.PopupExposureReporter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.PicchiTheme;

public final class OperationPopupManagerContent implements Function2 {
    public final CloseTrackingAction $callbacks;
    public final androidx.fragment.app.t $fragmentActivity;
    public final PopupExposureReporter $data;
    public final ImageClickAction $style;
    /**
     * An untyped ArrayList of popup items, passed unchanged into ComposeContentLambda along with
     * the other four fields.
     */
    public final ArrayList $items;

    public OperationPopupManagerContent(ArrayList items, PopupExposureReporter data, ImageClickAction style, CloseTrackingAction callbacks, androidx.fragment.app.t fragmentActivity) {
        this.$items = items;
        this.$data = data;
        this.$style = style;
        this.$callbacks = callbacks;
        this.$fragmentActivity = fragmentActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // The first argument is true when the low two bits of the mask are not 2, and the second
        // is bit 0. For example, it = 2 gives false and 0, while it = 3 gives true and 1. If
        // shouldExecute returns false, the composer skips to the group end and neither the theme
        // nor the trace calls run.
        if (!$composer.shouldExecute((it & 3) != 2, it & 1)) {
            $composer.skipToGroupEnd();
            return;
        }
        // The trace start event is emitted only while a trace is in progress, and it receives the
        // mask as its second argument.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(735229021, it, -1, "com.renvozo.picchi.foundation.components.OperationPopupManager.show.<anonymous>.<anonymous> (OperationPopup.kt:351)");
        }
        // Wraps the popup content in the app theme.
        PicchiTheme.PicchiTheme($composer, 48, ComposableLambdaKt.rememberComposableLambda(454877370, true, new ComposeContentLambda(this.$items, this.$data, this.$style, this.$callbacks, this.$fragmentActivity, 0), $composer, 54));
        // The end event is guarded by the same isTraceInProgress check as the start.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
