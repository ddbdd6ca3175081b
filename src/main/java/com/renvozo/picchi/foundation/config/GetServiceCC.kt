/*
 * Asks HttpApi for the service CC on the IO dispatcher and logs the raw result. It then reports to
 * the initializer's onServiceCcReady callback. On success it passes a ServiceCcInfo built from the
 * response's type and countryCode. On an error result it passes null. If no initializer is set,
 * nothing is reported.
 */
package com.renvozo.picchi.foundation.config

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.http.HttpApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object GetServiceCC{
    suspend fun fetchServiceCc() = withContext(Dispatchers.IO) {
        val result = HttpApi.getServiceCc()
        PicchiLogger.i("ServiceCC", "GetServiceCCCase: $result")
        when (result) {
            is OperationResult.SuccessResult2 -> {
                Picchi.initializer?.onServiceCcReady(
                    ServiceCcInfo(
                        result.data.type,
                        result.data.countryCode
                    )
                )
            }
            is OperationResult.ErrorResult -> {
                Picchi.initializer?.onServiceCcReady(null)
            }
        }
    }
}
