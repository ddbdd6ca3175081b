/*
 * Decides how the current buyer is identified for subscription calls, and returns cached VIP info
 * or contracts only when they were stored for that same buyer. Two rules build BuyerParams: the
 * property serves contracts and the function serves VIP info, and they differ only in the
 * rights-to-uid check. buildBuyerParams turns the gid choice into a buyer type and id. Each cache
 * read compares the stored type and id against freshly built params.
 */
package app.subscription

import com.renvozo.library.analytics.gid.GidServer
import com.renvozo.library.talnenix.bean.GetValidContractData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import lanvebex.account.AccountProvider

object AccountsUtil {
    /**
     * Read through getCachedVipInfo, which returns it only when the stored buyer matches the
     * current one.
     */
    var vipCache: VipInfoStore? = null

    var contractCache: ContractStore? = null

    /**
     * Recomputed on every access: it uses the gid only on a non-domestic Google subscription
     * channel when no account is logged in.
     */
    val currentBuyerParams: BuyerParams
        get() = buildBuyerParams(
            useGid =
                RuntimeInfo.isGoogleSubChannel
                        && !RuntimeInfo.isDomesticGoogleChannel &&
                        !AccountProvider.getInstance().isLoggedIn()
        )

    /**
     * Same as currentBuyerParams, except that on such a channel it also uses the gid for a
     * logged-in user when googleSupportsRightsToUid is false.
     */
    fun currentGoogleBuyerParams(): BuyerParams {
        return buildBuyerParams(
            useGid = RuntimeInfo.isGoogleSubChannel &&
                    (!RuntimeInfo.isDomesticGoogleChannel) && (
                    !RuntimeInfo.googleSupportsRightsToUid ||
                            !AccountProvider.getInstance().isLoggedIn()
                    ),
        )
    }

    // Buyer type 2 identifies the buyer by device gid, type 1 by the account
    fun buildBuyerParams(useGid: Boolean): BuyerParams {
        val buyerType = if (useGid) 2 else 1
        val buyerId =
            if (useGid) {
                try {
                    // Prefers the runtime gid when it is non-empty, otherwise asks GidServer; any
                    // throwable is logged and gives an empty buyer id.
                    RuntimeInfo.gid?.takeUnless(String::isEmpty) ?: GidServer.getGid(
                        RuntimeInfo.applicationContext
                    ).orEmpty()
                } catch (throwable: Throwable) {
                    SSLog.d("AccountsBaseUtil", "gid-err:$throwable")
                    ""
                }
            } else {
                AccountProvider.getInstance().getUid()
            }
        return BuyerParams(
            buyerType = buyerType,
            buyerId = buyerId,
            isGoogleChannel = RuntimeInfo.isGoogleSubChannel
        )
    }

    fun getCachedVipInfo(): VipInfoByEntranceData? {
        val parms = currentGoogleBuyerParams()
        // Only type and id are compared, not isGoogleChannel, so a store whose type and id match
        // is returned whatever channel flag it holds.
        return vipCache?.takeIf {
            it.buyerParams.buyerType == parms.buyerType &&
                    it.buyerParams.buyerId == parms.buyerId
        }?.vipInfo
    }

    fun getCachedContract(): GetValidContractData.ListData? {
        val buyerParams = currentBuyerParams
        val cache = contractCache
        // Null when nothing is cached or the cached buyer differs from the current one, e.g. after
        // a login switches the buyer from type 2 with a gid to type 1 with a uid.
        return if (cache != null &&
            cache.buyerParams.buyerType == buyerParams.buyerType &&
            cache.buyerParams.buyerId == buyerParams.buyerId
        ) {
            cache.contract
        } else {
            null
        }
    }

    data class ContractStore(
        val buyerParams: BuyerParams,
        val contract: GetValidContractData.ListData
    )

    data class VipInfoStore(
        val buyerParams: BuyerParams,
        val vipInfo: VipInfoByEntranceData
    )
}
