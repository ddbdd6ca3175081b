/*
 * Builds the similarity screen's top bar as an inline Row. The row holds an icon button, an empty
 * white title that takes the remaining width and is centered in it, and a fixed 48dp spacer. The
 * Row node is emitted directly: the measure policy, key hash, composition locals and materialized
 * modifier are prepared first. Then the node is created or reused, updated through Updater, and
 * filled with children before endNode closes it. The button's click action is a
 * DialogDismissAction remembered per context instance.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import androidx.compose.animation.b_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsPaddingKt
import androidx.compose.foundation.layout.WindowInsets_androidKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import com.renvozo.picchi.business.setting.DialogDismissAction
import composeutil.ComposeSetterFactory

class SimilarityTopBarContent(
    val context: Context,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        if (!composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                648141948,
                changed,
                -1,
                "com.renvozo.picchi.foundation.debug.dokit.DebugSimilarityScreen.<anonymous>.<anonymous> (DebugSimilarityActivity.kt:106)",
            )
        }
        val companion = Modifier.Companion
        // Read from the inside out, the chain is: full width, then status-bar inset padding, then
        // a 64dp height, then 4dp horizontal padding. The height applies inside the inset padding,
        // so the bar is the status-bar height plus 64dp tall. Mask 2 leaves the vertical padding
        // at its default.
        val modifier = PaddingKt.`padding_VpY3zN4$default`(
            SizeKt.height_3ABfNKs(
                WindowInsetsPaddingKt.windowInsetsPadding(
                    SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null),
                    WindowInsets_androidKt.getStatusBars(WindowInsets.Companion, composer, 6),
                ),
                Dp.constructor_impl(64f),
            ),
            Dp.constructor_impl(4f),
            0.0f,
            2,
            null,
        )
        val alignment = Alignment.Companion
        val centerVertically = alignment.getCenterVertically()
        // Children are placed from the start edge and centered vertically within the 64dp height.
        val policy: MeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composer, 48)
        // The composite key hash is taken before the node is emitted, so it identifies this
        // position in the composition when it is handed to the modifier setter.
        val hashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val localMap = composer.getCurrentCompositionLocalMap()
        val materialized = ComposedModifierKt.materializeModifier(composer, modifier)
        val nodeCompanion = ComposeUiNode.Companion
        val constructor = nodeCompanion.getConstructor()
        // invalidApplier throws, so the node calls below run only when an applier is present.
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier()
        }
        // Row 节点的创建或复用
        composer.startReusableNode()
        // Inserting is true the first time this position is composed, so a new node is built from
        // the constructor; on later passes the existing node is reused.
        if (composer.getInserting()) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater.constructor_impl(composer)
        b_2.a(nodeCompanion, updater, policy, updater, localMap)
        // The materialized modifier is applied to the node through a setter from
        // ComposeSetterFactory, which also receives the key hash taken above.
        Updater.set_impl(
            updater,
            materialized,
            ComposeSetterFactory.keyHashModifierSetter(nodeCompanion, updater, hashCode, updater),
        )
        val rowScope = RowScopeInstance.INSTANCE
        val context = this.context
        // The click action is rebuilt only when a different context instance is captured;
        // otherwise the remembered one is reused.
        val changedInstance = composer.changedInstance(context)
        var onClick = composer.rememberedValue()
        if (changedInstance || onClick == Composer.Companion.getEmpty()) {
            onClick = DialogDismissAction(context, 1)
            composer.updateRememberedValue(onClick)
        }
        // The icon content comes from SimilarityTopBarIcon.content, and the remembered action is
        // cast to the no-argument function type that IconButton expects.
        IconButtonKt.IconButton(
            onClick as Function0<Unit>,
            null,
            false,
            null,
            null,
            null,
            SimilarityTopBarIcon.content,
            composer,
            1572864,
            62,
        )

        val white = Color.Companion.getWhite_0d7_KjU()
        // weight 1f gives the title all the width that the button and spacer leave.
        // wrapContentWidth with center-horizontal then centers the text inside that share, in 20sp
        // medium white.
        TextKt.Text_Nvy7gAk(
            "",
            SizeKt.`wrapContentWidth$default`(
                RowScope.`weight$default`(rowScope, companion, 1.0f, false, 2, null),
                alignment.getCenterHorizontally(),
                false,
                2,
                null,
            ),
            white,
            null,
            TextUnitKt.getSp(20),
            null,
            FontWeight.Companion.getMedium(),
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            1597830,
            0,
            262056,
        )

        // The fixed 48dp spacer is the last child, placed after the weighted title.
        SpacerKt.Spacer(SizeKt.width_3ABfNKs(companion, Dp.constructor_impl(48f)), composer, 6)
        // endNode closes the node begun with startReusableNode. Every path that opens the node
        // must reach this call.
        composer.endNode()
        // The trace ends only if it was started above.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
