package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase

/**
 * Kind 0 ignores its argument; any other kind reads a conversation's latest message.
 */
class MainScreenNavRoutes(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // Slides out by the full height over 300 ms.
            0 -> slideOutVertically(animationSpec = tween(300)) { it }
            else -> {
                // Non-zero kinds need a ConversationCase or the cast throws.
                val cc = value as ConversationCase
                cc.latestMessage
            }
        }
    }
}
