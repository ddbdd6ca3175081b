/*
 * Holds a request callback strongly, or through a weak reference when the callback asks for one,
 * and returns whichever is set.
 */
package com.renvozo.library.talnenix.core.unified

import com.renvozo.library.talnenix.TalneNix
import java.lang.ref.WeakReference

internal class UnifiedPayCallbackHolder<T>(
    callback: TalneNix.RequestCallback<T>?,
) {
    private val strongCallback: TalneNix.RequestCallback<T>? =
        callback?.takeIf { !it.isWeakReferenceCallBack() }

    private val weakCallback: WeakReference<TalneNix.RequestCallback<T>>? =
        callback?.takeIf { it.isWeakReferenceCallBack() }?.let { WeakReference(it) }

    fun get(): TalneNix.RequestCallback<T>? {
        // Null once a weakly held callback has been collected, or when none was given.
        return strongCallback ?: weakCallback?.get()
    }
}
