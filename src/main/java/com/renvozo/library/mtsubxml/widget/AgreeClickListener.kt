/*
 * Forwards any click to the dialog's handleClick, passing the view given to the constructor rather
 * than the clicked view; a null view throws.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.View

/**
 * 协议点击事件的监听，默认无曝光
 */
internal class AgreeClickListener(
    private val dialog: ServiceAgreementDialog,
    private val view: View?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.handleClick(view!!)
    }
}
