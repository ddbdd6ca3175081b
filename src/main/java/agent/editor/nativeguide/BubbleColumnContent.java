/*
 * Draws one composable slot: a box whose width is fixed to the captured arrow width and decorated
 * by roundShadow, holding a Text with the captured bubble text in the theme's white content color.
 * The three constructor values are captured once and read on every call. The Compose runtime calls
 * invoke with the current Composer and a change bitmask, and the whole body is skipped when that
 * mask and the composer allow it. The theme palette is read twice from the same composition local:
 * once for the shadow color and once for the text color.
 */
package agent.editor.nativeguide;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;

import app.solratro.savepreference.BorderModifiers;
import app.compose2.ComposeNodeHelper;
import app.foundation.style.ColorPalette;
import app.foundation.style.ThemeColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BubbleColumnContent implements Function2 {
    public final float $arrowWidthDp;
    public final TextStyle $bubbleTextStyle;
    public final String $bubbleText;

    public BubbleColumnContent(float arrowWidthDp, String bubbleText, TextStyle bubbleTextStyle) {
        this.$arrowWidthDp = arrowWidthDp;
        this.$bubbleText = bubbleText;
        this.$bubbleTextStyle = bubbleTextStyle;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        int changed = (Integer) changedObj;
        // When bits 0–1 of changed equal 2, the caller reports no change and shouldExecute may
        // return false, which sends control to skipToGroupEnd. Bit 0 is passed along so the
        // composer can still decide to run the body.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1250272457, changed, -1, "com.renvozo.picchi.business.solratro.views.dialog.BubbleColumn.<anonymous> (SolraTroNewVersionGuideOverlay.kt:339)");
            }
            // Width is applied first and this modifier is then handed to roundShadow, so the
            // shadow is chained after the width constraint.
            Modifier modifier = SizeKt.width_3ABfNKs(Modifier.Companion_2, this.$arrowWidthDp);
            ProvidableCompositionLocal<ThemeColors> providableCompositionLocal = ColorPalette.localPalette;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
            }
            // Reading the palette through the composer registers the read, so a palette change
            // recomposes this slot.
            ThemeColors themeColors = composer.consume(providableCompositionLocal);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // roundShadow receives 8, the width-limited modifier and the theme's opacityBlack50
            // color.
            Modifier roundShadow = BorderModifiers.roundShadow(8, modifier, themeColors.opacityBlack50);
            // Children are centered vertically at the start edge. propagateMinConstraints is
            // false, so the Text keeps its own measured size.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion_2.getCenterStart(), false);
            // The composite key hash, current locals and materialized modifier are collected
            // before the node starts, and are written onto it below.
            int hashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier modifier2 = ComposedModifierKt.materializeModifier(composer, roundShadow);
            Function0<ComposeUiNode> constructor = ComposeUiNode.Companion_2.getConstructor();
            // A layout node needs an applier, and invalidApplier throws when none is present.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // On first composition a new node is built with the ComposeUiNode constructor. On
            // recomposition the node already at this slot is reused.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Composer updaterComposer = Updater.constructor_impl(composer);
            // These two calls write the measure policy, current composition locals, composite key
            // hash and modifier onto the node. Updater setters only touch the node when the value
            // differs.
            androidx.compose.animation.b_2.a(ComposeUiNode.Companion_2, updaterComposer, measurePolicy, updaterComposer, currentCompositionLocalMap);
            Updater.set_impl_2(updaterComposer, modifier2, ComposeNodeHelper.applyCompositeKeyHash(ComposeUiNode.Companion_2, updaterComposer, hashCode, updaterComposer));
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-399514978, 6, -1, "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)");
            }
            ThemeColors themeColors2 = composer.consume(providableCompositionLocal);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            long textColor = themeColors2.contentWhite;
            // The text is padded by the shared BubbleInset and 10 dp, so it sits inside the
            // shadowed box instead of against its edges.
            Modifier modifier3 = PaddingKt.padding_VpY3zN4(Modifier.Companion_2, SolraTroNewVersionGuideOverlayKt.BubbleInset, Dp.constructor_impl(10));
            TextKt.Text_Nvy7gAk(this.$bubbleText, modifier3, textColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, this.$bubbleTextStyle, composer, 48, 0, 131064);
            // endNode closes the node opened by startReusableNode. The Text must be emitted
            // between the two calls to become that node's child.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed, so the composer jumps over this group and keeps its previous
            // output.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
