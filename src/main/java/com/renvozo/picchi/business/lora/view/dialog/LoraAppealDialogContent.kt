/*
 * Lays out a lora appeal dialog inside a BoxWithConstraints. It has an outer box centred in the
 * available space, a vertically scrolling column whose step content cross-fades on isStepVisible,
 * and a circular close button in the top end corner. On each positioning pass the box's measured
 * height is written into heightState. The next composition reads that height back to work out how
 * far to lift the box, so that its bottom edge stays above maxHeight minus offsetBase. Nodes are
 * emitted by hand with startReusableNode and endNode, so the open and close calls must stay nested
 * in this order.
 */
package com.renvozo.picchi.business.lora.view.dialog

import android.app.Activity
import androidx.activity.compose.d_2
import androidx.activity.result.j_2
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.b_2
import androidx.compose.animation.core.spring
import androidx.compose.foundation.E_2
import androidx.compose.foundation.I_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import kotlinx.coroutines.K_2
import node.keyHashModifierSetter
import theme.IconFontRes
import theme.getColors

/**
 * Only density, offsetBase, heightState, tag, onClose and isStepVisible are read here. Every other
 * property is forwarded unchanged to LoraAppealDialogContent9, which draws the current step.
 */
class LoraAppealDialogContent(
    val density: Density,
    val offsetBase: Int,
    val heightState: MutableState<Int>,
    val tag: String,
    val onClose: () -> Unit,
    val isStepVisible: MutableState<Boolean>,
    val stepState: MutableState<Int>,
    val onDismiss: () -> Unit,
    val onAction: () -> Unit,
    val items: SnapshotStateList<Any?>,
    val count: Int,
    val pickerLauncher: d_2,
    val resultLauncher: j_2,
    val secondLauncher: d_2,
    val title: String,
    val message: String,
    val activity: Activity,
    val isCancelable: Boolean,
    val scope: K_2,
    val subtitle: String,
    val onConfirm: () -> Unit,
    val onStepChange: (Any?) -> Unit,
    val stateW: MutableState<Int?>,
    val stateX: MutableState<Int?>,
    val stateY: MutableState<Int?>
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
    override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, flags: Int) {
        var flags = flags
        // When bits 6 are clear, the caller did not report whether scope changed, so the composer
        // is asked: 4 marks it changed, 2 unchanged. With scope unchanged and 0x10 set, flags and
        // 0x13 is 0x12, and the body may be skipped.
        if (flags and 6 == 0) {
            flags = flags or if (composer.changed(scope)) 4 else 2
        }
        if (composer.shouldExecute(flags and 0x13 != 0x12, flags and 1)) {
            if (isTraceInProgress()) {
                val label = -5621635
                val function = "com.renvozo.picchi.business.lora.view.dialog.LoraAppealDialog.<anonymous>.<anonymous>.<anonymous> (LoraAppealDialog.kt:259)"
                traceEventStart(label, flags, -1, function)
            }
            // maxHeight is in dp, so it is converted to pixels through density and truncated to an
            // Int to match heightState.
            val maxHeightPx = with(density) { scope.maxHeight.toPx() }.toInt()
            // No lift is applied until offsetBase is positive and a height has been measured. For
            // a box centred in maxHeightPx, the bottom edge sits at (height + maxHeightPx) / 2,
            // and anything past maxHeightPx - offsetBase is overshoot. Example: maxHeightPx 2000,
            // height 1200 and offsetBase 900 give 1600 - 1100 = 500 px of lift. A negative result
            // becomes 0.
            val offsetY = if (offsetBase > 0 && heightState.value > 0) {
                val delta = (heightState.value + maxHeightPx) / 2 - (maxHeightPx - offsetBase)
                delta.coerceAtLeast(0)
            } else {
                0
            }
            // align needs the BoxWithConstraints receiver, so the base modifier is built inside
            // with(scope).
            val modifier = with(scope) {
                Modifier
                    .fillMaxWidth(0.9f)
                    .padding(vertical = 48.dp)
                    .align(Alignment.Center)
            }
            // The height callback is created once and kept in this slot. It writes into
            // heightState, which the offset calculation above reads on the next composition.
            var nextSlot = composer.rememberedValue()
            if (nextSlot == Composer.Empty) {
                nextSlot = WidthCaptureCallback(heightState)
                composer.updateRememberedValue(nextSlot)
            }
            // The offset lambda is keyed on offsetY, so a new NegativeOffsetProvider replaces the
            // old one whenever the computed lift changes.
            val changed2 = composer.changed(offsetY)
            var nextSlot2 = composer.rememberedValue()
            if (changed2 || nextSlot2 == Composer.Empty) {
                nextSlot2 = NegativeOffsetProvider(offsetY)
                composer.updateRememberedValue(nextSlot2)
            }
            // The lambda form of offset is read at placement, so a new lift moves the box without
            // remeasuring its content.
            val positioned = modifier
                .onGloballyPositioned(nextSlot as Function1<LayoutCoordinates, Unit>)
                .offset(nextSlot2 as Function1<Density, IntOffset>)
            // A damping ratio of 1 makes size changes settle without overshoot, at stiffness 400.
            val animated = positioned.animateContentSize(spring(1.0f, 400.0f))
            val spacing = 24f
            val boxModifier = E_2.a(animated, spacing).background(getColors(composer).dialogBackground)

            // Outer box holding the scrollable content and the close button
            val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            // The key hash, local map and materialized modifier are captured before the node is
            // opened, then applied to it once it exists.
            val boxKeyHash = composer.compositeKeyHashCode.hashCode()
            val boxLocalMap = composer.currentCompositionLocalMap
            val boxMaterialized = composer.materializeModifier(boxModifier)
            val uiNode = ComposeUiNode.Companion
            val boxConstructor = uiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // On first composition a new layout node is created. On later passes the existing node
            // is reused, and only its policy, locals and modifier are updated.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(boxConstructor)
            } else {
                composer.useNode()
            }
            b_2.a(uiNode, composer, boxPolicy, composer, boxLocalMap)
            Updater<ComposeUiNode>(composer).set(
                boxMaterialized,
                keyHashModifierSetter(uiNode, composer, boxKeyHash, composer)
            )

            // Scrollable column with the step content
            val columnModifier = Modifier
                .fillMaxWidth()
                .padding(spacing.dp)
                .verticalScroll(rememberScrollState(0, composer, 0, 1))
                .testTag(tag, "content_scroll")
            // The column pads by the same 24 used above, now in dp. It scrolls vertically from
            // position 0, with its scroll state remembered across compositions.
            val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val columnKeyHash = composer.compositeKeyHashCode.hashCode()
            val columnLocalMap = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materializeModifier(columnModifier)
            val columnConstructor = uiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnConstructor)
            } else {
                composer.useNode()
            }
            b_2.a(uiNode, composer, columnPolicy, composer, columnLocalMap)
            Updater<ComposeUiNode>(composer).set(
                columnMaterialized,
                keyHashModifierSetter(uiNode, composer, columnKeyHash, composer)
            )
            // Crossfade animates between the two values of isStepVisible and composes the content
            // for both the outgoing and incoming value while the fade runs. The class's own scope
            // property, not the BoxWithConstraints parameter, is what the step content receives.
            Crossfade(
                isStepVisible.value,
                Modifier.fillMaxWidth(),
                null,
                "loraAppealStep",
                rememberComposableLambda(
                    1457590690,
                    true,
                    LoraAppealDialogContent9(
                        density,
                        stepState,
                        tag,
                        onDismiss,
                        onClose,
                        onAction,
                        isStepVisible,
                        items,
                        count,
                        pickerLauncher,
                        resultLauncher,
                        secondLauncher,
                        title,
                        message,
                        activity,
                        isCancelable,
                        this.scope,
                        subtitle,
                        onConfirm,
                        onStepChange,
                        stateW,
                        stateX,
                        stateY
                    ),
                    composer,
                    54
                ),
                composer,
                27696,
                4
            )
            // This endNode closes the scrolling column. The close button that follows is its
            // sibling inside the outer box.
            composer.endNode()

            // Close button in the top end corner
            val closeModifier = with(BoxScopeInstance) { Modifier.align(Alignment.TopEnd) }
                .padding(12.dp)
                .size(32.dp)
                .clip(CircleShape)
                .background(getColors(composer).closeButtonBackground)
                .testTag(tag, "close")
                .debouncedClickableNoRipple(onClose, false, 0, composer, 3)
            // The close button uses BoxScopeInstance to align to the outer box's top end and is
            // clipped to a 32 dp circle. It calls onClose through debouncedClickableNoRipple, and
            // its own box centres the icon.
            val closePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
            val closeKeyHash = composer.compositeKeyHashCode.hashCode()
            val closeLocalMap = composer.currentCompositionLocalMap
            val closeMaterialized = composer.materializeModifier(closeModifier)
            val closeConstructor = uiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(closeConstructor)
            } else {
                composer.useNode()
            }
            b_2.a(uiNode, composer, closePolicy, composer, closeLocalMap)
            Updater<ComposeUiNode>(composer).set(
                closeMaterialized,
                keyHashModifierSetter(uiNode, composer, closeKeyHash, composer)
            )
            // The icon is drawn at 16 sp in the theme's closeIcon colour.
            IconFontRes(2131952624, null, getColors(composer).closeIcon, 0.0f, 16.sp, null, composer, 24582, 42)
            // These two endNode calls close the button box and then the outer box, matching the
            // two startReusableNode calls still open.
            composer.endNode()
            composer.endNode()
            if (I_2.b(composer)) {
                traceEventEnd()
            }
        } else {
            // When skipped, the previously emitted dialog stays unchanged.
            composer.skipToGroupEnd()
        }
    }
}
