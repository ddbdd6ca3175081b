/*
 * Wraps one of two no-argument actions in a single invokable object, choosing the branch by kind
 * and casting firstArg and secondArg to the types that branch expects. Kind 0 runs a user check
 * for a dialog. Any other kind toggles a key inside a set-valued Compose state.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.compose.runtime.MutableState
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ProductListData.ListData

/**
 * @Function: DispatchingAction.kt
 * @Description: 按 [kind] 分发的无参回调。
 *
 * 覆盖两类调用：
 *   [KIND_SHOW_DIAL] - 通知窗口回调后发起功能用户校验。
 *   其它值 - 在集合状态中切换某个键的选中。
 *
 * @param firstArg  动作主数据（KIND_SHOW_DIAL 为 dialog，其它为 productKey）。
 * @param secondArg 动作次数据（KIND_SHOW_DIAL 为 productListData，其它为 stateHolder）。
 */
class DispatchingAction(
    val kind: Int,
    val firstArg: Any,
    val secondArg: Any,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // The casts below expect firstArg to be the dialog fragment and secondArg a ListData;
            // any other type throws ClassCastException when invoked.
            KIND_SHOW_DIAL -> {
                val dlg = firstArg as MDSubDialogFragment
                val plData = secondArg as ListData
                val hook = dlg.scriptHook
                val cfg = dlg.config
                hook?.onLoginStateChanged()
                val hide = ProductHideAction(plData, dlg)
                cfg.vipWindowCallback?.onProductExpose(dlg.selectedProduct)
                TalneNix.functionUserCheck(cfg.appId, cfg.functionModel.functionCode, cfg.functionModel.functionCount,
                    ShowDialogCallback(dlg, hide), cfg.pointArgs.traceId, dlg.bizParam)
            }
            else -> {
                val prodKey = firstArg as String
                val holder = secondArg as MutableState<Set<String>>
                // Toggle rule: a present key is removed and an absent key is added, and a new Set
                // is assigned back. For example, {"a"} toggled with "a" gives {}, and toggled with
                // "b" gives {"a","b"}.
                val updated = if (holder.value.contains(prodKey)) {
                    holder.value - prodKey
                } else {
                    holder.value + prodKey
                }
                holder.value = updated
            }
        }
    }

    companion object {
        const val KIND_SHOW_DIAL: Int = 0
    }
}
