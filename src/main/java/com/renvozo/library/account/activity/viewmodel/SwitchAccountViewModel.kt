/*
 * Loads the switchable accounts on the ViewModel's coroutine scope and hands them to the adapter,
 * whose list setter notifies the RecyclerView.
 */
package com.renvozo.library.account.activity.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.renvozo.library.account.activity.model.SwitchAccountModel
import kotlinx.coroutines.launch

class SwitchAccountViewModel(application: Application) : BaseViewModel(application) {

    private val switchAccountModel = SwitchAccountModel(application)

    /**
     * Must be assigned before the coroutine in getAvailableHistoryBeanList finishes; otherwise the
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: SwitchAccountAdapter

    /**
     * 获取可用用户列表
     */
    fun getAvailableHistoryBeanList(onlyShowVip: Boolean) {
        viewModelScope.launch {
            val list = switchAccountModel.getAvailableHistoryBeanList(onlyShowVip)

            // A null result leaves the adapter's current list untouched. Null entries are dropped
            // before the copy is handed over.
            list?.apply {
                adapter.list = ArrayList(this.filterNotNull())
            }
        }
    }
}
