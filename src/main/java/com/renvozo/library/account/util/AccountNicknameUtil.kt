package com.renvozo.library.account.util

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.renvozo.library.account.widget.AccountImageSpan

/**
 * A nickname followed by an icon (for example the badge of the app the account comes from).
 */
object AccountNicknameUtil {
    @JvmStatic
    fun getNickName(name: String?, icon: Drawable): CharSequence {
        val text = SpannableStringBuilder(name.orEmpty()).append(' ')
        val start = text.length
        text.append(' ')
        icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        text.setSpan(AccountImageSpan(icon), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
