/*
 * Reads display values out of a ProductListData.ListData, plus the list's preferred index, and
 * falls back to an empty string, false, 0 or null when a nested object is missing. The three price
 * formatters each return a server-formatted string when one is present. Otherwise they convert an
 * amount in hundredths through the private toLocalMoney, which drops redundant decimals before
 * passing a BigDecimal to SystemUtils.getLocalMoney. All promotion lookups go through
 * getFirstPromotion, so only the first promotion is ever consulted, and the object keeps no state.
 */
package talnenix.util

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.utils.SystemUtils
import com.renvozo.library.mtsubxml.ui.PayChannelUtils
import java.math.BigDecimal

object ProductListHelper {
    @JvmStatic
    fun getCheckBoxExplain(product: ProductListData.ListData): String {
        with(product) {
            return check_box?.explain ?: ""
        }
    }

    @JvmStatic
    fun getMoneySymbol(product: ProductListData.ListData): String {
        with(product) {
            return promote_product_price?.money_symbol ?: ""
        }
    }

    @JvmStatic
    fun getPreferredIndex(product: ProductListData): Int {
        with(product) {
            // indexOfFirst returns -1 when no item has preferred == 1 or the list is empty, and
            // that falls back to index 0; for example, preferred flags [0, 1, 1] give index 1.
            return data.indexOfFirst { it.preferred == 1 }.takeIf { it != -1 } ?: 0
        }
    }

    @JvmStatic
    fun getExtraExplain(product: ProductListData.ListData): String {
        with(product) {
            return button_explain?.extra_explain ?: ""
        }
    }

    @JvmStatic
    fun hasProtocolWords(product: ProductListData.ListData): Boolean {
        with(product) {
            // A null check_box makes the safe call yield null, which isNullOrBlank treats as
            // blank, so the result is false.
            return !check_box?.protocol_words.isNullOrBlank()
        }
    }

    @JvmStatic
    fun getLinkWords(product: ProductListData.ListData): String {
        with(product) {
            return check_box?.link_words ?: ""
        }
    }

    @JvmStatic
    fun getMainExplain(product: ProductListData.ListData): String {
        with(product) {
            return button_explain?.main_explain ?: ""
        }
    }

    @JvmStatic
    fun formatPrice(product: ProductListData.ListData, flags: Int): String {
        with(product) {
            // Without bit 4 set in flags, red-packet pricing is ignored
            val useFirstPrice = (flags and 4) == 0
            // Formatted text always wins over the numeric fallback, and in both branches a
            // product_type_extend of 1 puts up_price ahead of any promotion price.
            val str = if (useFirstPrice) {
                when {
                    product_type_extend == 1 && up_price.format_price_no_symbol.isNotBlank() ->
                        up_price.format_price_no_symbol

                    promote_product_price != null && !promote_product_price?.format_price_no_symbol.isNullOrBlank() ->
                        promote_product_price?.format_price_no_symbol.toString()

                    else -> null
                }
            } else {
                when {
                    product_type_extend == 1 && up_price.format_price_no_symbol.isNotBlank() ->
                        up_price.format_price_no_symbol

                    // Only when bit 4 is set and the red-packet type is 1 or 2 does the red-packet
                    // text take precedence over the promote price text.
                    sdk_is_red_packet && (sdk_red_packet_type == 1 || sdk_red_packet_type == 2) && sdk_promotion_price_format.isNotBlank() ->
                        sdk_promotion_price_format

                    promote_product_price != null && !promote_product_price?.format_price_no_symbol.isNullOrBlank() ->
                        promote_product_price?.format_price_no_symbol.toString()

                    else -> null
                }
            }
            if (str != null) return str
            // This numeric fallback runs only when no non-blank text was found, and a null price
            // becomes 0.
            val price = when {
                product_type_extend == 1 -> up_price.price
                sdk_is_red_packet -> {
                    when (sdk_red_packet_type) {
                        1, 2 -> sdk_promotion_price
                        else -> promote_product_price?.price
                    }
                }
                else -> promote_product_price?.price
            } ?: 0L
            // With bit 4 clear, the red-packet price computed above is discarded in favour of
            // up_price or the promote price; for example, flags 0 with a red-packet type 1 product
            // still show the promote price.
            val priceToUse = if (useFirstPrice) {
                (if (product_type_extend == 1) up_price.price else promote_product_price?.price) ?: 0L
            } else {
                price
            }
            return priceToUse.toLocalMoney()
        }
    }

    @JvmStatic
    fun formatProductPrice(product: ProductListData.ListData): String {
        with(product) {
            // The server text is preferred; otherwise product_price.price is converted, and a
            // missing product_price yields 0.
            if (product_price != null && !product_price?.format_price_no_symbol.isNullOrBlank()) {
                return product_price?.format_price_no_symbol.toString()
            }

            return (product_price?.price ?: 0L).toLocalMoney()
        }
    }

    @JvmStatic
    fun formatSinglePrice(product: ProductListData.ListData): String {
        with(product) {
            // Same rule as formatProductPrice, but using the single-price text and single_price.
            if (product_price != null && !product_price?.format_single_price_no_symbol.isNullOrBlank()) {
                return product_price?.format_single_price_no_symbol.toString()
            }

            return (product_price?.single_price ?: 0L).toLocalMoney()
        }
    }

    // Converts a cent amount to local money, keeping only the decimals its trailing zeros don't make redundant
    private fun Long.toLocalMoney(): String {
        val digits = toString()
        var lastIndex = digits.lastIndex
        var scale = 2
        // Each trailing zero, up to two, removes one decimal place: 1990 gives scale 1 and 19.9,
        // 2000 gives scale 0 and 20, and 1999 keeps scale 2 and gives 19.99.
        while (-1 < lastIndex && scale > 0) {
            val character = digits.getOrNull(lastIndex)
            if (character == null || character != '0') {
                break
            }
            scale--
            lastIndex--
        }
        // The chosen scale always holds the exact quotient, so ROUND_UP never alters the value; an
        // input of 0 ends with scale 1, because the loop stops once its single digit is consumed.
        return SystemUtils.getLocalMoney(BigDecimal(this).divide(BigDecimal(100.0), scale, BigDecimal.ROUND_UP))
    }

    @JvmStatic
    fun getDisplayDesc(product: ProductListData.ListData) = with(product) {
            when {
            // Type 4 with style 1 shows mating_desc, and every other combination shows
            // product_desc.
            product_type == 4 && product_style == 1 -> mating_desc
            else -> product_desc
        }
    }

    @JvmStatic
    fun getProductId(product: ProductListData.ListData) = with(product) { product_id }

    @JvmStatic
    fun getProductType(product: ProductListData.ListData) = with(product) { product_type }

    @JvmStatic
    fun getFirstPromotion(product: ProductListData.ListData): ProductListData.PromotionData? {
        with(product) {
            // getOrNull makes a null or empty promotions list return null instead of throwing.
            return promotions?.getOrNull(0)
        }
    }

    @JvmStatic
    fun getFirstPromotionType(product: ProductListData.ListData): Int {
        with(product) {
            return getFirstPromotion(this)?.promotion_type ?: 0
        }
    }

    @JvmStatic
    fun getOuterShowChannel(product: ProductListData.ListData): ProductListData.OuterShowChannel? {
        with(product) {
            // The first promotion's channel takes precedence over the product's own
            // outer_show_channel.
            getFirstPromotion(this)?.outer_show_channel?.let {
                return it
            }
            val channel = outer_show_channel
            if (channel == null) {
                val dukPayChannel = PayChannelUtils.DUKPAY_CHANNEL
                // Without a product channel, only a first_pay_channel of 11 yields a default,
                // PayChannelUtils.DUKPAY_CHANNEL; a value of 6 maps to ANTOM but still returns
                // null, as does any other value.
                val defaultPlatform: TalneNixConstants.SynoDexPlatform? = when (first_pay_channel) {
                    6 -> TalneNixConstants.SynoDexPlatform.ANTOM
                    11 -> TalneNixConstants.SynoDexPlatform.DUKPAY
                    else -> null
                }
                if (defaultPlatform == TalneNixConstants.SynoDexPlatform.DUKPAY) {
                    return dukPayChannel
                }
                return null
            }
            return channel
        }
    }

    @JvmStatic
    fun isMustCheck(product: ProductListData.ListData): Boolean {
        with(product) {
            return check_box?.must_check ?: false
        }
    }

    @JvmStatic
    fun isCheckBoxShown(product: ProductListData.ListData): Boolean {
        with(product) {
            return check_box?.show_flag ?: false
        }
    }
}
