/*
 * Represents two add-on outcomes: show a retain popup for a candidate product id, or continue
 * payment with a product.
 */
package app.addon

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData

sealed interface AddOnAction {
    data class ShowPopup(
        val popup: ProductListsData.RetainPopup,
        val candidateProductId: String,
    ) : AddOnAction

    data class ContinuePayment(
        val paymentProduct: ProductListData.ListData,
    ) : AddOnAction
}
