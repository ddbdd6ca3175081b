/*
 * Composable body that shows the save-discount popup. When the composer says the group must run,
 * it registers a disposable effect keyed on the current Android View, remembers a buy action bound
 * to the host, remembers a result provider once, and passes them with the view model, text size
 * and title to saveDiscountPopupView. The three remembered slots are read in a fixed order, and
 * that order must stay the same across recompositions.
 */
package com.renvozo.picchi.business.save;

import android.view.View;

import androidx.compose.foundation.gestures.H0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.renvozo.picchi.business.solratro.views.history.DefaultResultProvider;
import com.renvozo.picchi.business.save.viewmodel.SaveDiscountPopupData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SaveDiscountContent implements Function2 {
    public final SaveDiscountPopupData viewModel;
    public final float textSize;
    public final String title;
    public final androidx.fragment.app.t host;

    public SaveDiscountContent(SaveDiscountPopupData viewModel, float textSize, String title, androidx.fragment.app.t host) {
        this.viewModel = viewModel;
        this.textSize = textSize;
        this.title = title;
        this.host = host;
    }

    @Override
    public Object invoke(Object composer, Object key) {
        Composer composer2 = (Composer) composer;
        int intValue = ((Integer) key).intValue();
        // Runs the body unless the low two bits of the changed mask are 2 and the composer lets
        // this group skip.
        if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(466227626, intValue, -1, "com.renvozo.picchi.business.save.SaveDiscountPopupManager.Content.<anonymous>.<anonymous> (SaveScreen.kt:774)");
            }
            View view = composer2.consume(AndroidCompositionLocals_androidKt.getLocalView());
            boolean changedInstance = composer2.changedInstance(view);
            Object rememberedValue = composer2.rememberedValue();
            // The effect callback is rebuilt only when the View instance changes or nothing is
            // stored yet. The DisposableEffect therefore keeps the same callback across
            // recompositions that see the same view.
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new H0_2(view, 1);
                composer2.updateRememberedValue(rememberedValue);
            }
            EffectsKt.DisposableEffect(view, (Function1) rememberedValue, composer2, 0);
            androidx.fragment.app.t tVar = this.host;
            boolean changedInstance2 = composer2.changedInstance(tVar);
            Object rememberedValue2 = composer2.rememberedValue();
            // Uses the same pattern for the buy action: a new SaveDiscountBuyAction is made only
            // when the host instance changes.
            if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = new SaveDiscountBuyAction(tVar);
                composer2.updateRememberedValue(rememberedValue2);
            }
            Function0 function0 = (Function0) rememberedValue2;
            Object rememberedValue3 = composer2.rememberedValue();
            // This slot has no key, so the DefaultResultProvider is created on first composition
            // and reused after that.
            if (rememberedValue3 == Composer.Companion.getEmpty()) {
                rememberedValue3 = new DefaultResultProvider(2);
                composer2.updateRememberedValue(rememberedValue3);
            }
            // The buy action and the remembered provider fill the fourth and fifth argument slots.
            // SaveScreenUpdater fills the same slots from its onConfirm and onDismiss fields.
            SaveScreenKt.saveDiscountPopupView(this.viewModel, this.textSize, this.title, function0, (Function0) rememberedValue3, composer2, 24576);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed, so the composer keeps this group's previous output.
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
