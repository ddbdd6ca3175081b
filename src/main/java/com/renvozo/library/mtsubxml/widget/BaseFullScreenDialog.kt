package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.StyleRes

/**
 * Base of the subscription SDK's full-screen dialogs (pop-ups over a mask): the window fills the
 * screen and has no background of its own, so the subclass's layout draws everything.
 */
open class BaseFullScreenDialog(context: Context, @StyleRes themeResId: Int) : BaseDialog(context, themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
