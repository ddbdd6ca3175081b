/*
 * Resolves which product payment should use when a main product offers add-ons, and formats a
 * product's price label. selectAddOn either marks the main product in place with add-on context
 * and returns it, or returns a new copy. That copy takes the chosen candidate's identity, prices
 * and texts and keeps the main product's other fields. Both paths fill the sdk_add_on fields, so
 * callers read the context from the returned object.
 */
package app.addon

import app.pricing.ProductPriceFormatter
import talnenix.util.ProductListHelper
import com.renvozo.library.talnenix.bean.ProductListData

object AddOnUtils {
    @JvmStatic
    fun selectAddOn(
        selectedAddOnProductId: String,
        mainProduct: ProductListData.ListData,
    ): ProductListData.ListData {
        val selectedId = selectedAddOnProductId.trim()
        // Candidates are displayable add-ons, deduplicated by trimmed id and capped at the first
        // three; a null add_on gives an empty list.
        val candidates = mainProduct.add_on?.products
            .orEmpty()
            .asSequence()
            .filter { it.canDisplayAsAddOn() }
            .distinctBy { it.product_id.trim() }
            .take(3)
            .toList()
        val selected = candidates.firstOrNull { it.product_id.trim() == selectedId }
        // A blank id, or one not among the three candidates (for example the fourth distinct
        // add-on), returns the main product itself, changed only in the context fields, which name
        // the first candidate as the one to offer.
        if (selectedId.isBlank() || selected == null) {
            mainProduct.sdk_has_add_on_context = candidates.isNotEmpty()
            mainProduct.sdk_is_add_on = false
            mainProduct.sdk_add_on_main_product_id = mainProduct.product_id
            mainProduct.sdk_add_on_candidate_product_id = candidates.firstOrNull()?.product_id.orEmpty()
            mainProduct.sdk_add_on_popup_code = candidates.firstOrNull()?.retain_popup_code.orEmpty()
            mainProduct.sdk_add_on_source = ""
            return mainProduct
        }
        // Throws IllegalArgumentException when the chosen candidate has no product_price, since
        // the fallback promote price is built from it.
        val productPrice = requireNotNull(selected.product_price)
        // The add-on is built from the main product, carrying the candidate's identity and prices.
        return mainProduct.copy(
            product_id = selected.product_id.trim(),
            third_product_id = selected.third_product_id.trim(),
            add_on = null,
            common_desc = selected.common_desc,
            show_name = selected.show_name,
            price = selected.price,
            original_price = selected.original_price,
            format_price_no_symbol = selected.format_price_no_symbol,
            format_original_price_no_symbol = selected.format_original_price_no_symbol,
            money_unit = selected.money_unit,
            money_symbol = selected.money_symbol,
            product_price = productPrice.copy(),
            add_price = selected.add_price?.copy(),
            promote_product_price = selected.promote_product_price?.copy() ?: ProductListData.PromoteProductPrice(
                productPrice.price,
                productPrice.format_price_no_symbol,
                productPrice.format_original_price_no_symbol,
                productPrice.format_single_price_no_symbol,
                productPrice.original_price,
                productPrice.money_unit,
                productPrice.money_symbol,
            ),
            promotions = selected.promotions,
            button_explain = selected.button_explain?.copy() ?: mainProduct.button_explain?.copy(),
            bottom_explain = selected.bottom_explain?.copy() ?: mainProduct.bottom_explain?.copy(),
            rights_icon = selected.rights_icon,
            retain_popup_code = selected.retain_popup_code,
            // A candidate check box holding only default values falls back to the main product's one.
            check_box = selected.check_box.takeUnless {
                !it.show_flag && it.must_check && it.explain.isBlank() && it.link_words.isBlank() &&
                    !it.question_mark_flag && it.link_url.isBlank() && it.check_tips.isBlank() &&
                    it.protocol_words.isBlank() && it.protocol_type == 0
            }?.copy() ?: mainProduct.check_box.copy(),
        ).also {
            // The copy points back to the main product id and names itself as the candidate, while
            // add_on is cleared, so a later selectAddOn on it finds no candidates.
            it.sdk_has_add_on_context = true
            it.sdk_is_add_on = true
            it.sdk_add_on_main_product_id = mainProduct.product_id
            it.sdk_add_on_candidate_product_id = it.product_id
            it.sdk_add_on_popup_code = it.retain_popup_code
            it.sdk_add_on_source = ""
        }
    }

    @JvmStatic
    fun formatLabel(product: ProductListData.ListData): String {
        // An empty price after trimming yields an empty label without calling the formatter.
        val price = ProductListHelper.formatPrice(product, 6).trim()
        if (price.isBlank()) return ""
        return ProductPriceFormatter.formatProductPrice(price, product)
    }
}

/** An add-on candidate can be shown when it names a product. */
fun ProductListData.ListData.canDisplayAsAddOn(): Boolean = product_id.isNotBlank()
