/*
 * Dispatches one untyped argument by mode: 0 checks an exit record for an abnormal-kill match, 1
 * passes "projectv2" to an emitter, and any other mode returns a message id.
 */
package com.renvozo.library.appcia.crash.utils

import app.editmessage.AgentMessage

class MultiModeFunction1(val mode: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?) = when(mode) {
        0 -> AppExitInfoSelectionPolicy.abnormalKillMatch(p1 as AppExitInfoRecord)
        1 -> {
            val emit = p1 as (String) -> Unit
            emit("projectv2")
            Unit
        }
        else -> (p1 as AgentMessage).id
    }

}
