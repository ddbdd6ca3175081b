/*
 * Acts as a dialog action that hands its stored progress-check result to the request callback
 * whenever the dialog runs it.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ProgressCheckData
import paydialog.PayDialogHelper

class ProgressCallbackTask(val callback: TalneNix.RequestCallback<ProgressCheckData>, val progressData: ProgressCheckData) : PayDialogHelper.Action {
    override fun run() {
        callback.onCallback(progressData)
    }
}
