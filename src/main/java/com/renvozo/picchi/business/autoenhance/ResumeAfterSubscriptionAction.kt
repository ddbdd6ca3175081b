/*
 * Passes the still-present blocked conversations to submit with force = true. The given scope
 * receives any follow-up submit or deferred progress publish.
 */
package com.renvozo.picchi.business.autoenhance

import app.editmessage.Conversation
import kotlinx.coroutines.CoroutineScope

/** 订阅成功后以 force 方式重新提交，额度仍不足时按失败结束，不再弹出订阅引导。 */
internal class ResumeAfterSubscriptionAction(
    private val viewModel: AutoEnhanceViewModel,
    private val conversations: List<Conversation>,
) {
    /** 订阅成功后重新提交同一批会话的自动简修任务。 */
    suspend fun run(scope: CoroutineScope) {
        viewModel.submit(conversations, scope, force = true)
    }
}
