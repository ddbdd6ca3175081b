package com.renvozo.library.mtsubxml.widget

import android.content.DialogInterface
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity

/**
 * Alert of the subscription pages with a top title, a title, a message, two buttons and a close
 * icon; its content view is set by the caller from [Builder]'s texts. Each button's listener is
 * told, then the dialog closes (see [PositiveClickListener], [NegativeButtonClickListener],
 * [CloseClickListener]).
 */
class SubAlertDialog(
    val builder: Builder,
    activity: FragmentActivity,
    @StyleRes themeResId: Int
) : MaskBackgroundDialog(activity, themeResId) {

    class Builder {
        var activity: FragmentActivity? = null
        var cancelable: Boolean = true
        var topTitle: String? = null
        var dialogTitle: String? = null
        var message: String? = null
        /** Message text size in dp; 0 keeps the layout's size. */
        var messageTextSize: Int = 0
        var positiveText: String? = null
        var negativeText: String? = null
        var positiveClickListener: DialogInterface.OnClickListener? = null
        var negativeClickListener: DialogInterface.OnClickListener? = null
        var closeClickListener: DialogInterface.OnClickListener? = null
    }
}
