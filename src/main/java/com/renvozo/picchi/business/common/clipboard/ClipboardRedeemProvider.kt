package com.renvozo.picchi.business.common.clipboard

import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.foundation.http.new_.function.ClipboardRedeemApi

/**
 * The server side of the clipboard creator-code flow (MainCase.clipboardRedeemProvider): checks a
 * code and redeems it through ClipboardRedeemApi. ClipboardRedeemKmmUseCase turns the results
 * into UI states.
 */
class ClipboardRedeemProvider {
    suspend fun checkClipboardCode(code: String): OperationResult<*> =
        ClipboardRedeemApi.checkInfluencerCode(code)

    suspend fun redeemClipboardCode(code: String): OperationResult<*> =
        ClipboardRedeemApi.redeemInfluencerCode(code)
}
