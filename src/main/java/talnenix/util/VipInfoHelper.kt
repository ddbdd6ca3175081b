/*
 * Derives VIP facts from a nullable VipInfo, where null means not VIP, no identity texts and an
 * invalid time of 0. The VipInfoHelper object only forwards to these top-level functions.
 */
package talnenix.util

import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import lanvebex.account.AccountProvider

fun getMultiLevelIdentityTexts(bean: VipInfoByEntranceData.VipInfo?): List<String> {
    // Texts are trimmed and blank ones dropped, and a null list gives an empty result.
    return bean?.multi_level_user_identity_text?.map { it.trim() }?.filter { it.isNotEmpty() }
        .orEmpty()
}

fun getInvalidTime(bean: VipInfoByEntranceData.VipInfo?): Long {
    return bean?.invalid_time ?: 0
}

fun hasQuestionMark(bean: VipInfoByEntranceData.VipInfo?): Boolean {
    // The question mark shows only when the flag is true and at least one non-blank identity text
    // remains.
    return bean?.question_mark_flag == true && getMultiLevelIdentityTexts(bean).isNotEmpty()
}

// 0: vip, 1: expired while logged in, 2: otherwise
fun getVipStatus(bean: VipInfoByEntranceData.VipInfo?): Int {
    return when {
        isVip(bean) -> 0
        // isVip is checked first, so a VIP whose invalid_time has passed still gets 0; status 1
        // needs a positive invalid_time earlier than the current epoch milliseconds and a
        // logged-in account.
        bean != null && bean.invalid_time > 0 && bean.invalid_time < System.currentTimeMillis() && AccountProvider.getInstance()
            .isLoggedIn() -> 1

        else -> 2
    }
}

fun isVip(bean: VipInfoByEntranceData.VipInfo?): Boolean {
    return true == bean?.is_vip
}

/** The callers' `VipInfoHelper.x(...)` form of the functions above (same behaviour). */
object VipInfoHelper {
    @JvmStatic
    fun isVip(bean: VipInfoByEntranceData.VipInfo?): Boolean = talnenix.util.isVip(bean)

    @JvmStatic
    fun getVipStatus(bean: VipInfoByEntranceData.VipInfo?): Int = talnenix.util.getVipStatus(bean)

    /** Same as [getVipStatus] (0: vip, 1: expired while logged in, 2: otherwise). */
    @JvmStatic
    fun getVipType(bean: VipInfoByEntranceData.VipInfo?): Int = talnenix.util.getVipStatus(bean)
}
