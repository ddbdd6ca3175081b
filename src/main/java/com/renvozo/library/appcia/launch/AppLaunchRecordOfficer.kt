/*
 * Adapts an AppLaunchRecorderImpl to the ApmReport contract under the name "Launch", forwarding
 * init, readiness and report calls to it. After the last upload it stops reporting ready and
 * releases the recorder.
 */
package com.renvozo.library.appcia.launch

import android.content.Context
import com.renvozo.library.appcia.base.cc.MTControlState
import com.renvozo.library.appcia.base.report.ApmReport
import com.renvozo.library.appcia.base.report.Secretary
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

class AppLaunchRecordOfficer(
    initConfig: Any,
    private val record: AppLaunchRecorderImpl,
    private val secretary: Secretary?
) : ApmReport<Any>(initConfig) {

    private val upLoadFinished = AtomicBoolean(false)

    init {
        record.registerCallback(secretary)
    }

    override fun getName(): String = "Launch"

    override fun isReady(): Boolean {
        // Once lastUploadFinish has run, this stays false whatever the recorder says, so no
        // further launch report is offered.
        return !upLoadFinished.get() && record.isReady
    }

    override fun lastUploadFinish() {
        upLoadFinished.set(true)
        record.release()
    }

    override fun onInit(context: Context, controlState: MTControlState) {
        record.onInit(context, controlState)
    }

    override fun report(): JSONObject {
        return record.report()
    }
}
