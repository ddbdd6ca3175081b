/*
 * Suspends until the bubble config flow emits a list containing the destination's bubble id, then
 * returns that whole list.
 */
package com.renvozo.picchi.business.main.deeplink

import app.deeplink.Destination
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.main.resource.AgentBubbleV2Item
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * 等待AgentBubble列表进行跳转
 */
internal suspend fun CoroutineScope.AwaitAgentBubbleLambda(result: Destination): List<AgentBubbleV2Item> {
    // 跳转时，结合拉取气泡一起
    return Picchi.mainCase.agentResourceManager.bubbleConfigFlow.first {
        // The caller must pass a Destination.AgentBubble, or this cast throws on the first emitted
        // list.
        it.find { it.id == (result as Destination.AgentBubble).id  } != null
    }
}
