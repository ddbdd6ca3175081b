/*
 * Text view whose alpha follows its state: 1 when enabled and not pressed, otherwise a disabled
 * alpha taken from a style attribute. Alpha is recomputed on every drawable-state change and every
 * enable change. updateUI changes the real enabled state without updating the remembered
 * setEnabled value. So a view disabled through updateUI, while last set enabled, still runs
 * performClick on a tap that does not move.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.renvozo.library.account.R

class AccountCustomPressedTextView : AppCompatTextView, UpdatableUI {
    private var isMove = false
    /**
     * Default used when no attrs are given or the attribute is absent.
     */
    private var disabledAlpha = 0.6f
    /**
     * Last value passed to setEnabled (or the enabled state at construction). updateUI
     * deliberately leaves it alone.
     */
    private var isEnableSet = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        //获取指定属性，用于设置按钮的disable状态下颜色透明度
        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                attrs,
                R.styleable.AccountCustomPressedTextView
            )
            disabledAlpha =
                array.getFloat(
                    R.styleable.AccountCustomPressedTextView_disabledAlpha,
                    disabledAlpha
                )
            array.recycle()
        }
        isEnableSet = isEnabled
    }

    private fun getCurrentAlpha(): Float {
        // A pressed view also drops to disabledAlpha, which serves as pressed feedback as well.
        return if (isEnabled && !isPressed) {
            1f
        } else {
            disabledAlpha
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        alpha = getCurrentAlpha()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        //不可用但被设置为可用时，未移动的抬起仍调用performClick()
        if (!isEnabled && isEnableSet) {
            // Any ACTION_MOVE between down and up cancels the manual click. The event is still
            // passed to super in all cases.
            if (event.action == MotionEvent.ACTION_DOWN) {
                isMove = false
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                isMove = true
            } else if (event.action == MotionEvent.ACTION_UP) {
                if (!isMove) {
                    performClick()
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        isEnableSet = enabled
        alpha = getCurrentAlpha()
    }

    override fun updateUI(isEnable: Boolean) {
        // Calls super.setEnabled directly, bypassing this class's override, so isEnableSet keeps
        // its old value.
        super.setEnabled(isEnable)
        alpha = getCurrentAlpha()
    }
}
