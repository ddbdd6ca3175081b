/*
 * Composable body that lays out one column, padded by 24 dp with the same gap between children and
 * centred horizontally, holding the intro image, the upload button and the upload progress view.
 * The upload callback captured at construction drives both the button and the progress view. The
 * shared float state supplies the progress value and is also wrapped in a remembered object handed
 * to the image. The whole body is skipped when the composer declines to run it.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.FloatState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Dp;

import com.renvozo.picchi.business.solratro.views.components.ColumnMeasurePolicyFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeIntroCard implements Function2 {
    public final Function0 onUploadClick;
    public final MutableFloatState progress;

    public HomeIntroCard(Function0 onUploadClick, MutableFloatState progress) {
        this.onUploadClick = onUploadClick;
        this.progress = progress;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        int $changed = ((Number) obj2).intValue();
        // The first argument is false only when the low two bits of $changed equal 2: 2 gives
        // false, while 0, 1 or 3 give true. Bit 0 goes along as the force flag, and a refused run
        // falls to skipToGroupEnd below.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1189394018, $changed, -1, "com.renvozo.picchi.business.home.views.HomeIntroCard.<anonymous> (HomeIntroCard.kt:91)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // One 24 dp value serves as both the outer padding and the gap between column
            // children, so changing it changes both.
            float spacing = 24;
            Modifier modifierPadding = PaddingKt.padding_3ABfNKs(companion, Dp.constructor_impl(spacing));
            $composer.startReplaceGroup(243346732);
            $composer.endReplaceGroup();
            Modifier modifierThen = modifierPadding.then(companion);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            // The measure policy spaces children by the same 24 dp and centres them horizontally.
            MeasurePolicy measurePolicy = ColumnMeasurePolicyFactory.columnMeasurePolicy(spacing, Arrangement.INSTANCE, centerHorizontally, $composer, 54);
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer, 0));
            CompositionLocalMap compositionLocalMap = $composer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier($composer, modifierThen);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0<ComposeUiNode> constructor = nodeCompanion.getConstructor();
            // Emitting a node needs an applier, so with none attached invalidApplier is called
            // before any node work starts.
            if ($composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            // On the first composition (inserting) a new layout node is built from the
            // ComposeUiNode constructor, and on later passes the existing node is reused.
            if ($composer.getInserting()) {
                $composer.createNode(constructor);
            } else {
                $composer.useNode();
            }
            Composer updater = Updater.constructor_impl($composer);
            androidx.compose.animation.e_2.a(nodeCompanion, updater, measurePolicy, updater, compositionLocalMap);
            Updater.set_impl_2(updater, materializedModifier, androidx.compose.animation.c_2.b(nodeCompanion, updater, compositeKeyHash, updater));
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // rememberedValue returns Composer.Empty for a slot never filled, so the object
            // wrapping the progress state is built once and the stored instance is reused on later
            // recompositions.
            Object objRememberedValue = $composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            FloatState progressState = this.progress;
            if (objRememberedValue == empty) {
                objRememberedValue = new androidx.compose.foundation.text.R0_2(progressState, 2);
                $composer.updateRememberedValue(objRememberedValue);
            }
            UploadComposables.IntroImage(null, null, (Function0) objRememberedValue, $composer, 384, 3);
            Function0 onUpload = this.onUploadClick;
            UploadComposables.UploadButton(null, onUpload, true, $composer, 0);
            // Reading getFloatValue during composition subscribes this body to the state, so a new
            // progress value recomposes it. The progress view is given the button's upload
            // callback and a literal true for enabled.
            UploadComposables.UploadProgress(onUpload, progressState.getFloatValue(), true, null, $composer, 0);
            // Closes the node opened by startReusableNode so the three calls above become its
            // children; the two calls must stay paired.
            $composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
