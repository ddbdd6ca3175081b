/*
 * Sends a QR-code scan result to the account service. It adds the code and a status to the common
 * request parameters, creates the API service for the current host, and runs the call through
 * handleHttpException, which yields an AccountApiResult.
 */
package com.renvozo.library.account.activity.model

import android.app.Application
import com.renvozo.library.account.api.AccountApiService
import com.renvozo.library.account.api.RetrofitService
import com.renvozo.library.account.api.handleHttpException
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountQrCodeResult
import com.renvozo.library.account.http.AccountSdkHttpUtils

class AccountAuthModel(private val application: Application) {

    suspend fun scanQrCode(qrCode: String, status: String): AccountApiResult<AccountQrCodeResult> {
        // The !! throws a NullPointerException if no common parameters are returned.
        val commonHttpParams = AccountSdkHttpUtils.getCommonHttpParams()!!.apply {
            put("qr_code", qrCode)
            put("status", status)
        }
        val apiService = ApiServiceFactory.createServiceForCurrentHost(RetrofitService,
            AccountApiService::class.java
        ) as AccountApiService
        return handleHttpException(application, "AccountCommonModel#scanQrCode", true) {
            apiService.scanQrCode(commonHttpParams)
        }
    }

}
