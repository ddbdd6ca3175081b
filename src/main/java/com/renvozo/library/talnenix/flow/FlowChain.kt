/*
 * Holds FlowHandlers in insertion order. process calls only the first handler's process, so an
 * empty chain throws NoSuchElementException.
 */
package com.renvozo.library.talnenix.flow

import java.util.LinkedList

class FlowChain<Request> {
    private val flowList = LinkedList<FlowHandler<Request>>()

    fun addFlow(subFlow: FlowHandler<Request>) {
        flowList.add(subFlow)
    }

    fun process(request: Request) {
        flows.first().process(request)
    }

    val flows: MutableList<FlowHandler<Request>>
        get() = flowList
}
