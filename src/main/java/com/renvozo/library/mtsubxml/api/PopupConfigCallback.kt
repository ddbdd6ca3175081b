/*
 * Forwards popup-config results unchanged to an ApiCallback: data goes to onSuccess and ErrorData
 * to onError. Neither path calls onComplete.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.PopupConfigData

internal class PopupConfigCallback(private val callback: ApiCallback<PopupConfigData>) :
    TalneNix.RequestCallback<PopupConfigData> {

    override fun onCallback(requestBody: PopupConfigData) {
        callback.onSuccess(requestBody)
    }

    override fun onFailure(error: ErrorData) {
        callback.onError(error)
    }
}
