/*
 * Builds the form parameters for the transaction-create endpoint from a TransactionCreateReqData.
 * It also widens the Google uid rule to cover explicitly named buyers. When buyer_id is blank, the
 * account comes from EnvUtils. Optional fields use -1 or an empty string to mean "omit".
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.TransactionCreateReqData
import com.renvozo.library.talnenix.core.utils.EnvUtils

class TransactionCreateRequest(private val request: TransactionCreateReqData) :
    SubRequest("/v2/transaction/create.json") {

    override fun createFetchRequestParams(): MutableMap<String, String> {
        val map = HashMap<String, String>(8)
        map["product_id"] = request.product_id

        // Both account fields come from the same source, so the id and type never mix a request
        // buyer with the environment account.
        if (request.buyer_id.isBlank()) {
            map["account_id"] = EnvUtils.getAccountId()
            map["account_type"] = EnvUtils.getAccountType()
        } else {
            map["account_id"] = request.buyer_id
            map["account_type"] = request.buyer_type.toString()
        }
        map["client_business_trace_id"] = request.trace_id

        // Only -1 means no promotion; 0 or any other value is still sent.
        if (request.promotion_id != -1L) {
            map["promotion_id"] = request.promotion_id.toString()
        }

        if (request.transfer_id.isNotEmpty()) {
            map["transfer_id"] = request.transfer_id
        }

        // 有值的时候，才需要填充 -> (如果 is_outer_show 为 false 并且配置的时候不需要传递 false,那就不传递)
        if (request.is_outer_show || request.includeIsOuterShowWhenFalse) {
            // With is_outer_show false and includeIsOuterShowWhenFalse true, "false" is sent and
            // outer_show_channel is left out.
            map["is_outer_show"] = request.is_outer_show.toString()
            if (request.is_outer_show && request.outer_show_channel.isNotEmpty()) {
                map["outer_show_channel"] = request.outer_show_channel
            }
        }

        if (request.returnUrl.isNotEmpty()) {
            map["returnUrl"] = request.returnUrl
        }
        if (request.quantity != -1) {
            map["quantity"] = request.quantity.toString()
        }

        return map
    }

    override fun googleSupportsRightsToUidForRequest(): Boolean {
        // True if the base rule allows it or the request's buyer_type and buyer_id name an
        // explicit Google uid.
        return super.googleSupportsRightsToUidForRequest() ||
                isExplicitGoogleUid(request.buyer_type.toString(), request.buyer_id)
    }

    override fun statisticsEvent(): String {
        return "talnenix_get_create_trade"
    }
}
