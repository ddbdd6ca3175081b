/*
 * Handles the service agreement dialog for one product inside the subscription dialog fragment,
 * keeping the check mark's selected state and its text in step before the fragment refreshes the
 * product.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog

/**
 * MDSubDialogFragment 中服务协议弹窗的回调。
 *
 * - [onDismiss] 仅输出一行空日志。
 * - [onClick] 翻转勾选状态、刷新勾选文字，并调用
 *   [MDSubDialogFragment.updateProductAgreement] 刷新当前商品。
 */
class AgreementDialogCallback(
    private val product: ProductListData.ListData,
    private val dialog: MDSubDialogFragment,
) : ServiceAgreementDialog.Callback {

    override fun onDismiss() {
        SSLog.d("", "")
    }

    override fun onClick() {
        // binding is asserted non-null on every access, so this throws if the fragment's view
        // binding has been cleared when the dialog reports a click.
        dialog.binding!!.checkMark.isSelected = !dialog.binding!!.checkMark.isSelected
        // State and text are set together, so after each click a selected mark shows the bold
        // check string and an unselected mark shows empty text.
        if (dialog.binding!!.checkMark.isSelected) {
            dialog.binding!!.checkMark.setText(R.string.talnenix_checkMarkBold)
        } else {
            dialog.binding!!.checkMark.text = ""
        }
        dialog.updateProductAgreement(product)
    }
}
