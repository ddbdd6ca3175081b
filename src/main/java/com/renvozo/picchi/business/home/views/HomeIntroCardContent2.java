/*
 * Lays out the intro card body as a vertical column, padded and spaced by 24 dp, holding an
 * animated section, a title section and an upload button. invoke first asks the composer whether
 * it may skip. Otherwise it emits one layout node, sets its measure policy, composition locals,
 * modifier and key hash, and composes the three children inside it. The title and the button share
 * the click callback. The float state feeds both a remembered object for the animated section and
 * the button's current progress value.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.O6_2;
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

import composehelpers.NodeUpdaters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeIntroCardContent2 implements Function2<Composer, Integer, Unit> {
    public final Function0<Unit> onClick;
    /**
     * Float state whose value is read during composition, so a change to that value makes this
     * content compose again.
     */
    public final MutableFloatState progress;

    public HomeIntroCardContent2(Function0<Unit> onClick, MutableFloatState progress) {
        this.onClick = onClick;
        this.progress = progress;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // When the low two bits of i equal 2, the composer may skip the body and jump to the group
        // end. Bit 0 set forces the body to run.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1189394018, i, -1, "com.renvozo.picchi.business.home.views.HomeIntroCard.<anonymous> (HomeIntroCard.kt:91)");
            }
            Modifier.Companion companion = Modifier.Companion_2;
            // The same 24 serves as the padding in dp and as the spacing given to the measure
            // policy.
            float spacing = 24;
            Modifier paddedModifier = PaddingKt.padding_3ABfNKs(companion, Dp.constructor_impl(spacing));
            composer.startReplaceGroup(243346732);
            composer.endReplaceGroup();
            // Chaining the empty Modifier leaves the padded modifier as it is.
            Modifier combinedModifier = paddedModifier.then(companion);
            final Function0<Unit> onClickAction = this.onClick;
            final FloatState progressState = this.progress;
            MeasurePolicy measurePolicy = androidx.compose.ui.focus.a_2.b(spacing, Arrangement.INSTANCE, Alignment.Companion_2.getCenterHorizontally(), composer, 54);
            int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, combinedModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion_2;
            Function0<ComposeUiNode> constructor = nodeCompanion.getConstructor();
            // invalidApplier throws when no applier is present, so the node creation below never
            // runs without one.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // On the first composition a new layout node is created. On later passes the existing
            // node is reused.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer nodeUpdater = Updater.constructor_impl(composer);
            androidx.compose.animation.b_2.a(nodeCompanion, nodeUpdater, measurePolicy, nodeUpdater, currentCompositionLocalMap);
            Updater.set_impl_2(nodeUpdater, materializedModifier, NodeUpdaters.updateCompositeKeyHash(nodeCompanion, nodeUpdater, compositeKeyHash, nodeUpdater));
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
            Object rememberedProgress = composer.rememberedValue();
            // The Empty sentinel marks a slot not yet filled. The O6_2 built on the first pass is
            // stored and reused, even if a later instance carries a different progress state.
            if (rememberedProgress == Composer.Companion_2.getEmpty()) {
                rememberedProgress = new O6_2(progressState, 2);
                composer.updateRememberedValue(rememberedProgress);
            }
            HomeIntroCardKt.IntroAnimatedSection(null, null, (Function0) rememberedProgress, composer, 384, 3);
            HomeIntroCardKt.TitleSection(null, onClickAction, true, composer, 0);
            // The float value is read here, so the button receives the progress current at this
            // composition.
            HomeIntroCardKt.UploadButton(onClickAction, progressState.getFloatValue(), true, null, composer, 0);
            // Closes the node opened by startReusableNode. The three children above must stay
            // between the two calls to be placed in this column.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
