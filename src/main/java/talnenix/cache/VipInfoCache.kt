package talnenix.cache

import app.subscription.BuyerParams
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.utils.EnvUtils

/**
 * The last VIP state that a VIP-info request answered, with the buyer (account) it was asked for:
 * the pay window reads it after a payment to tell whether the state is still the same account's.
 */
object VipInfoCache {
    data class VipInfoStore(val key: BuyerParams, val data: VipInfoByEntranceData)

    @Volatile
    @JvmStatic
    var vipCache: VipInfoStore? = null

    /** The buyer the next request would be made for (the current account on the current channel). */
    @JvmStatic
    fun currentKey(): BuyerParams = BuyerParams(
        EnvUtils.getAccountType().toIntOrNull() ?: 1,
        EnvUtils.getAccountId(),
        RuntimeInfo.isGoogleSubChannel()
    )
}
