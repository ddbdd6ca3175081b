/*
 * Opens the service agreement dialog from the subscription dialog fragment, using the fragment's
 * theme, its custom point parameters and the URL in a shared reference. The dialog's result goes
 * to an AgreementDialogCallback built for the same product and fragment.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.mtsubxml.ActionCallback
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import kotlin.jvm.internal.Ref

/**
 * 在 MDSubDialogFragment 中弹出服务协议弹窗。
 */
class AgreementDialogAction(
    private val url: Ref.ObjectRef<String>,
    private val host: FragmentActivity,
    private val fragment: MDSubDialogFragment,
    private val product: ProductListData.ListData,
) : ActionCallback {

    override fun onAction() {
        if ("".isNotBlank()) {
            url.element = ""
        }

        // url.element is read when onAction runs, so the dialog shows whatever value was last
        // written into the shared reference.
        ServiceAgreementDialog(
            host,
            fragment.config.themePathInt,
            url.element,
            fragment.config.pointArgs.customParams,
            AgreementDialogCallback(product, fragment)
        ).show()
    }
}
