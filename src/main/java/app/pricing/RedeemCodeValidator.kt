/*
 * Validates a redeem code: empty codes fail, a missing redeem configuration lets any code pass,
 * and otherwise the whole code must match at least one prefix_regular pattern.
 */
package app.pricing

import com.renvozo.library.talnenix.core.config.RuntimeInfo
import java.util.regex.Pattern

object RedeemCodeValidator {

    val exemptCodes = setOf<String>(
        "B2014",
        "30001"
    )

    fun isRedeemCodeValid(redeem: String): Boolean {
        if (redeem.isEmpty()) {
            return false
        }

        // 未配置前缀规则时不做校验
        if (RuntimeInfo.getRedeemCode() == null) {
            return true
        }

        val prefixConfigs = RuntimeInfo.getRedeemCode()?.prefix_list ?: return false
        // Pattern.matches needs a full match; an empty prefix list gives false.
        val isValidRedeemCode: Boolean = prefixConfigs.any { prefix ->
            Pattern.matches(prefix.prefix_regular, redeem)
        }

        return isValidRedeemCode
    }

}
