/*
 * Holds one shared IO scope whose SupervisorJob keeps a failing child from cancelling the others.
 */
package com.renvozo.picchi.foundation.initial.initializers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object CoroutineScopeHolder {

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

}
