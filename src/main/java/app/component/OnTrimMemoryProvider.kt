/*
 * Declares a contract for adding and removing listeners that receive an Int.
 */
package app.component

import androidx.core.util.Consumer

interface OnTrimMemoryProvider {
    fun addOnTrimMemoryListener(listener: Consumer<Int>)

    fun removeOnTrimMemoryListener(listener: Consumer<Int>)
}
