/*
 * On any click, animates out the dialog using the view given at construction, not the clicked one.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.View

/**
 * 服务协议弹窗中的点击
 */
class ServiceAgreementClickListener(
    private val dialog: ServiceAgreementDialog,
    private val view: View?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.animateOutAndDismiss(view!!)
    }
}
