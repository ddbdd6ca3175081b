/*
 * Confirming the payment dialog makes the given fragment pay for the chosen listData product.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData
import util.PaymentDialogHelper

/**
 * 产品选择回调的实现，用于在对话框确认时执行后续业务逻辑。
 *
 * @param listData 用户选择的产品信息
 * @param presenter 对话框片段实例
 */
class ProductSelectCallback(
    val listData: ProductListData.ListData,
    val presenter: MDSubDialogFragment
) : PaymentDialogHelper.PaymentDialogCallback {

    override fun onConfirm() {
        presenter.payProduct(listData)
    }
}
