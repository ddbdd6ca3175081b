package com.renvozo.library.mtaigc.aigc

import java.io.IOException
import aigc.MtAigcLog
import http.body.C_2
import http.body.d_2
import http.body.e_2

/**
 * Callback for the cancel request. Both outcomes are only logged, so a failed cancel never reaches
 * the caller.
 */
class CancelCallback(private val taskId: String) : e_2 {
    override fun onFailure(call: d_2, e: IOException) {
        if (MtAigcLog.enabled) {
            MtAigcLog.logError(" cancel fail, task_id =  " + taskId + " , error : ", e)
        }
    }

    override fun onResponse(call: d_2, response: C_2) {
        if (MtAigcLog.enabled) {
            MtAigcLog.debugWithTag(
                " cancel success, task_id : ",
                taskId + " , responseCode = " + response.d
            )
        }
    }
}
