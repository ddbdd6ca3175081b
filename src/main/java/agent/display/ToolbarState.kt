/*
 * Holds the button states for two toolbar layouts. Both layouts expose compare, retry and save;
 * the global one adds undo and redo for the whole container, and the single-image one adds
 * history, undo, redo and aldeDexBtnState.
 */
package agent.display

import com.renvozo.picchi.business.solratro.model.ButtonState

/**
 * 工具栏状态类
 *
 * 定义对比按钮、重试按钮、保存按钮、历史按钮的显示状态，
 * 以及全局容器的撤销/重做按钮状态。
 */
sealed class ToolbarState {
    abstract val compareBtnState: ButtonState
    abstract val retryBtnState: ButtonState
    /**
     * Global narrows this to Visible, so its save button can never be Hidden; Single also accepts
     * Hidden.
     */
    abstract val saveBtnState: ButtonVisibility

    /**
     * 全局工具栏状态
     */
    data class Global(
        override val compareBtnState: ButtonState = ButtonState.Disabled,
        override val saveBtnState: ButtonVisibility.Visible = ButtonVisibility.Visible(),
        override val retryBtnState: ButtonState = ButtonState.Hidden,
        val globalUndoBtnState: ButtonState = ButtonState.Hidden,
        val globalRedoBtnState: ButtonState = ButtonState.Hidden
    ) : ToolbarState()

    /**
     * 单图工具栏状态
     */
    data class Single(
        override val compareBtnState: ButtonState = ButtonState.Disabled,
        override val retryBtnState: ButtonState = ButtonState.Hidden,
        override val saveBtnState: ButtonVisibility = ButtonVisibility.Visible(),
        val historyBtnState: ButtonState = ButtonState.Hidden,
        val undoBtnState: ButtonState = ButtonState.Hidden,
        val redoBtnState: ButtonState = ButtonState.Hidden,
        val aldeDexBtnState: ButtonState = ButtonState.Normal
    ) : ToolbarState()
}
