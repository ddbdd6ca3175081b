/*
 * Loads the choices for a city picker. `initialize` fetches either China's city codes or the
 * country list through `AccountCommonModel` in `viewModelScope`, and emits the result into a new
 * LiveData that it returns. A single result is treated as a `Country` and stored in `country`, and
 * its provinces are emitted instead. An empty result shows only a centred error toast and emits
 * nothing.
 */
package com.renvozo.library.account.city.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import com.renvozo.library.account.activity.model.AccountCommonModel
import com.renvozo.library.account.city.util.AccountSdkPlace
import kotlinx.coroutines.launch

internal class ChooseCityViewModel(application: Application) : AndroidViewModel(application) {
    var country: AccountSdkPlace.Country? = null
    var province: AccountSdkPlace.Province? = null
    var city: AccountSdkPlace.City? = null

    val accountSdkPlaceLiveData = MutableLiveData<AccountSdkPlace>()
    private val accountCommonModel = AccountCommonModel(application)

    fun initialize(baseAccountSdkActivity: BaseAccountSdkActivity, chinaOnly: Boolean)
            : LiveData<List<Any>> {
        // Each call creates and returns a separate LiveData, so callers must observe the returned
        // object; `initialize` never writes `accountSdkPlaceLiveData`.
        val liveData = MutableLiveData<List<Any>>()
        viewModelScope.launch {
            val result = if (chinaOnly) {
                accountCommonModel.getAppChinaCityCode()
            } else {
                accountCommonModel.getCountryCode()
            }
            when (result.size) {
                0 -> {
                    baseAccountSdkActivity.toastOnUIThreadCenter(
                        baseAccountSdkActivity.getString(R.string.accountsdk_login_request_error)
                    )
                }
                1 -> {
                    // 只有一个国家时直接展示其省份
                    country = result[0] as AccountSdkPlace.Country
                    liveData.value = country!!.provinces
                }
                else -> {
                    liveData.value = result
                }
            }
        }
        return liveData
    }
}
