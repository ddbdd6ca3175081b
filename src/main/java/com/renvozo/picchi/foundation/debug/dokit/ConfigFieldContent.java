/*
 * Holds the content for two Compose slots, selected by variant: 0 draws the ConfigField's name as
 * plain text, and any other value builds a row with an optional label followed by an icon. The
 * captured object must match the variant, a ConfigField for 0 and a String or null otherwise, or
 * the cast throws. Both paths do their work only when shouldExecute allows it and otherwise skip
 * to the group end. Trace events wrap the work only while tracing is in progress.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import com.renvozo.picchi.foundation.http.helper.ConfigField;

import nodes.ComposeSetterFactory;
import app.foundation.style.IconFont;
import app.foundation.style.PicchiColors;
import theme.PicchiThemeLocals;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfigFieldContent implements Function2 {
    /**
     * Picks the branch in invoke; only 0 is handled specially, and every other value falls through
     * to the row layout.
     */
    public final int variant;
    /**
     * Cast to ConfigField for variant 0 and to String otherwise; null is tolerated only in the
     * String branch, since variant 0 reads configField.name.
     */
    public final Object captured;

    public ConfigFieldContent(Object obj, int i) {
        this.variant = i;
        this.captured = obj;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                ConfigField configField = (ConfigField) this.captured;
                Composer composer = (Composer) obj;
                // Unboxing a null obj2 throws NullPointerException here.
                int intValue = (Integer) obj2;
                // E.g. intValue = 2 makes (intValue & 3) != 2 false, while 0, 1 or 3 make it true.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1806564859, intValue, -1, "com.renvozo.picchi.foundation.debug.dokit.ConfigFieldEditor.<anonymous>.<anonymous>.<anonymous> (ConfigDebugActivity.kt:296)");
                    }
                    // Only configField.name is supplied; every other argument is left at null, 0
                    // or false.
                    TextKt.Text_Nvy7gAk(configField.name, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                final String label = (String) this.captured;
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(858659191, intValue2, -1, "com.renvozo.picchi.business.setting.components.CommonSettingItemView.<anonymous> (SettingComponents.kt:133)");
                    }
                    // Row settings: children are centred vertically with 8 dp between them, on a
                    // plain Modifier.
                    Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
                    Arrangement.HorizontalOrVertical spacing = Arrangement.INSTANCE.spacedBy_0680j_4(Dp.constructor_impl(8));
                    Modifier.Companion companion = Modifier.Companion;
                    MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(spacing, centerVertically, composer2, 54);
                    // The composite key hash is folded from a long to an int with Long.hashCode
                    // before it is set on the node.
                    int currentCompositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer2, 0));
                    CompositionLocalMap currentCompositionLocalMap = composer2.getCurrentCompositionLocalMap();
                    Modifier materializeModifier = ComposedModifierKt.materializeModifier(composer2, companion);
                    ComposeUiNode.Companion companion2 = ComposeUiNode.Companion;
                    Function0<ComposeUiNode> constructor = companion2.getConstructor();
                    // A missing applier fails through invalidApplier before any node is started.
                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer2.startReusableNode();
                    // While inserting, a new node is built from ComposeUiNode's constructor; on
                    // recomposition the existing node is reused instead.
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor);
                    } else {
                        composer2.useNode();
                    }
                    // The same updater instance is passed to each setter call below, so every
                    // write targets the node just started or reused.
                    Composer updater = Updater.constructor_impl(composer2);
                    androidx.compose.animation.b_2.a(companion2, updater, rowMeasurePolicy, updater, currentCompositionLocalMap);
                    Updater.set_impl_2(updater, materializeModifier, ComposeSetterFactory.setCompositeKeyHash(companion2, updater, currentCompositeKeyHash, updater));
                    RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
                    // A null label draws nothing before the icon; the two branches use distinct
                    // replace-group keys, so their slots are kept apart.
                    if (label != null) {
                        composer2.startReplaceGroup(421245385);
                        // Label style: 12 sp, semi-bold, coloured with the palette's
                        // contentQuaternary read from PicchiThemeLocals.LocalPalette.
                        long sp2 = TextUnitKt.getSp(12);
                        FontWeight semiBold = FontWeight.Companion.getSemiBold();
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
                        }
                        PicchiColors colors = composer2.consume(PicchiThemeLocals.LocalPalette);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                        TextKt.Text_Nvy7gAk(label, null, colors.contentQuaternary, null, sp2, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 1597440, 0, 262058);
                        composer2.endReplaceGroup();
                    } else {
                        composer2.startReplaceGroup(421472615);
                        composer2.endReplaceGroup();
                    }
                    // The icon is sized 16 sp and uses the same contentQuaternary colour, read
                    // again from LocalPalette outside the label branch so it is available on both
                    // paths.
                    long sp3 = TextUnitKt.getSp(16);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
                    }
                    PicchiColors iconColors = composer2.consume(PicchiThemeLocals.LocalPalette);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    IconFont.IconFontRes(2131952687, null, iconColors.contentQuaternary, 0.0F, sp3, null, composer2, 24582, 42);
                    // Closes the node opened by startReusableNode; the two calls must stay paired
                    // or the composer's group structure is broken.
                    composer2.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When shouldExecute returns false, the row and its children are left as they
                    // were.
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
