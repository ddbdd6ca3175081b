/*
 * Resumes the continuation only while it is active, so late or repeated values are dropped rather
 * than throwing.
 */
package com.renvozo.picchi.basic

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class StringResumer(val continuation: CancellableContinuation<String?>) {
    fun resume(value: String?) {
        if (continuation.isActive) {
            continuation.resume(value)
        }
    }
}
