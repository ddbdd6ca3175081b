/*
 * Shows a toast with the eliminate-limit tip, filling its format placeholder with the fixed value
 * "20".
 */
package com.renvozo.picchi.business.aldedex.usecase

import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import toast.ToastUtil

internal class EliminateRunEventBlock {
    suspend operator fun invoke() {
        ToastUtil.show(
            PicchiApplication.appContext.getString(R.string.picchi_native_eliminate_limit_tip, "20")
        )
    }
}
