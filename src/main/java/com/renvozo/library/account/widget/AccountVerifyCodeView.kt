package com.renvozo.library.account.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Verification-code input: one bordered box per digit over a transparent field that takes the
 * typing. The listener hears the code once all digits are entered.
 */
class AccountVerifyCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface OnVerifyCodeCompleteLister {
        fun onComplete(verifyCode: String)
    }

    private val digitViews = ArrayList<TextView>(CODE_LENGTH)
    private var onVerifyCodeCompleteLister: OnVerifyCodeCompleteLister? = null

    val editText: EditText = EditText(context)

    init {
        val boxes = LinearLayout(context)
        boxes.orientation = LinearLayout.HORIZONTAL
        for (i in 0 until CODE_LENGTH) {
            val box = AccountVerifyBorderLayout(context)
            box.gravity = Gravity.CENTER
            val digit = TextView(context)
            digit.textSize = 20f
            box.addView(digit)
            digitViews.add(digit)
            val params = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            if (i > 0) {
                params.marginStart = (8 * resources.displayMetrics.density).toInt()
            }
            boxes.addView(box, params)
        }
        addView(boxes, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        editText.setTextColor(Color.TRANSPARENT)
        editText.setBackgroundColor(Color.TRANSPARENT)
        editText.isCursorVisible = false
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString().orEmpty()
                for (i in digitViews.indices) {
                    digitViews[i].text = if (i < code.length) code[i].toString() else ""
                }
                if (code.length == CODE_LENGTH) {
                    onVerifyCodeCompleteLister?.onComplete(code)
                }
            }
        })
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnVerifyCodeCompleteLister(lister: OnVerifyCodeCompleteLister?) {
        onVerifyCodeCompleteLister = lister
    }

    private companion object {
        const val CODE_LENGTH = 6
    }
}
