/*
 * Callback for a fire-and-forget cancel request that only logs the outcome: failures with their
 * IOException, replies with the task id and HTTP status. The response is closed so its body is
 * released.
 */
package com.renvozo.library.mtaigc.aigc

import java.io.IOException
import aigc.MtAigcLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CancelCallback(private val taskId: String) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (MtAigcLog.enabled) {
            MtAigcLog.logError(" cancel fail, task_id =  " + taskId + " , error : ", e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (MtAigcLog.enabled) {
            MtAigcLog.debugWithTag(
                " cancel success, task_id : ",
                taskId + " , responseCode = " + response.code
            )
        }
        response.close()
    }
}
