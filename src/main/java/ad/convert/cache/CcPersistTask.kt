/*
 * Compares the freshly fetched channel switch entries with the list cached in the app's files
 * directory, reports a status change for each channel whose open flag flipped, and then overwrites
 * the cache with the fetched list. Entries are paired by type. Per-channel SDK errors are caught,
 * so the loop and the final cache write still run.
 */
package ad.convert.cache

import android.app.Application
import android.text.TextUtils
import app.tracking.SdkEventReporter
import com.bytedance.ads.convert.config.BDConvertConfig
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.analytics.base.utils.IoUtil
import com.qq.gdt.action.ChannelType
import reporting.CCBean
import java.io.File

/**
 * Reports each channel whose switch differs from the stored list, then stores the online list.
 */
internal class CcPersistTask(
    val manager: ConvertManager,
    val application: Application,
    val onlineData: List<CCBean>
) : Runnable {
    override fun run() {
        // Reads with the same file name and size argument as the write at the end, so each run
        // compares against what the previous run stored.
        val cachedJson = IoUtil.mmapGetFileString(
            File(
                application.applicationContext.filesDir,
                "mtdt_cc_1744361979"
            ), 51200
        )

        // When toList yields null, old is empty, so nothing is reported and the online list is
        // simply stored.
        val old = GsonHelper.toList(cachedJson, CCBean::class.java).orEmpty()

        // An online channel with no cached entry of the same type, or a cached one no longer
        // online, triggers no report.
        for (new in onlineData) {
            for (cc in old) {
                if (TextUtils.equals(new.type, cc.type)) {
                    // Only a flipped open flag is reported; for example, cached jrtt open=false
                    // and online jrtt open=true reports true for jrtt.
                    if (new.open != cc.open) {
                        val newOpen = new.open
                        val channelName = new.type

                        when (channelName) {
                            "jrtt" -> {
                                // Errors are caught and logged at priority 3, so one channel's
                                // failure does not stop the loop or the cache write.
                                try {
                                    BDConvertConfig()
                                    SdkEventReporter.reportRequestStatus(newOpen, channelName)
                                } catch (e: Throwable) {
                                    MtdtLog.log(3, "" + e + " not s " + new.type)
                                }
                            }

                            "gdt" -> {
                                val gdtInitializer = manager.bridge.gdtInitializer
                                try {
                                    // A gdt change is reported only once its initializer has run;
                                    // otherwise it is only logged, and the cache is still
                                    // overwritten below.
                                    if (gdtInitializer.gdtInited) {
                                        val channelType = ChannelType.CHANNEL_UNKNOWN
                                        SdkEventReporter.reportRequestStatus(newOpen, channelName)
                                    } else {
                                        MtdtLog.log(
                                            3,
                                            "gdt nc " + gdtInitializer.gdtInited
                                        )
                                    }
                                } catch (e: Throwable) {
                                    MtdtLog.log(3, "" + e + " nc " + new.type)
                                }
                            }

                            else -> {
                                // Types other than jrtt and gdt are logged but not reported.
                                MtdtLog.log(3, "e not s " + new.type)
                            }
                        }
                    }
                    // Stops at the first cached entry with a matching type, so later duplicates of
                    // that type in the cache are ignored.
                    break
                }
            }
        }

        // Holding manager.lock keeps concurrent tasks from interleaving writes to the file; the
        // online list replaces the cache even if some reports failed.
        synchronized(manager.lock) {
            val newJson = GsonHelper.toString(onlineData)
            IoUtil.mmapSetFileString(
                File(
                    application.applicationContext.filesDir,
                    "mtdt_cc_1744361979"
                ),
                newJson,
                51200
            )
        }
    }
}
