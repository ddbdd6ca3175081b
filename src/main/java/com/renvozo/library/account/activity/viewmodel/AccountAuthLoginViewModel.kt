/*
 * Sends a QR code to the model's scanQrCode call, and the three methods differ only in the second
 * argument they pass. The first two expose the model's result to observers as LiveData.
 * cancelLogin fires its request and returns nothing.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.renvozo.library.account.activity.model.AccountAuthModel
import com.renvozo.library.account.bean.AccountApiResult
import com.renvozo.library.account.bean.AccountQrCodeResult

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AccountAuthLoginViewModel(application: Application) : BaseViewModel(application){

    private val authModel = AccountAuthModel(application)

    fun scanQrCode(qrCode: String): LiveData<AccountApiResult<AccountQrCodeResult>> {
        // The liveData builder runs the model call once the returned LiveData gets an active
        // observer, and each call to this method makes a new LiveData and so a new request.
        return liveData {
            emit(authModel.scanQrCode(qrCode, "1"))
        }
    }

    fun authLogin(qrCode: String): LiveData<AccountApiResult<AccountQrCodeResult>> {
        return liveData {
            emit(authModel.scanQrCode(qrCode, "3"))
        }
    }

    fun cancelLogin(qrCode: String) {
        // GlobalScope keeps this request running after the view model is cleared, and the model's
        // result is discarded.
        GlobalScope.launch {
            authModel.scanQrCode(qrCode, "2")
        }
    }
}
