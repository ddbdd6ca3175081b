/*
 * Builds the product list query from ProductListReqData and sends only the fields the caller set.
 * For numeric filters, -1 means unset; for text filters, an empty string means unset; unset fields
 * are left out of the map.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.ProductListReqData

class ProductListRequest(
    private val request: ProductListReqData,
    private val platform: TalneNixAppOptions.Channel
) :
    SubRequest("/v2/product/list.json") {
    override fun createFetchRequestParams(): MutableMap<String, String> {
        return HashMap<String, String>(16).apply {
            put("app_id", request.app_id.toString())
            // supplier_id, product_type and member_type each follow the same rule: -1 omits the
            // key, and any other value, including 0, is sent.
            if (request.supplier_id != -1) {
                put("supplier_id", request.supplier_id.toString())
            }
            if (request.product_type != -1) {
                put("product_type", request.product_type.toString())
            }
            if (request.member_type != -1) {
                put("member_type", request.member_type.toString())
            }
            put("platform", if (platform == TalneNixAppOptions.Channel.DEFAULT) "1" else "3")
            // The check is isNotEmpty, not isNotBlank, so a whitespace-only uid or country code is
            // still sent.
            if (request.uid.isNotEmpty()) {
                put("uid", request.uid)
            }
            if (request.country_code.isNotEmpty()) {
                put("country_code", request.country_code)
            }
            // A non-blank client_supported_pay_channel from the request overrides the defaults the
            // helper would pick from the channel.
            putClientSupportedPayChannel(
                isGooglePlatform = platform == TalneNixAppOptions.Channel.GOOGLE,
                declaredPayChannels = request.client_supported_pay_channel
            )
        }
    }

    override fun statisticsEvent(): String {
        return "talnenix_list_products"
    }
}
