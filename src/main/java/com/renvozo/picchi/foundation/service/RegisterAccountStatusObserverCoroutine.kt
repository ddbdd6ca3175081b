/*
 * Subscribes AccountStatusCollector to the account action flow, so each emitted action refreshes
 * the TalneNix credentials.
 */
package com.renvozo.picchi.foundation.service

import account.AccountActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

/**
 * 注册账号系统状态变化监听
 */
internal class RegisterAccountStatusObserverCoroutine(
    private val flow: SharedFlow<AccountActions>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Collecting a SharedFlow never completes normally, so this suspends until cancelled.
        flow.collect(AccountStatusCollector)
    }
}
