package talnenix.util

import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.utils.SystemUtils
import com.renvozo.library.mtsubxml.ui.PayChannelUtils
import java.math.BigDecimal

fun ProductListData.ListData.getCheckBoxExplain(): String {
    return check_box?.explain ?: ""
}

fun ProductListData.ListData.getMoneySymbol(): String {
    return promote_product_price?.money_symbol ?: ""
}

fun ProductListData.getPreferredIndex(): Int {
    return data.indexOfFirst { it.preferred == 1 }.takeIf { it != -1 } ?: 0
}

fun ProductListData.ListData.getExtraExplain(): String {
    return button_explain?.extra_explain ?: ""
}

fun ProductListData.ListData.hasProtocolWords(): Boolean {
    return !check_box?.protocol_words.isNullOrBlank()
}

fun ProductListData.ListData.getLinkWords(): String {
    return check_box?.link_words ?: ""
}

fun ProductListData.ListData.getMainExplain(): String {
    return button_explain?.main_explain ?: ""
}

fun ProductListData.ListData.formatPrice(flags: Int): String {
    // Without bit 4 set in flags, red-packet pricing is ignored
    val useFirstPrice = (flags and 4) == 0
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

            sdk_is_red_packet && (sdk_red_packet_type == 1 || sdk_red_packet_type == 2) && sdk_promotion_price_format.isNotBlank() ->
                sdk_promotion_price_format

            promote_product_price != null && !promote_product_price?.format_price_no_symbol.isNullOrBlank() ->
                promote_product_price?.format_price_no_symbol.toString()

            else -> null
        }
    }
    if (str != null) return str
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
    val priceToUse = if (useFirstPrice) {
        (if (product_type_extend == 1) up_price.price else promote_product_price?.price) ?: 0L
    } else {
        price
    }
    return priceToUse.toLocalMoney()
}

fun ProductListData.ListData.formatProductPrice(): String {
    if (product_price != null && !product_price?.format_price_no_symbol.isNullOrBlank()) {
        return product_price?.format_price_no_symbol.toString()
    }

    return (product_price?.price ?: 0L).toLocalMoney()
}

fun ProductListData.ListData.formatSinglePrice(): String {
    if (product_price != null && !product_price?.format_single_price_no_symbol.isNullOrBlank()) {
        return product_price?.format_single_price_no_symbol.toString()
    }

    return (product_price?.single_price ?: 0L).toLocalMoney()
}

// Converts a cent amount to local money, keeping only the decimals its trailing zeros don't make redundant
private fun Long.toLocalMoney(): String {
    val digits = toString()
    var lastIndex = digits.lastIndex
    var scale = 2
    while (-1 < lastIndex && scale > 0) {
        val character = digits.getOrNull(lastIndex)
        if (character == null || character != '0') {
            break
        }
        scale--
        lastIndex--
    }
    return SystemUtils.getLocalMoney(BigDecimal(this).divide(BigDecimal(100.0), scale, BigDecimal.ROUND_UP))
}

fun ProductListData.ListData.getDisplayDesc() = when {
    product_type == 4 && product_style == 1 -> mating_desc
    else -> product_desc
}

fun ProductListData.ListData.getProductId() = product_id

fun ProductListData.ListData.getProductType() = product_type

fun ProductListData.ListData.getFirstPromotion(): ProductListData.PromotionData? {
    return promotions?.getOrNull(0)
}

fun ProductListData.ListData.getFirstPromotionType(): Int {
    return getFirstPromotion()?.promotion_type ?: 0
}

fun ProductListData.ListData.getOuterShowChannel(): ProductListData.OuterShowChannel? {
    getFirstPromotion()?.outer_show_channel?.let {
        return it
    }
    val channel = outer_show_channel
    if (channel == null) {
        val dukPayChannel = PayChannelUtils.DUKPAY_CHANNEL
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

fun ProductListData.ListData.isMustCheck(): Boolean {
    return check_box?.must_check ?: false
}

fun ProductListData.ListData.isCheckBoxShown(): Boolean {
    return check_box?.show_flag ?: false
}
