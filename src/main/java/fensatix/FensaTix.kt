package fensatix

import com.facebook.internal.instrument.InstrumentData
import core.AppContextHolder
import core.FeatureGate
import reporting.ErrorReporter
import java.util.Collections
import java.util.WeakHashMap

/**
 * Remembers objects that crashed, so that callers can check whether an object is shielded.
 */
public object FensaTix {
    @JvmField
    public var enabled = false

    // Held weakly, so shielded objects can still be garbage collected.
    @JvmField
    public val shieldedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    /**
     * Marks the object as shielded and, when the feature gate allows it, reports the throwable.
     */
    @JvmStatic
    public fun recordCrash(o: Any, e: Throwable?) {
        // While disabled, nothing is recorded or reported, so isShielded stays false.
        if (!enabled) {
            return
        }
        // The object is added before the gate check, so it is shielded even when reporting is off.
        shieldedObjects.add(o)
        // Makes sure the holder is initialized before the gate is read.
        AppContextHolder
        if (FeatureGate.isEnabled()) {
            ErrorReporter.report(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.FensaTix).save()
        }
    }

    @JvmStatic
    public fun isShielded(o: Any): Boolean {
        // The WeakHashMap compares by equals and hashCode, not identity.
        return shieldedObjects.contains(o)
    }
}
