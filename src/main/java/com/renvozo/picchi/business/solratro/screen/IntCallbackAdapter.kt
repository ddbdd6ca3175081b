/*
 * Adapts an Int-only callback to a (display state, Int) signature by ignoring the display state.
 */
package com.renvozo.picchi.business.solratro.screen

import agent.display.ConversationDisplayState

class IntCallbackAdapter(private val callback: (Int) -> Unit) : (ConversationDisplayState, Int) -> Unit {
    override fun invoke(p1: ConversationDisplayState, p2: Int) {
        callback(p2)
    }
}
