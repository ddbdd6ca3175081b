/*
 * Turns a clipboard influencer code into UI states through two calls:
 * checkClipboardRedeemEligibility asks the clipboard redeem provider on Picchi.mainCase whether
 * the code qualifies, and returns a popup, ended or failure state. redeemClipboardToken redeems
 * the code and returns a success, ended or failure state. Both methods branch on the provider's
 * OperationResult. A success whose data has an unexpected type becomes a failure, and error codes
 * are sorted into a few fixed cases. The class keeps no state, and its localized text comes from
 * the shared app context.
 */
package com.renvozo.picchi.business.common.clipboard

import appcontext.AppContextHolder
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.foundation.util.NetworkMonitor
import app.influencer.InfluencerCodeCheckRes
import app.influencer.InfluencerCodeRedeemRes

internal class ClipboardRedeemKmmUseCase {
    /**
     * On success the popup text comes straight from the server response. Among the error branches,
     * only the exhausted case uses local strings; every other failure carries the server message
     * or none.
     */
    suspend fun checkClipboardRedeemEligibility(code: String): ClipboardRedeemCheckState {
        val provider = Picchi.mainCase.clipboardRedeemProvider
        val result = provider.checkClipboardCode(code)

        return when (result) {
            is OperationResult.SuccessResult2<*> -> {
                // A payload of another type is marked transient, the same as a network error,
                // rather than permanent.
                val data = result.data as? InfluencerCodeCheckRes
                    ?: return ClipboardRedeemCheckState.CheckFailure(isTransient = true)
                ClipboardRedeemCheckState.CheckShowPopup(
                    content = ClipboardRedeemPopupContent(
                        title = data.title,
                        subtitle = data.subtitle,
                    )
                )
            }

            is OperationResult.ErrorResult -> {
                // An empty message becomes null, so a failure carries either real text or nothing;
                // for example, a message of "" yields message = null.
                val errorMessage = result.message?.takeIf { it.isNotEmpty() }
                when (result.errorCode) {
                    ErrorCode.INFLUENCER_CODE_EXHAUSTED -> {
                        ClipboardRedeemCheckState.CheckEnded(
                            content = ClipboardRedeemPopupContent(
                                title = AppContextHolder.context
                                    .getString(R.string.picchi_clipboard_redeem_exhausted_title),
                                subtitle = AppContextHolder.context
                                    .getString(R.string.picchi_clipboard_redeem_exhausted_subtitle),
                            )
                        )
                    }

                    // Network errors and unexpected API errors are flagged transient. Every other
                    // code, including an already-redeemed one, falls to the non-transient branch
                    // below.
                    ErrorCode.NETWORK_ERROR,
                    ErrorCode.API_UNEXPECTED_ERROR -> {
                        ClipboardRedeemCheckState.CheckFailure(isTransient = true, message = errorMessage)
                    }

                    else -> {
                        ClipboardRedeemCheckState.CheckFailure(isTransient = false, message = errorMessage)
                    }
                }
            }
        }
    }

    /**
     * Unlike the check, every failure message set here is a local string, and the server's message
     * is never read.
     */
    suspend fun redeemClipboardToken(code: String): ClipboardRedeemResultState {
        // When offline, this returns before calling the provider, with the same toast text as a
        // NETWORK_ERROR reply.
        if (!NetworkMonitor.isNetworkAvailable()) {
            val message =
                AppContextHolder.context.getString(R.string.picchi_clipboard_redeem_toast_network_failed)
            return ClipboardRedeemResultState.ResultFailure(message = message)
        }

        val provider = Picchi.mainCase.clipboardRedeemProvider
        val result = provider.redeemClipboardCode(code)

        return when (result) {
            is OperationResult.SuccessResult2<*> -> {
                // A payload of another type fails without a message being set here.
                val data = result.data as? InfluencerCodeRedeemRes ?: return ClipboardRedeemResultState.ResultFailure()
                // A correctly typed reply with success false is also a failure, separate from the
                // error branches below.
                if (data.success) {
                    ClipboardRedeemResultState.ResultSuccess(
                        content = ClipboardRedeemPopupContent(
                            title = AppContextHolder.context.getString(R.string.picchi_clipboard_redeem_success_title),
                            subtitle = AppContextHolder.context
                                .getString(R.string.picchi_clipboard_redeem_success_subtitle),
                        )
                    )
                } else {
                    ClipboardRedeemResultState.ResultFailure()
                }
            }

            is OperationResult.ErrorResult -> {
                when (result.errorCode) {
                    // An exhausted code ends the flow with the same title and subtitle that the
                    // check step shows.
                    ErrorCode.INFLUENCER_CODE_EXHAUSTED -> {
                        ClipboardRedeemResultState.ResultEnded(
                            content = ClipboardRedeemPopupContent(
                                title = AppContextHolder.context.getString(R.string.picchi_clipboard_redeem_exhausted_title),
                                subtitle = AppContextHolder.context
                                    .getString(R.string.picchi_clipboard_redeem_exhausted_subtitle),
                            )
                        )
                    }

                    ErrorCode.NETWORK_ERROR -> {
                        ClipboardRedeemResultState.ResultFailure(
                            message = AppContextHolder.context
                                .getString(R.string.picchi_clipboard_redeem_toast_network_failed)
                        )
                    }

                    ErrorCode.INFLUENCER_CODE_ALREADY_REDEEMED -> {
                        ClipboardRedeemResultState.ResultFailure(
                            message = AppContextHolder.context
                                .getString(R.string.picchi_clipboard_redeem_toast_already_used)
                        )
                    }

                    else -> {
                        // API_UNEXPECTED_ERROR lands here as well, whereas the check step groups
                        // it with network errors.
                        ClipboardRedeemResultState.ResultFailure(
                            message = AppContextHolder.context
                                .getString(R.string.picchi_clipboard_redeem_toast_failed)
                        )
                    }
                }
            }
        }
    }
}
