/*
 * Emits a Column as composable content and fills it from the effect panel state. The current
 * EffectMode picks a preset category bar, a makeup artist bar or nothing, and a 16 dp spacer
 * follows. The selection handler for each bar is remembered across recompositions and rebuilt only
 * when the onSelect callback or the panel state instance changes. The two MutableState fields are
 * never read here; they are handed to PresetCategorySelectHandler and MakeupArtistSelectHandler
 * respectively.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.internal.i0;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Dp;

import app.compose2.ComposeNodeHelper;

import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode;
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import weldarex.AgentMakeupArtistDisplay;

public final class EffectListColumnContent implements Function2 {
    public final EffectPanelState viewModel;
    public final Function0 onSelect;
    /**
     * Given only to PresetCategorySelectHandler.
     */
    public final MutableState queryState;
    /**
     * Given only to MakeupArtistSelectHandler.
     */
    public final MutableState valueState;

    public EffectListColumnContent(EffectPanelState effectPanelState, Function0 function0, MutableState mutableState, MutableState mutableState2) {
        this.viewModel = effectPanelState;
        this.onSelect = function0;
        this.queryState = mutableState;
        this.valueState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // When the low two bits of the mask equal 2, the caller reports no change, so unless the
        // force bit is set the body is skipped and skipToGroupEnd keeps the previous output; for
        // example, a mask of 2 skips and a mask of 3 runs.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            // Trace markers are emitted only while a composition trace is active, and each start
            // is paired with the traceEventEnd after endNode.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2060265897, intValue, -1, "com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist.EffectListSection.<anonymous>.<anonymous>.<anonymous> (EffectListSection.kt:345)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // Top arrangement and start alignment, the same layout a default Column uses.
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int hashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materializeModifier = ComposedModifierKt.materializeModifier(composer, companion);
            ComposeUiNode.Companion companion2 = ComposeUiNode.Companion;
            Function0<ComposeUiNode> constructor = companion2.getConstructor();
            // A layout node cannot be emitted without an applier, so invalidApplier reports that
            // state before any node work starts.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // While inserting, a new layout node is built from the ComposeUiNode constructor; on
            // recomposition the existing node is reused instead, and startReusableNode and endNode
            // bracket both cases.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer updaterComposer = Updater.constructor_impl(composer);
            androidx.compose.animation.b_2.a(companion2, updaterComposer, measurePolicy, updaterComposer, currentCompositionLocalMap);
            // Writes the materialized Modifier onto the node, together with the result of
            // ComposeNodeHelper.setCompositeKeyHash for the key hash computed above.
            Updater.set_impl_2(updaterComposer, materializeModifier, ComposeNodeHelper.setCompositeKeyHash(companion2, updaterComposer, hashCode, updaterComposer));
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
            EffectPanelState effectPanelState = this.viewModel;
            EffectMode effectMode = effectPanelState.currentMode;
            int ordinal;
            // A null mode maps to -1; otherwise the enum ordinal is translated through the
            // switch-mapping table, so the branches below depend on that table rather than on the
            // order in which EffectMode is declared.
            if (effectMode == null) {
                ordinal = -1;
            } else {
                ordinal = EffectListSectionKt.EffectModeSwitchMapping.$EnumSwitchMapping$0[effectMode.ordinal()];
            }
            if (ordinal != -1) {
                Function0 function0 = this.onSelect;
                if (ordinal == 1) {
                    composer.startReplaceGroup(-1376969898);
                    // The handler is rebuilt when function0 differs by equality or the panel state
                    // differs by instance; queryState is not part of the key, so a different
                    // queryState alone keeps the old handler.
                    boolean changed = composer.changed(function0) | composer.changedInstance(effectPanelState);
                    Object rememberedValue = composer.rememberedValue();
                    // The Empty sentinel means nothing has been remembered at this slot yet, as on
                    // first composition.
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new PresetCategorySelectHandler(function0, effectPanelState, this.queryState);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    EffectListSectionKt.PresetCategoryBar(effectPanelState, (Function1) rememberedValue, composer, 0);
                    composer.endReplaceGroup();
                } else if (ordinal == 2) {
                    composer.startReplaceGroup(-1376951820);
                    List<AgentMakeupArtistDisplay> makeups = effectPanelState.getMakeups();
                    // The selected makeup id is cast to String; a null value passes through the
                    // cast unchanged.
                    String str = (String) effectPanelState.makeupIdState.getValue();
                    // Same keying as the preset branch, with valueState left out of the key.
                    boolean changed = composer.changed(function0) | composer.changedInstance(effectPanelState);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new MakeupArtistSelectHandler(function0, effectPanelState, this.valueState);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    EffectListSectionKt.MakeupArtistBar(makeups, str, (Function1) rememberedValue, composer, 0);
                    composer.endReplaceGroup();
                } else {
                    // Any mapped value other than 1, 2 or 3 throws here, so no node content is
                    // added for it.
                    if (ordinal != 3) {
                        throw i0.a(composer, -1376972174);
                    }
                    // Mapped value 3 and a null mode open and close the same empty group key, so
                    // switching between them keeps the slot layout the same and shows no bar.
                    composer.startReplaceGroup(-1376936143);
                    composer.endReplaceGroup();
                }
            } else {
                composer.startReplaceGroup(-1376936143);
                composer.endReplaceGroup();
            }
            // A 16 dp spacer closes the column whether or not a bar was shown.
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(16)), composer, 6);
            // Closes the node opened by startReusableNode; every path reaching here has already
            // balanced its replace group.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
