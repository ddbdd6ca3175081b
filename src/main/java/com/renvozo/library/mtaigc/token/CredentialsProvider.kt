/*
 * Supplies credentials for a request, preferring the tokenItem it was built with and otherwise a
 * local queue of fetched items. The queue is refilled through TokenManager.fetchToken only once
 * every queued item has expired, and a fetch that yields no items ends in an AigcException.
 */
package com.renvozo.library.mtaigc.token

import aigc.MtAigcLog
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcSession
import java.util.LinkedList

internal class CredentialsProvider(
    private val tokenItem: TokenItem,
    private val session: MtAigcSession,
    private val requestKey: String?,
    private val headers: Map<String, String>?,
) {
    private val pendingTokens = LinkedList<TokenItem>()

    fun acquireCredentials(): AigcCredentials? {
        if (TokenManager.isTokenValid(tokenItem)) {
            MtAigcLog.debugWithTag("MtAigcCredentials", "token is valid")
            return tokenItem.credentials
        }
        // Expired items are pruned from the head only; a valid head is never removed, so its
        // credentials are returned again on later calls until it expires.
        while (pendingTokens.isNotEmpty()) {
            if (TokenManager.isTokenValid(pendingTokens.first)) {
                break
            }
            MtAigcLog.debugWithTag("MtAigcCredentials", "remove expired token from queue")
            pendingTokens.removeFirst()
        }
        if (pendingTokens.isEmpty()) {
            TokenManager.fetchToken(session, headers, requestKey).apply {
                MtAigcLog.debugWithTag("MtAigcCredentials", "pull new token")
                pendingTokens.addAll(tokenItems)
            }
        }
        if (pendingTokens.isEmpty()) {
            throw AigcException(error = MtAigcError(errorCode = -2, errorMsg = "ak/sk not token to use"))
        }
        return pendingTokens.first.credentials
    }

}
