/*
 * Handles the answer to a pay confirmation prompt. A decline reports null to onResult. On confirm,
 * a set pending flag sends the product straight to submission. Otherwise it reports exposure and a
 * login change, shows the dialog after one second, refreshes virtual currency and reloads the
 * product list with a pay action for the same product.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import kotlin.jvm.internal.Ref

class PayConfirmCallback(val pendingRef: Ref.BooleanRef, val presenter: LanveBexMdDialogFragment, val product: ProductListData.ListData, val payPlatform: TalneNixConstants.SynoDexPlatform, val activity: FragmentActivity, val onResult: (Any?) -> Unit) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        val dialogPresenter = presenter.dialogPresenter
        if (confirmed) {
            if (pendingRef.element) {
                presenter.selectProductForSubmit(activity, product, payPlatform, onResult, false)
            } else {
                val action = ProductPayAction(presenter, product, activity, payPlatform, onResult)
                presenter.windowCallback?.onProductExpose(product)
                presenter.h5Script?.onLoginStateChanged()
                // The binding is force-unwrapped, so it must exist when the prompt is confirmed.
                presenter.binding!!.anchorView.postDelayed({
                    presenter.showLanveBexDialog()
                }, 1000L)
                dialogPresenter?.refreshVirtualCurrency(true, payPlatform)
                dialogPresenter?.reloadProductList(action)
            }
        } else onResult(null)
    }
}
