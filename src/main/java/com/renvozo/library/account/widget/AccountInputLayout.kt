package com.renvozo.library.account.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The row that holds an input field of the login pages (area code, field and clear button). */
class AccountInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
