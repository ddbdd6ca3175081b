/*
 * Turns progress-check results into ApiCallback events posted to the main thread. On both the
 * success and failure paths it then resets the helper's shared runningTaskCount to zero.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.ProgressCheckData

class ProgressCheckCallback(val listener: ApiCallback<ProgressCheckData>) : TalneNix.RequestCallback<ProgressCheckData> {
    override fun onCallback(data: ProgressCheckData) {
        // onComplete is always queued first, ahead of any outcome callback.
        LanveBexApiHelper.mainThreadPost(true) { listener.onComplete() }
        // A delivery_status of 1 means success. Otherwise, resume set to true posts no outcome at
        // all, only onComplete, and resume set to false posts error 30010.
        if (data.delivery_status == 1) {
            LanveBexApiHelper.mainThreadPost(true) { listener.onSuccess(data) }
        } else if (!data.resume) {
            LanveBexApiHelper.mainThreadPost(true) {
                listener.onError(ErrorData("30010", "progress is success, but not pay success"))
            }
        }
        LanveBexApiHelper.runningTaskCount = 0L
    }

    override fun onFailure(errorData: ErrorData) {
        LanveBexApiHelper.mainThreadPost(true) { listener.onComplete() }
        LanveBexApiHelper.mainThreadPost(true) { listener.onFailure(errorData) }
        LanveBexApiHelper.runningTaskCount = 0L
    }
}
