/*
 * Resolves a product's currency symbol, unit and country code into price text, and applies
 * red-envelope promotion data to product lists. formatProductPrice and hasNoPriceInfo walk the
 * same fallback chains over the product, its promote price and its base price. formatAmount then
 * either normalizes the amount with a trailing symbol, leaves the text unchanged, or places the
 * symbol before or after it. Each styled buildStyledPrice call overwrites the object's two shared
 * size-span fields, so they always hold the sizes from the latest call.
 */
package app.pricing

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.SystemUtils
import com.renvozo.library.mtsubxml.widget.RedPacketDialog
import talnenix.util.ProductListHelper
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * 商品价格格式化。
 */
object ProductPriceFormatter {

    /**
     * 金额部分的字号，由 [buildStyledPrice] 更新。
     */
    @JvmField
    var amountSizeSpan = AbsoluteSizeSpan(40, true)

    /**
     * 币别符号部分的字号，由 [buildStyledPrice] 更新。
     */
    @JvmField
    var currencySizeSpan = AbsoluteSizeSpan(20, true)

    /**
     * 更新倒计时，并把红包推广价套用到第一个商品列表的商品上。
     */
    fun applyRedEnvelopePromotion(
        request: ProductListsData,
        bizCode: String
    ) {
        // Every product of every list goes through applyPromotionBanner first, even when the
        // method returns early later on.
        for (productList in request.product_list) {
            for (listData in productList.products) {
                applyPromotionBanner(listData)
            }
        }

        // Only the first list is processed below. The return statements inside this let leave the
        // whole method, and a missing first list also ends it through the elvis.
        val firstProductList = request.product_list.firstOrNull()?.products?.let { products ->
            for (listData in products) {
                // sdk_countdown is lowered to the smallest non-zero countdown below it; for
                // example, 600 with products at 0, 300 and 450 becomes 300. A zero countdown is
                // skipped. This step runs before the title check, so it happens even when no
                // promotion is applied.
                if (listData.countdown_time != 0L &&
                    request.sdk_countdown > listData.countdown_time
                ) {
                    request.sdk_countdown = listData.countdown_time
                }
            }

            // A blank top title stops the method before anything is filtered or marked.
            if (request.red_envelope_promotion.top_title.isBlank()) {
                return
            }

            // Entries whose envelope_type falls outside 1 to 4 are removed from the request
            // itself. A null list stays null.
            request.red_envelope_promotion.red_envelope_promotion_list =
                request.red_envelope_promotion.red_envelope_promotion_list
                    ?.filter { it.envelope_type in 1..4 }

            // 没有 Context 时跳过是否可显示红包的检查
            val context = RuntimeInfo.applicationContext
            // The display check is keyed by bizCode joined with the hit user layer code. If the
            // check rejects it, no product is marked.
            if (context != null &&
                !RedPacketDialog.RedPacketUtils.shouldShow(
                    context,
                    request.red_envelope_promotion,
                    bizCode + request.hit_user_layer_code
                )
            ) {
                return
            }

            products
        } ?: return

        // Each product is compared with every promotion entry. When several entries share a
        // product_id, the values of the last one remain.
        for (listData in firstProductList) {
            request.red_envelope_promotion.red_envelope_promotion_list
                ?.forEach { promotionItem ->
                    if (promotionItem.product_id == listData.product_id) {
                        listData.sdk_is_red_packet = true
                        listData.sdk_red_packet_type = promotionItem.envelope_type
                        // A missing animation type defaults to 1.
                        listData.sdk_promote_animation_type =
                            promotionItem.promote_animation_type?.toInt() ?: 1
                        // The promotion price is promotion_num as a Long added to the entry's
                        // promote_product_price.
                        listData.sdk_promotion_price =
                            promotionItem.promotion_num.toLong() + promotionItem.promote_product_price
                    }
                }
        }
    }

    /**
     * 依商品的币别符号、国家代码与币种单位格式化价格。
     */
    fun formatProductPrice(
        amount: String,
        product: ProductListData.ListData
    ): String {
        val productPrice = product.product_price
        val promoteProductPrice = product.promote_product_price
        // The symbol falls back from the helper's value to the base price's symbol, and then to
        // the product's own symbol.
        var moneySymbol = ProductListHelper.getMoneySymbol(product)
        if (moneySymbol.isBlank()) {
            moneySymbol = productPrice?.money_symbol.orEmpty()
            if (moneySymbol.isBlank()) {
                moneySymbol = product.money_symbol
            }
        }

        val countryCode = product.country_code
        // The unit falls back from the promote price to the base price, and then to the product.
        var moneyUnit = promoteProductPrice?.money_unit.orEmpty()
        if (moneyUnit.isBlank()) {
            moneyUnit = productPrice?.money_unit.orEmpty()
            if (moneyUnit.isBlank()) {
                moneyUnit = product.money_unit
            }
        }

        return formatAmount(amount, moneySymbol, countryCode, moneyUnit)
    }

    /**
     * 为价格加上币别符号；价格已带符号时原样返回。
     */
    fun formatAmount(
        amount: String,
        moneySymbol: String,
        countryCode: String,
        moneyUnit: String
    ): String {
        // A blank amount gives an empty string. A blank symbol returns the amount as is.
        if (amount.isBlank()) {
            return ""
        }

        if (moneySymbol.isBlank()) {
            return amount
        }

        val symbol = moneySymbol.trim()
        // In this format the symbol is stripped from both ends, the number is normalized and the
        // trimmed symbol is appended. For example, "$1,234.5" with "$" is normalized to "1 234,50"
        // before the symbol is added after it.
        if (isMoneyUnitEmpty(countryCode, moneyUnit, moneySymbol)) {
            return amount.trim()
                .removePrefix(symbol)
                .removeSuffix(symbol)
                .trim()
                .formatAmountWithSymbol(symbol)
        }

        // Text that already starts or ends with the trimmed symbol is returned unchanged and
        // untrimmed.
        if (amount.trim().endsWith(symbol) || amount.trim().startsWith(symbol)) {
            return amount
        }

        // Otherwise the untrimmed symbol goes after the amount for country codes in
        // isNoCountryCode's list, and before it everywhere else; for example, "12.5" with "$"
        // gives "$12.5".
        return if (isNoCountryCode(countryCode)) {
            "$amount$moneySymbol"
        } else {
            "$moneySymbol$amount"
        }
    }

    /**
     * 以空的国家代码格式化价格，币种单位默认为空。
     */
    fun formatAmountWithDefaultUnit(
        amount: String,
        moneySymbol: String,
        moneyUnit: String = ""
    ): String {
        // The country code is fixed here, so the before-or-after placement is the same for every
        // call.
        return formatAmount(amount, moneySymbol, "", moneyUnit)
    }

    /**
     * 整理价格并在后面接上商品的币别符号。
     */
    fun formatAmountForProduct(
        amount: String,
        product: ProductListData.ListData
    ): String {
        // Uses the same symbol fallback as formatProductPrice, but ignores unit and country code.
        // The amount is always normalized, with the symbol placed after it.
        var moneySymbol = ProductListHelper.getMoneySymbol(product)
        if (moneySymbol.isBlank()) {
            moneySymbol = product.product_price?.money_symbol.orEmpty()
            if (moneySymbol.isBlank()) {
                moneySymbol = product.money_symbol
            }
        }

        return amount.formatAmountWithSymbol(moneySymbol)
    }

    /**
     * 把以分为单位的价格转为带字号样式的金额文字。
     */
    fun buildStyledPrice(
        priceInCents: Int,
        prefixLength: Int,
        currency: String
    ): CharSequence {
        var decimalDigits = 2

        // 末尾每有一个 0 就少保留一位小数
        val centsText = priceInCents.toString()
        // Each trailing zero of the cent value drops one decimal place, up to two places. So 1250
        // gives 12.5, 1200 gives 12 and 1234 gives 12.34, while 0 keeps one place. Only zero
        // digits are dropped, so ROUND_UP never changes the value.
        for (index in centsText.lastIndex downTo 0) {
            if (decimalDigits <= 0) {
                break
            }

            if (centsText.getOrNull(index) != '0') {
                break
            }

            decimalDigits--
        }

        val amountText = SystemUtils.getLocalMoney(
            BigDecimal(priceInCents)
                .divide(BigDecimal(100.0), decimalDigits, BigDecimal.ROUND_UP)
        )
            .let { text ->
                if (RuntimeInfo.language == "") "$text " else text
            }

        // The spanned form is used only when the language differs from the fixed value and the
        // currency does not select the special format. The currency then comes before the amount.
        if (RuntimeInfo.language != "" && !isMoneyUnitEmpty(currencySymbol = currency)) {
            val styledPrice = SpannableStringBuilder("$currency$amountText")

            // Sizes are in dip. With prefixLength 6 they are 24 and 16, shrinking to 20 and 10
            // when the combined text is longer than 6 characters. Otherwise they are 40 and 20,
            // shrinking to 24 and 16 past prefixLength. For example, "$12.5" has 5 characters, so
            // it keeps 24 and 16.
            if (prefixLength == 6) {
                // New span objects are assigned instead of being changed in place, so text
                // returned by earlier calls keeps its own sizes.
                amountSizeSpan = AbsoluteSizeSpan(24, true)
                currencySizeSpan = AbsoluteSizeSpan(16, true)
                if ("$currency$amountText".length > prefixLength) {
                    amountSizeSpan = AbsoluteSizeSpan(20, true)
                    currencySizeSpan = AbsoluteSizeSpan(10, true)
                }
            } else {
                amountSizeSpan = AbsoluteSizeSpan(40, true)
                currencySizeSpan = AbsoluteSizeSpan(20, true)
                if ("$currency$amountText".length > prefixLength) {
                    amountSizeSpan = AbsoluteSizeSpan(24, true)
                    currencySizeSpan = AbsoluteSizeSpan(16, true)
                }
            }

            // The currency span covers the range from 0 to currency.length, and the amount span
            // covers what follows. EXCLUSIVE_INCLUSIVE lets text appended at the end of a span
            // take that span's size.
            styledPrice.setSpan(
                currencySizeSpan,
                0,
                currency.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            val spanStart = currency.length
            styledPrice.setSpan(
                amountSizeSpan,
                spanStart,
                spanStart + amountText.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            return styledPrice
        }

        // The plain fallback puts the currency after the amount, normalizing the amount first when
        // the special format applies.
        val formattedAmount = if (isMoneyUnitEmpty(currencySymbol = currency)) {
            amountText.normalizeAmount() + ""
        } else {
            amountText
        }
        return "$formattedAmount$currency"
    }

    /**
     * 把百分数转为比例：整数时不带小数，否则向上取两位小数。
     */
    fun roundPriceValue(price: Float): Float {
        // Locale.US keeps a dot as the decimal separator, so BigDecimal can parse the formatted
        // text. The value is divided by 100 to four places, rounding away from zero. Whole results
        // keep scale 0, and all others are set to two places. For example, formatted text 150
        // gives 1.5, 200 gives 2 and 12345 gives 123.45.
        return BigDecimal(String.format(Locale.US, "", price)).divide(
            BigDecimal(100),
            4,
            BigDecimal.ROUND_UP
        ).stripTrailingZeros().let { price ->
            if (price.scale() <= 0) {
                price.setScale(0, RoundingMode.UNNECESSARY)
            } else {
                price.setScale(2, RoundingMode.UP)
            }
        }.toFloat()
    }

    /**
     * 该国家是否把币别符号放在金额后面。
     */
    fun isNoCountryCode(countryCode: String): Boolean {
        // Matching is exact and case-sensitive.
        return when (countryCode) {
            "", "", "", "", "", "", "" -> true
            else -> false
        }
    }

    /**
     * 依商品的币种单位、币别符号或国家代码判断是否使用特殊的金额格式。
     */
    fun hasNoPriceInfo(product: ProductListData.ListData): Boolean {
        val promoteProductPrice = product.promote_product_price
        val productPrice = product.product_price
        // Resolves the unit and symbol with the same fallbacks as formatProductPrice, then applies
        // the same rule as isMoneyUnitEmpty: the first non-blank of unit, symbol and country code
        // decides.
        val moneyUnit = promoteProductPrice?.money_unit.orEmpty().ifBlank {
            productPrice?.money_unit.orEmpty().ifBlank { product.money_unit }
        }
        var moneySymbol = ProductListHelper.getMoneySymbol(product)
        if (moneySymbol.isNullOrBlank()) {
            moneySymbol = productPrice?.money_symbol.orEmpty().ifBlank { product.money_symbol }
        }
        val countryCode = product.country_code
        return when {
            !moneyUnit.isNullOrBlank() -> moneyUnit.equals("", ignoreCase = true)
            !moneySymbol.isNullOrBlank() -> moneySymbol.trim() == ""
            else -> countryCode.equals("", ignoreCase = true)
        }
    }
}
