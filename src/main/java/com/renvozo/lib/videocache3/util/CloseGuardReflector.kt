/*
 * Looks up the four dalvik.system.CloseGuard methods by reflection once, in the companion's
 * initializer, and keeps them in companion fields. Each instance receives its own method handles
 * through the constructor and carries the guard object it works with in a mutable field.
 */
package com.renvozo.lib.videocache3.util

import java.lang.reflect.Method

/**
 * Holds reflective handles to dalvik.system.CloseGuard.
 */
internal class CloseGuardReflector(
    getMethod: Method,
    private val openMethod: Method,
    private val warnIfOpenMethod: Method,
    private val closeMethod: Method
) {

    var guard: Any? = null

    companion object {

        private var getGuardMethod: Method? = null
        private var openMethod: Method? = null
        private var warnIfOpenMethod: Method? = null
        private var closeMethod: Method? = null

        /**
         * The lookup runs once, the first time the companion is used. If the class or any one
         * method is missing, all four handles are reset to null together.
         */
        init {
            try {
                val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
                getGuardMethod = closeGuardClass.getMethod("get")
                openMethod = closeGuardClass.getMethod("open", String::class.java)
                warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
                closeMethod = closeGuardClass.getMethod("close")
            } catch (ignored: Exception) {

                getGuardMethod = null
                openMethod = null
                warnIfOpenMethod = null
                closeMethod = null
            }

        }
    }
}
