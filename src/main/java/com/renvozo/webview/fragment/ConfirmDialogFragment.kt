/*
 * Modal confirm dialog that shows the tips text above positive and negative buttons. Each button
 * gets its own listener built around this fragment. Back press and outside touches cannot close
 * it. The window is 300 dp wide with a transparent background, so only the inflated layout is
 * visible.
 */
package com.renvozo.webview.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renvozo.webview.R
import ui.display.DisplayUtils

class ConfirmDialogFragment @JvmOverloads constructor(val tips: String = "", @JvmField val resultCallback: ((Boolean) -> Unit)? = null) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (resultCallback == null) {
            dismissAllowingStateLoss()
        }
        return inflater.inflate(R.layout.webview_common_confirm_framgent, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, after the dialog exists, so back press and outside touch leave the
        // dialog open until a button is used.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let {
            // DisplayUtils.dpToPx turns the 300 dp width into pixels for this window's context.
            it.attributes.width = DisplayUtils.dpToPx(it.context, 300f)
            // Setting the attributes again applies the width change to the window.
            it.attributes = it.attributes
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_dialog_message)!!.setText(tips)
        view.findViewById<TextView>(R.id.btn_positive)!!.setOnClickListener(PositiveClickListener(this))
        view.findViewById<TextView>(R.id.btn_negative)!!.setOnClickListener(NegativeClickListener(this))
    }
}
