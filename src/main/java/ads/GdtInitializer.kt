/*
 * Initializes and starts the GDT action SDK under one lock, using volatile flags so that a
 * repeated call finishes only the steps still missing. Init runs once with a privacy controller.
 * Start runs once, and only when anidEnabled is true; the first start logs a START_APP action. A
 * missing SDK class disables this initializer for good, while any other failure leaves the flags
 * untouched so a later call can try again.
 */
package ads

import android.app.Application
import android.util.Log

import com.qq.gdt.action.ChannelType
import com.qq.gdt.action.GDTAction

import ad.convert.cache.MtdtLog

class GdtInitializer {
    /**
     * Set only after GDTAction.init returns; once it and gdtStarted are both true, every later
     * call returns at once.
     */
    @Volatile
    var gdtInited: Boolean = false

    @Volatile
    var gdtStarted: Boolean = false

    /**
     * Cleared when an SDK class cannot be found; while false, init returns without touching the
     * SDK.
     */
    @Volatile
    var enabled: Boolean = true

    /**
     * Stays true until the first successful start has logged START_APP, so that action is sent at
     * most once per instance.
     */
    @Volatile
    var firstLaunch = true

    val lock = Any()

    fun init(
        application: Application,
        anidEnabled: Boolean,
        actionSetID: String,
        appSecretKey: String,
        channel: String,
    ) {
        // Holding the lock serializes callers, so two threads cannot run init or start at the same
        // time.
        synchronized(lock) {
            if (!enabled) {
                if (3 >= MtdtLog.level) {
                    Log.println(Log.DEBUG, "MTDT", "gdt nc $enabled")
                }
                return
            }
            if (gdtInited && gdtStarted) {
                if (3 >= MtdtLog.level) {
                    Log.println(Log.DEBUG, "MTDT", "gdt done $gdtInited, $gdtStarted")
                }
                return
            }
            try {
                if (!gdtInited) {
                    GDTAction.setPrivateController(GdtPrivateController())
                    GDTAction.setAnidEnable(anidEnabled)
                    GDTAction.init(
                        application,
                        actionSetID,
                        appSecretKey,
                        ChannelType.CHANNEL_TENCENT,
                        channel
                    )

                    if (3 >= MtdtLog.level) {
                        Log.println(Log.DEBUG, "MTDT", "gdt i $firstLaunch")
                    }
                    gdtInited = true
                }
                // Start waits for anidEnabled: a call with false initializes only, and a later
                // call with true skips the init block because gdtInited is set, then starts.
                if (!gdtStarted && anidEnabled) {
                    GDTAction.setAnidEnable(true)
                    GDTAction.start()
                    gdtStarted = true
                    MtdtLog.log(3, "gdt s ${firstLaunch}")
                    MtdtLog.log(3, "gdt cs ${firstLaunch}")
                    if (firstLaunch) {
                        GDTAction.logAction("START_APP")
                        firstLaunch = false
                    }
                } else {
                    if (3 >= MtdtLog.level) {
                        Log.println(Log.DEBUG, "MTDT", "gdt sf $gdtStarted $anidEnabled")
                    }
                }
            } catch (e: ClassNotFoundException) {
                enabled = false
                if (3 >= MtdtLog.level) {
                    Log.println(Log.DEBUG, "MTDT", "gdt nc $e")
                }
            } catch (e: NoClassDefFoundError) {
                enabled = false
                if (3 >= MtdtLog.level) {
                    Log.println(Log.DEBUG, "MTDT", "gdt nc $e")
                }
            } catch (e: Throwable) {
                if (3 >= MtdtLog.level) {
                    Log.println(Log.DEBUG, "MTDT", "gdt i f $e")
                }
            }
        }
    }
}
