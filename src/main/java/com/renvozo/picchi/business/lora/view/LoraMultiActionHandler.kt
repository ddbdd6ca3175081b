/*
 * Callback taking one untyped argument, where the roles of target, value0 and value depend on
 * kind. Kind 0 treats the argument as a LoraItemSnapshot and routes a restore action through
 * guardCreation. Any other kind passes a converted download status and a string to the argument's
 * a and g with indexes 0 and 1.
 */
package com.renvozo.picchi.business.lora.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.popup.StyleDnaCreationRetentionPopupItem
import com.renvozo.picchi.foundation.db.ProjectQueries
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import O0.e_2

class LoraMultiActionHandler(
    private val target: Any,
    private val kind: Int,
    private val value0: Any,
    private val value: Any
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val viewModel = target as LoraViewModel
                val context = value0 as Context
                val showWebView = value as MutableState<StyleDnaCreationRetentionPopupItem?>
                // The restore is wrapped in LoraSatisfactionAction kind 0, so restoreLoraItem with
                // the snapshot's taskId happens only when guardCreation invokes that action.
                guardCreation(viewModel, context, showWebView, LoraSatisfactionAction(viewModel, p1 as LoraItemSnapshot, 0))
            }
            else -> {
                val statement = p1 as e_2
                val newValue = target as ProjectQueries
                val newValue2 = value0 as ProjectDownloadStatus
                // The status is converted through the project adapter and then cast to Long; a
                // non-Long result throws ClassCastException.
                statement.a(0, newValue.projectAdapter.downloadStatusAdapter.b(newValue2) as Long)
                statement.g(1, value as String)
            }
        }
    }
}
