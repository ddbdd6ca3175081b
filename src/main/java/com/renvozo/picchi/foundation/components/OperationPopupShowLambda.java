/*
 * Builds the themed content for OperationPopupManager.show. When the composer must run, it wraps a
 * remembered composable lambda holding the popup list, model, config, controller and fragment in
 * PicchiTheme. Otherwise it skips to the end of its group. The lambda it creates,
 * OperationPopupContentLambda, is the one that builds the remembered callbacks and draws
 * OperationPopupContent.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.ArrayList;

import com.renvozo.picchi.business.common.operationpopup.OperationPopupConfig;
import com.renvozo.picchi.business.common.operationpopup.OperationPopupController;
import com.renvozo.picchi.business.common.operationpopup.OperationPopupModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.PicchiThemeKt;

// Content of OperationPopupManager.show, wrapped in the app theme.
public final class OperationPopupShowLambda implements Function2 {
    public final ArrayList popups;
    public final OperationPopupModel popupA;
    public final OperationPopupConfig popupB;
    public final OperationPopupController popupC;
    public final androidx.fragment.app.t fragment;

    public OperationPopupShowLambda(final ArrayList list, final OperationPopupModel operationPopupModel, final OperationPopupConfig operationPopupConfig, final OperationPopupController operationPopupController, final androidx.fragment.app.t fragment) {
        this.popups = list;
        this.popupA = operationPopupModel;
        this.popupB = operationPopupConfig;
        this.popupC = operationPopupController;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer)o;
        final int intValue = (Integer)o2;
        // The low two bits equal to 2 with the force bit clear mean no reported change, so the
        // composer may skip. Any other value, such as 3, runs the body.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(735229021, intValue, -1, "com.renvozo.picchi.foundation.components.OperationPopupManager.show.<anonymous>.<anonymous> (OperationPopup.kt:351)");
            }
            // rememberComposableLambda keeps one lambda under key 454877370 across recompositions.
            // A new OperationPopupContentLambda is built on each run, and the remembered lambda's
            // block is updated to use it. That key matches the trace key inside the content
            // lambda. The values 48 and 54 are changed-flag words passed as given.
            PicchiThemeKt.PicchiTheme(composer, 48, ComposableLambdaKt.rememberComposableLambda(454877370, true, new OperationPopupContentLambda(this.popups, this.popupA, this.popupB, this.popupC, this.fragment), composer, 54));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
