/*
 * One class serves two different callbacks, and what captured must hold depends on mode. A
 * captured object of the wrong type throws ClassCastException at its cast.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.ContextThemeWrapper
import android.widget.ImageView
import app.editmessage.ProjectV2
import app.project.state.ProjectListEvent
import com.renvozo.library.mtsubxml.R

// mode 0 给 ImageView 设置提示背景；其他值把项目转成删除确认事件转发
class ContextOrForwardAction(
    private val captured: Any,
    private val mode: Int
) : (Any?) -> Unit {
    /**
     * In mode 0, a value that is not an ImageView stops the safe call before captured is cast.
     * Every other mode requires value to be a ProjectV2 and captured to be an event callback.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> (value as? ImageView)?.setImageDrawable(
                (captured as ContextThemeWrapper).getDrawable(R.drawable.talnenix_vip__bg_item_vip_sub_tip)
            )
            else -> (captured as (ProjectListEvent) -> Unit)
                .invoke(ProjectListEvent.ShowDeleteConfirmDialog((value as ProjectV2).id))
        }
    }
}
