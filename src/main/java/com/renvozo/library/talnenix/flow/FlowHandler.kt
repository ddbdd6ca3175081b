package com.renvozo.library.talnenix.flow

/**
 * One step of a FlowChain. A step that is done removes itself from the chain and lets the chain
 * run the next one.
 */
interface FlowHandler<Request> {
    fun process(request: Request)
}
