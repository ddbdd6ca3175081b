package com.renvozo.picchi.businessv2.main.project

/**
 * Implements Function1 so it can be passed wherever a one-argument event callback is expected.
 */
class ProjectEventListener(@JvmField val manager: ProjectManagerCase) :
    Function1<VisualPrecheckPartialRejectionEvent, Unit> {

    // Forwards the event to the manager's dispatcher.
    override fun invoke(event: VisualPrecheckPartialRejectionEvent) {
        manager.eventDispatcher.dispatch(event)
    }
}
