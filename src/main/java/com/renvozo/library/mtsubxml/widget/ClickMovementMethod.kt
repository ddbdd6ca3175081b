/*
 * A LinkMovementMethod that blocks link clicks after a long press or a scroll. It records the time
 * and scrollY on ACTION_DOWN. On up or cancel, a touch held past the long-press timeout or a
 * scroll of more than half a line is sent to Touch instead, and every other event follows
 * LinkMovementMethod.
 */
package com.renvozo.library.mtsubxml.widget

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

import com.renvozo.library.talnenix.core.log.SSLog

import kotlin.math.abs

/**
 * 重写movementMethod，监听长按
 */
internal class ClickMovementMethod : LinkMovementMethod() {

    private val longPressTimeout: Int = ViewConfiguration.getLongPressTimeout()
    private var lastTouchTime: Long = 0L
    private var lastScrollY: Int = 0

    override fun onTouchEvent(widget: TextView, buffer: Spannable?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                lastScrollY = widget.scrollY
                lastTouchTime = System.currentTimeMillis()
                // 处理ACTION_DOWN事件
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 处理ACTION_UP或ACTION_CANCEL事件
                val currentTime = System.currentTimeMillis()
                // With a lineHeight of 40px the threshold is 20px, so a 25px scroll between down
                // and up counts as a scroll even if the press was short.
                if (currentTime - lastTouchTime > longPressTimeout || abs(widget.scrollY - lastScrollY) > widget.lineHeight / 2F) {
                    // 按压时间超过长按阈值或发生了滚动，视为长按或滚动，交由Touch处理，不触发链接点击
                    SSLog.d("ClickMovementMethod", "onTouchEvent==>longPress or scroll")
                    return Touch.onTouchEvent(widget, buffer, event)
                }
            }
        }
        // 默认处理事件
        return super.onTouchEvent(widget, buffer, event)
    }

}
