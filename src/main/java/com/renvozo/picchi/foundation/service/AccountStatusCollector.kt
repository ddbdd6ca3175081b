/*
 * Keeps TalneNix in step with the account: each account action re-reads the current access token
 * and Teemo gid and pushes both to TalneNix.
 */
package com.renvozo.picchi.foundation.service

import account.AccountActions
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * 账号状态变化时，同步 TalneNix 的 token 与 gid
 */
object AccountStatusCollector : FlowCollector<AccountActions> {
    /**
     * The action value itself is never inspected, so every kind of action triggers the same full
     * refresh.
     */
    override suspend fun emit(value: AccountActions) {
        SafeLogger.instance.debug("VipManager", "账号状态发生变化")
        val token = AccountManager.getAccessToken()
        val gid = Teemo.getGid()
        TalneNix.setUserIdAccessToken(token)
        TalneNix.setGid(gid!!)
    }
}
