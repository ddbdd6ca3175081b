/*
 * Removes products whose student_auth_status is "2" from product lists outside the Google
 * subscription channel, and parses and checks student identity results. The two @JvmStatic entry
 * points walk the nested lists of response objects and replace each one with the filtered copy
 * from filterProductList. On the Google channel all three filters return early and leave the lists
 * as they are. The identity helpers do not depend on the filtering.
 */
package app.pricing

import com.renvozo.library.talnenix.bean.GetEntranceProductsByFunctionData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import org.json.JSONObject

/**
 * 商品列表过滤：Google 渠道与学生身份校验相关逻辑。
 */
object SubProductFilter {

    /**
     * 学生身份校验结果。
     *
     * @property studentStatus 学生状态。
     * @property studentCode   学生校验码。
     */
    data class IdentityAuthResult(
        val studentStatus: String = "",
        val studentCode: String = ""
    )

    /**
     * 过滤订阅列表/单次购买列表中的商品。
     *
     * 非 Google 渠道时移除 student_auth_status 为 "2" 的商品。
     */
    fun filterProductList(productList: MutableList<ProductListData.ListData>): MutableList<ProductListData.ListData> {
        /**
         * On the Google channel the same list instance is returned; otherwise a new ArrayList is
         * built, so the input list is not modified.
         */
        if (RuntimeInfo.isGoogleSubChannel()) return productList

        return productList.filterNotTo(ArrayList()) { product ->
            !RuntimeInfo.isGoogleSubChannel() &&
                    product.student_auth_status == "2"
        }
    }

    /**
     * 过滤获取订阅列表返回数据中的 sub_info.products/purchase_info.products。
     */
    @JvmStatic
    fun filterProductListInfo(productListData: GetEntranceProductsByFunctionData) {
        if (RuntimeInfo.isGoogleSubChannel()) return
        // A null products list becomes an empty list, and if sub_info itself is null nothing is
        // assigned.
        productListData.sub_info?.products =
            productListData.sub_info?.products?.let { filterProductList(it) } ?: mutableListOf()
        productListData.purchase_info?.products =
            productListData.purchase_info?.products?.let { filterProductList(it) }
                ?: mutableListOf()
    }

    /**
     * 过滤 product_list 中的订阅列表与 retain_popup 中的滞留弹窗商品。
     */
    @JvmStatic
    fun filterProductListData(data: ProductListsData) {
        if (RuntimeInfo.isGoogleSubChannel()) return
        // toMutableList copies each list first, and the field is then replaced with a new filtered
        // list.
        data.product_list.forEach { listData ->
            listData.products = filterProductList(listData.products.toMutableList())
        }
        data.retain_popup.forEach { retainPopup ->
            retainPopup.retain_product_list =
                filterProductList(retainPopup.retain_product_list.toMutableList())
        }
    }

    /**
     * 解析 JSON 字符串为 [IdentityAuthResult]，为空或解析失败时返回默认值。
     */
    fun parseIdentityAuthResult(cloudWifiArgs: String?): IdentityAuthResult {
        if (cloudWifiArgs.isNullOrBlank()) return IdentityAuthResult()
        // Malformed JSON falls back to the default result, and missing keys give empty strings
        // through optString.
        return runCatching {
            val argsObject = JSONObject(cloudWifiArgs)
            IdentityAuthResult(
                studentStatus = argsObject.optString("studentStatus"),
                studentCode = argsObject.optString("studentCode")
            )
        }.getOrDefault(IdentityAuthResult())
    }

    /**
     * 判断学生身份校验是否已通过。
     */
    fun isStudentAuthorized(code: String, authResult: IdentityAuthResult): Boolean {
        // Only code "1002" with studentStatus "1" passes, so "1005", which isAuthRetryCode also
        // accepts, never counts as authorized.
        return code == "1002" && authResult.studentStatus == "1"
    }

    /**
     * 判断 code 是否为 "1002" 或 "1005"。
     */
    fun isAuthRetryCode(code: String): Boolean = code == "1002" || code == "1005"
}
