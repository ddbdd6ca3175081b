/*
 * Works as a one-argument callback chosen by kind: kind 0 stores a Boolean under a debug
 * preference key and returns Unit; other kinds read a property.
 */
package com.renvozo.picchi.foundation.debug.dokit

import app.prefs.Prefs

class ConfigDebugCallback(val kind: Int) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        val i = this.kind
        if (i == 0) {
            val enabled = obj as Boolean
            Prefs.put("debugLoraTrainTestMode", enabled)
            return Unit
        }
        return (obj as androidx.navigation.e_2).c
    }
}
