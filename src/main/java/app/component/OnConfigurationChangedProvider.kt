/*
 * Declares a contract for objects that let callers add and remove listeners which receive a
 * Configuration.
 */
package app.component

import android.content.res.Configuration
import androidx.core.util.Consumer

interface OnConfigurationChangedProvider {
    fun addOnConfigurationChangedListener(listener: Consumer<Configuration>)

    fun removeOnConfigurationChangedListener(listener: Consumer<Configuration>)
}
