package com.renvozo.library.mtsubxml.widget

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

/** Tells the builder's negativeClickListener (as DialogInterface.BUTTON_NEGATIVE), then closes the dialog. */
class NegativeButtonClickListener(
    private val builder: SubAlertDialog.Builder,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        builder.negativeClickListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        dialog.dismiss()
    }
}
