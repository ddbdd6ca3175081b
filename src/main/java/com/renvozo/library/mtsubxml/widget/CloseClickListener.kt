package com.renvozo.library.mtsubxml.widget

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

/** Tells the builder's closeClickListener (as DialogInterface.BUTTON_NEUTRAL), then closes the dialog. */
class CloseClickListener(
    private val builder: SubAlertDialog.Builder,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        builder.closeClickListener?.onClick(dialog, DialogInterface.BUTTON_NEUTRAL)
        dialog.dismiss()
    }
}
