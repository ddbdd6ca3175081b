/*
 * Holds a buyer's identity and turns a chosen product into a transaction-create request.
 * buildTransactionRequest fills in the product id, group, platform and first promotion, and uses
 * the bind id as buyer for DukPay. It also attaches transfer data that carries a google_id JSON
 * fragment only when a Google token is present.
 */
package app.subscription

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.TransactionCreateReqData
import com.renvozo.library.talnenix.bean.TransferData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import talnenix.util.ProductListHelper

data class BuyerParams(
    val buyerType: Int,
    val buyerId: String,
    val isGoogleChannel: Boolean,
) {
    fun buildTransactionRequest(
        product: ProductListData.ListData,
        bindId: String,
        bigData: String,
        traceId: String,
        platform: TalneNixConstants.SynoDexPlatform?
    ): TransactionCreateReqData {
        // DukPay orders are always placed with buyer type 1 and the bind id as buyer
        val isDukPay = platform == TalneNixConstants.SynoDexPlatform.DUKPAY
        val data = TransactionCreateReqData(
            ProductListHelper.getProductId(product),
            if (isDukPay) 1 else buyerType,
            if (isDukPay) bindId else buyerId,
            product.product_type,
            traceId
        ).apply {
            product_group_id = product.group_id
            third_product_id = product.third_product_id
            this.platform = product.platform
            // A product with no promotion gets -1.
            this.promotion_id = ProductListHelper.getFirstPromotion(product)?.promotion_id ?: -1L
        }
        // Empty for DukPay, an empty bind id, a non-Google channel or an empty Google token;
        // otherwise bind id 42 gives {"google_id":42}, with the id inserted unquoted.
        val googleId = if (isDukPay
            || bindId.isEmpty()
            || !isGoogleChannel
            || RuntimeInfo.googleToken.isEmpty()
        ) {
            ""
        } else {
            "{\"google_id\":$bindId}"
        }
        // The first transfer field is always empty; bigData and traceId are passed through
        // unchanged.
        data.transferData = TransferData("", googleId, bigData, traceId)
        return data
    }
}
