/*
 * Lays out a single-row bottom toolbar with undo/redo controls on the left, a weighted spacer that
 * pushes everything else to the right edge, and a right-hand row of retry, AldeDex and compare
 * controls spaced 12 dp apart. Visibility and enabled state come from ToolbarState: a Hidden
 * button state removes the control from composition, Normal enables it, and any other state shows
 * it disabled. Clicks and presses go unchanged to the caller's lambdas, and the composable keeps
 * no state of its own.
 */
package solratro.inputsection.toolbar

import agent.display.ToolbarState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.animation.SectionAnimationDefaults
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.model.ButtonState
import com.renvozo.picchi.business.solratro.views.portraitdistinguish.PortraitDistinguishFloatingEntry
import com.renvozo.picchi.foundation.components.CircularButton
import com.renvozo.picchi.foundation.components.CompareButton

/**
 * 工具栏区域组件
 * 包含撤销/重做按钮、重试按钮、原图编辑按钮和对比按钮
 *
 * @param operationBtnUIState 工具栏状态
 * @param onRetryClick 重试点击回调
 * @param onUndoClick 撤销点击回调
 * @param onRedoClick 重做点击回调
 * @param onGlobalUndoClick 全局撤销点击回调
 * @param onGlobalRedoClick 全局重做点击回调
 * @param onComparePressStart 对比按钮按下开始回调
 * @param onComparePressEnd 对比按钮按下结束回调
 * @param portraitDistinguishVisible 是否显示人像区分漂浮入口
 * @param onPortraitDistinguishClick 人像区分漂浮入口点击回调
 * @param onAldeDexClick 原图编辑点击回调
 * @param aldeDexVisible 是否显示原图编辑按钮
 * @param onAldeDexChanged 原图编辑变更回调
 * @param onPositioned 重试按钮位置回调
 * @param modifier 修饰符
 */
@Composable
fun ToolbarSection(
    operationBtnUIState: ToolbarState,
    onRetryClick: () -> Unit,
    onUndoClick: () -> Unit,
    onRedoClick: () -> Unit,
    onGlobalUndoClick: () -> Unit,
    onGlobalRedoClick: () -> Unit,
    onComparePressStart: () -> Unit,
    onComparePressEnd: () -> Unit,
    portraitDistinguishVisible: Boolean,
    onPortraitDistinguishClick: () -> Unit,
    onAldeDexClick: () -> Unit,
    aldeDexVisible: Boolean,
    onAldeDexChanged: (String) -> Unit,
    onPositioned: ((LayoutCoordinates) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // 底部工具栏（左、中-空、右）
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(SectionAnimationDefaults.dp44)
            .padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧：撤销/重做按钮
        UndoRedoButtons(
            toolbarState = operationBtnUIState,
            onUndoClick = onUndoClick,
            onRedoClick = onRedoClick,
            onGlobalUndoClick = onGlobalUndoClick,
            onGlobalRedoClick = onGlobalRedoClick,
        )

        // 中间：空白占位
        Spacer(modifier = Modifier.weight(1f))

        // 右侧：重试按钮、原图编辑按钮和对比按钮
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 重试按钮（仅在可见时显示）
            if (operationBtnUIState.retryBtnState != ButtonState.Hidden) {
                // The position callback is attached only when one is supplied, so the retry button
                // reports its layout coordinates after each global placement; when it is null, a
                // bare Modifier adds no layout listener.
                val retryModifier = if (onPositioned != null) {
                    Modifier.onGloballyPositioned(onPositioned)
                } else {
                    Modifier
                }
                // The button is enabled only for Normal, and Hidden is already excluded above, so
                // any other retryBtnState value renders the button visible but disabled. The test
                // tag is appended after the optional position modifier.
                CircularButton(
                    modifier = retryModifier.testTag("agent_editor_toolbar_retry"),
                    iconId = R.string.rerun,
                    enabled = operationBtnUIState.retryBtnState == ButtonState.Normal,
                    onClick = onRetryClick
                )
            }

            // 原图编辑按钮（重试按钮右侧）
            if (aldeDexVisible) {
                // onBoundsChanged is passed as null, so this slot reports no bounds back to the
                // toolbar. Its visibility depends only on aldeDexVisible, not on ToolbarState.
                AldeDexSlotWithFloatingTip(
                    onAldeDexClick = onAldeDexClick,
                    onBoundsChanged = null,
                )
            }

            // 对比按钮
            if (operationBtnUIState.compareBtnState != ButtonState.Hidden) {
                // A fixed 32 dp box gives the compare button and the floating entry a shared
                // anchor, and TopStart alignment pins the compare button to the box's top-left
                // corner.
                Box(
                    modifier = Modifier.size(32.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The press start and end callbacks are forwarded as they are, so the caller
                    // decides what is shown while the button is held down.
                    CompareButton(
                        modifier = Modifier.testTag("agent_editor_toolbar_compare"),
                        onPressStart = onComparePressStart,
                        onPressEnd = onComparePressEnd,
                        enabled = operationBtnUIState.compareBtnState == ButtonState.Normal
                    )
                    // The floating entry can appear only when the compare button itself is shown,
                    // because it is composed inside the compare box.
                    if (portraitDistinguishVisible) {
                        // The entry is aligned to the box's top-right and shifted up 52 dp, so it
                        // sits above the toolbar. An offset does not change measured size, so the
                        // entry does not grow the 44 dp row.
                        PortraitDistinguishFloatingEntry(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .offset(y = (-52).dp),
                            onClick = onPortraitDistinguishClick,
                        )
                    }
                }
            }
        }
    }
}
