package com.renvozo.library.appcia.base.freeReflection

/**
 * Stand-in for the free-reflection library (native, not served), which lifts Android's hidden-API
 * restrictions. Where this runs (the JVM under Robolectric) no such restriction exists, so there
 * is nothing to lift and every call succeeds (0).
 */
object Reflection {
    fun unseal(methodsSignatures: List<String>): Int = 0
}
