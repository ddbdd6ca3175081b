/*
 * Builds the add-on section model for a product from one of two server payload shapes, and returns
 * null when neither shape yields a usable row. The nested mapper first reads the structured add-on
 * benefits. It keeps only enabled entries, drops repeated product ids and caps the list at three.
 * It then derives each row's price and strikethrough text through chains of fallbacks that end in
 * ProductPriceFormatter. Only when that produces no rows does it use the flat add-on product list,
 * whose text fields are taken nearly as sent. The title follows whichever source supplied the
 * rows, and the default selection is the first row flagged as checked.
 */
package app.addon

import app.pricing.ProductPriceFormatter
import com.renvozo.library.talnenix.bean.ProductListData
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode

internal data class ProductAddOnUiModel(
    val title: String,
    val items: ArrayList<Item>,
    val defaultSelectedProductId: String?,
) {
    data class Item(
        val productId: String,
        val mainText: String,
        val subText: String,
        val badgeText: String,
        val priceText: String,
        val strikethroughPriceText: String,
        val icon: Int,
        val iconType: String,
        val iconUrl: String,
        val defaultChecked: Boolean,
    )

    object ProductAddOnMapper {
        /**
         * Prefers the listing's own symbol and falls back to the nested product_price symbol only
         * when the listing's symbol is blank after trimming; the result may be empty.
         */
        fun resolveMoneySymbol(product: ProductListData.ListData): String {
            val direct = product.money_symbol.trim()
            return direct.ifBlank { product.product_price?.money_symbol.orEmpty().trim() }
        }

        // Converts an amount in cents to a plain decimal string without trailing zeros.
        fun formatPrice(priceInCents: Long): String {
            // Divides to two decimal places with half-up rounding, so 1999 becomes 19.99 and 1000
            // becomes 10.00; stripTrailingZeros then turns 10.00 into 10, and toPlainString avoids
            // the 1E+1 exponent form.
            val amount = BigDecimal(priceInCents).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
            // Zero is rebuilt with scale 0 so it prints as 0 instead of depending on how
            // stripTrailingZeros treats a zero with scale 2; negative amounts take the same path
            // as positive ones.
            return (if (amount.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else amount.stripTrailingZeros())
                .toPlainString()
        }

        fun createAddOnModel(product: ProductListData.ListData): ProductAddOnUiModel? {
            // Filtering runs before distinctBy and take, so a disabled entry never claims a
            // product id or one of the three slots. A null enabled flag counts as disabled, and
            // duplicates keep their first occurrence. Entries later dropped by mapNotNullTo can
            // leave fewer than three rows.
            val fromBenefits = product.add_on?.products
                .orEmpty()
                .asSequence()
                .filter { it.enabled == true }
                .distinctBy { it.product_id }
                .take(3)
                .toList()
                .mapNotNullTo(ArrayList<Item>()) {
                    val productId = it.product_id.trim()
                    // Falls back to product_name only when show_name is blank after trimming.
                    val mainText = it.show_name.trim().ifBlank { it.product_name.trim() }
                    // Price text tries, in order, the add_price formatted price, add_price's
                    // unformatted amounts, price_show_text, and then the listing's own and nested
                    // product_price amounts; each step is used only when the earlier ones yield
                    // null.
                    val priceText = it.add_price?.let { addPrice ->
                        addPrice.format_price.trim().takeIf(String::isNotBlank)?.let { formatted ->
                            val moneyUnit = addPrice.money_unit
                            val moneySymbol = addPrice.money_symbol
                            // Only ruble prices are reformatted; other preformatted prices are shown as sent.
                            val isRuble = if (!moneyUnit.isNullOrBlank()) {
                                moneyUnit.equals("RUB", ignoreCase = true)
                            } else if (!moneySymbol.isNullOrBlank()) {
                                moneySymbol.trim() == "\u20bd"
                            } else {
                                it.country_code.equals("RU", ignoreCase = true)
                            }
                            if (isRuble) {
                                ProductPriceFormatter.formatAmount(
                                    formatted,
                                    addPrice.money_symbol,
                                    it.country_code,
                                    addPrice.money_unit,
                                )
                            } else {
                                formatted
                            }
                        } ?: run {
                            // Used only when format_price is blank. A zero or negative price with
                            // no preformatted amount yields null here, so the outer fallbacks run.
                            val amount = when {
                                addPrice.format_price_no_symbol.isNotBlank() -> addPrice.format_price_no_symbol.trim()
                                addPrice.price > 0L -> formatPrice(addPrice.price)
                                else -> ""
                            }
                            amount.takeIf(String::isNotBlank)?.let { value ->
                                ProductPriceFormatter.formatAmount(
                                    value,
                                    addPrice.money_symbol.trim(),
                                    it.country_code,
                                    addPrice.money_unit,
                                )
                            }
                        }
                    }
                        ?: it.price_show_text.trim().takeIf(String::isNotBlank)
                        ?: ProductPriceFormatter.formatAmount(
                            when {
                                // Amount precedence is the listing's preformatted amount, then its
                                // cent price, then the same two from product_price; if all are
                                // empty, an empty string is still passed to formatAmount.
                                it.format_price_no_symbol.isNotBlank() -> it.format_price_no_symbol.trim()
                                it.price > 0L -> formatPrice(it.price)
                                !it.product_price?.format_price_no_symbol.isNullOrBlank() ->
                                    it.product_price?.format_price_no_symbol.orEmpty().trim()
                                (it.product_price?.price ?: 0L) > 0L -> formatPrice(it.product_price?.price ?: 0L)
                                else -> ""
                            },
                            resolveMoneySymbol(it),
                            it.country_code,
                            it.money_unit.ifBlank {
                                // The unit falls back to product_price's unit when the listing's
                                // own unit is blank.
                                it.product_price?.money_unit.orEmpty()
                            },
                        )
                    // Rows missing an id, a name or a price are dropped rather than shown partly
                    // empty, and this check runs before the strikethrough work so that work is
                    // skipped for them.
                    if (productId.isBlank() || mainText.isBlank() || priceText.isBlank()) return@mapNotNullTo null

                    // Strikethrough text mirrors the price chain using the original-price fields,
                    // but it has no formatted-with-symbol step and its result is not checked for
                    // blankness before use.
                    val strikethroughPriceText = it.add_price?.let { addPrice ->
                        val amount = when {
                            addPrice.format_original_price_no_symbol.isNotBlank() ->
                                addPrice.format_original_price_no_symbol.trim()
                            addPrice.original_price > 0L -> formatPrice(addPrice.original_price)
                            else -> ""
                        }
                        amount.takeIf(String::isNotBlank)?.let { value ->
                            ProductPriceFormatter.formatAmount(
                                value,
                                addPrice.money_symbol.trim()
                                    .ifBlank {
                                        // The symbol fallback here differs from the price path: it
                                        // uses the add_price symbol, then the listing's, then
                                        // product_price's.
                                        it.money_symbol.trim()
                                            .ifBlank { it.product_price?.money_symbol.orEmpty().trim() }
                                    },
                                it.country_code,
                                addPrice.money_unit,
                            )
                        }
                    }
                        ?: it.price_delete_line_text.trim().takeIf(String::isNotBlank)
                        ?: ProductPriceFormatter.formatAmount(
                            when {
                                it.format_original_price_no_symbol.isNotBlank() -> it.format_original_price_no_symbol.trim()
                                it.original_price > 0L -> formatPrice(it.original_price)
                                !it.product_price?.format_original_price_no_symbol.isNullOrBlank() ->
                                    it.product_price?.format_original_price_no_symbol.orEmpty().trim()
                                (it.product_price?.original_price ?: 0L) > 0L ->
                                    formatPrice(it.product_price?.original_price ?: 0L)
                                else -> ""
                            },
                            resolveMoneySymbol(it),
                            it.country_code,
                            it.money_unit.ifBlank {
                                it.product_price?.money_unit.orEmpty()
                            },
                        )

                    // Structured rows carry no resource icon or icon type; only a remote icon URL
                    // from rights_icon is kept.
                    Item(
                        productId = productId,
                        mainText = mainText,
                        subText = it.product_desc.trim(),
                        badgeText = it.common_desc.trim(),
                        priceText = priceText,
                        strikethroughPriceText = strikethroughPriceText,
                        icon = 0,
                        iconType = "",
                        iconUrl = it.rights_icon?.material_url.orEmpty().trim(),
                        defaultChecked = it.selected,
                    )
                }

            // The flat list is mapped even when benefits produced rows. Its fields are only
            // trimmed and required to be non-blank, with no currency formatting.
            val fromFlatList = product.add_on_products
                .mapNotNullTo(ArrayList<Item>()) {
                    val productId = it.product_id.trim()
                    val mainText = it.main_text.trim()
                    val priceText = it.add_on_price.trim()
                    if (productId.isBlank() || mainText.isBlank() || priceText.isBlank()) return@mapNotNullTo null

                    Item(
                        productId = productId,
                        mainText = mainText,
                        subText = it.sub_text.trim(),
                        badgeText = it.badge_text.trim(),
                        priceText = priceText,
                        strikethroughPriceText = it.strikethrough_price.trim(),
                        icon = it.icon,
                        iconType = it.icon_type.trim(),
                        iconUrl = it.icon_url.trim(),
                        defaultChecked = it.default_checked,
                    )
                }

            // Sources are never mixed: a single benefit row hides every flat-list row.
            val items = fromBenefits.ifEmpty { fromFlatList }
            // The title follows the chosen source, so if benefits were empty, add_on_title is used
            // even when add_on.title is set; it can be empty.
            val title = if (fromBenefits.isNotEmpty()) {
                product.add_on?.title.orEmpty().trim()
            } else {
                product.add_on_title.trim()
            }
            // Null, rather than an empty model, tells callers there is no add-on section.
            if (items.isEmpty()) return null

            return ProductAddOnUiModel(
                title = title,
                items = items,
                defaultSelectedProductId = items.firstOrNull { it.defaultChecked }?.productId,
            )
        }
    }
}
