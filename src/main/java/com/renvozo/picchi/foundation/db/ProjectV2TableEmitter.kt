/*
 * Calls the given callback exactly once, with the string "projectv2".
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class ProjectV2TableEmitter : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(args: Function1<String, Unit>) {
        args("projectv2")
    }
}
