/*
 * Turns loosely written amount text into one display form and decides when that form applies.
 * normalizeAmount works out which of comma and dot is the decimal mark, parses the result as a
 * BigDecimal, rounds it to two places and rebuilds it with space-grouped whole digits.
 * formatAmountWithSymbol normalizes the amount and then appends a symbol. isMoneyUnitEmpty
 * compares one field against a fixed literal.
 */
package app.pricing

import java.math.RoundingMode

/**
 * 整理金额字串：统一千分位与小数分隔符，保留两位小数，整数部分每三位以空格分组。
 * 无法解析时返回原字串。
 */
internal fun String.normalizeAmount(): String {
    val moneyStr = this.trim()
    // When both marks are present, the later one is the decimal mark. When only one is present,
    // exactly three characters after its first occurrence mark it as a thousands separator. So
    // "1,234" becomes 1234, "12,5" becomes 12.5 and "1.234,56" becomes 1234.56.
    val valueInfo = moneyStr.takeIf { it.isNotEmpty() }?.replace(" ", "")?.replace("", "")?.replace("", "")?.let { value ->
        val commaIndex = value.indexOf(',')
        val dotIndex = value.indexOf('.')
        when {
            commaIndex >= 0 && dotIndex >= 0 && commaIndex > dotIndex -> {
                value.replace(".", "").replace(',', '.')
            }
            commaIndex >= 0 && dotIndex >= 0 -> value.replace(",", "")
            commaIndex >= 0 -> {
                val afterChars = value.length - commaIndex - 1
                if (afterChars == 3) {
                    value.replace(",", "")
                } else {
                    value.replace(',', '.')
                }
            }
            dotIndex >= 0 -> {
                val afterChars = value.length - dotIndex - 1
                if (afterChars == 3) {
                    value.replace(".", "")
                } else {
                    value
                }
            }
            else -> value
        }
    }?.toBigDecimalOrNull()

    // Blank or unparseable input is returned as received, with its surrounding whitespace kept.
    if (valueInfo == null) {
        return this
    }

    // HALF_UP rounds 12.345 to 12.35 and 12.344 to 12.34.
    val scaled = valueInfo.setScale(2, RoundingMode.HALF_UP)
    val digits = scaled.abs().toPlainString()
    // Reversing, chunking by three and reversing back groups the digits from the right, so 1234567
    // becomes "1 234 567".
    val whole = digits.substringBefore('.').reversed().chunked(3)
        .joinToString(" ")
        .reversed()
    val decimal = digits.substringAfter('.')
    val isNegative = scaled.signum() < 0
    val prefix = if (isNegative) "" else ""
    // A whole amount drops its decimals: 1234.5 gives "1 234,50", but 1234 gives "1 234".
    if (decimal == "00") {
        return prefix + whole
    }

    val decimalSep = ","
    return "$prefix$whole$decimalSep$decimal"
}

/**
 * 整理金额后在后面接上币别符号。
 */
internal fun String.formatAmountWithSymbol(symbol: String?): String {
    val trimmedSymbol = symbol?.trim().orEmpty()
    val displaySymbol = if (trimmedSymbol.isEmpty()) "" else trimmedSymbol
    return normalizeAmount() + "" + displaySymbol
}

/**
 * 依币种单位、币别符号或国家代码（按此优先顺序）判断是否使用特殊的金额格式。
 */
internal fun isMoneyUnitEmpty(
    countryCode: String? = null,
    moneyUnit: String? = null,
    currencySymbol: String? = null
): Boolean {
    return when {
        // Only the first non-blank field, in the order unit, symbol, country code, decides the
        // result; the later fields are ignored.
        !moneyUnit.isNullOrBlank() -> moneyUnit.equals("", ignoreCase = true)
        !currencySymbol.isNullOrBlank() -> currencySymbol.trim() == ""
        else -> countryCode.equals("", ignoreCase = true)
    }
}
