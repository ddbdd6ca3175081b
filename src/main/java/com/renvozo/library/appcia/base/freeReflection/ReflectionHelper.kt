/*
 * Calls Reflection.unseal at most until it first succeeds, with the check and the call under a
 * lock, and caches whether it returned 0 in a volatile flag. unsealAll is the cached entry point,
 * while unseal makes the call every time unless forbidUnseal is set.
 */
package com.renvozo.library.appcia.base.freeReflection

import com.renvozo.library.appcia.base.log.AppCIALog

object ReflectionHelper {
    @Volatile
    var isUnsealSuccess = false
    /**
     * The list passed to Reflection.unseal by unsealAll.
     */
    private val methodSignatures: ArrayList<String> = arrayListOf("L")
    var forbidUnseal = false

    fun unsealAll(): Boolean {
        synchronized(this) {
            if (isUnsealSuccess) return true
            else {
                // A failed attempt leaves the flag false, so the next unsealAll call tries again
                // instead of caching the failure.
                isUnsealSuccess = unseal(methodSignatures) == 0
            }
        }
        return isUnsealSuccess
    }

    fun unseal(methodsSignatures: List<String>): Int {
        // When forbidden this returns a non-zero value, so unsealAll does not count it as success.
        if (forbidUnseal) {
            AppCIALog.d1("us", "not supported")
            return -1
        }
        return Reflection.unseal(methodsSignatures)
    }
}
