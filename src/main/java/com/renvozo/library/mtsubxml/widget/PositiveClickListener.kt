package com.renvozo.library.mtsubxml.widget

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

/** Tells the builder's positiveClickListener (as DialogInterface.BUTTON_POSITIVE), then closes the dialog. */
class PositiveClickListener(
    private val builder: SubAlertDialog.Builder,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        builder.positiveClickListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        dialog.dismiss()
    }
}
