/*
 * Refreshes the product lists of several tabs at once. Each refresh target gets one async job that
 * fetches its list, and each outcome is wrapped with its tab type and biz code; all jobs are
 * awaited before the code switches to the main dispatcher. If the tab the fragment currently shows
 * got no data, the loading dialog is dismissed, a network-error toast is shown and every failure
 * is logged. Otherwise each tab that got data is cached through the presenter, and the current
 * tab's adapter is reloaded with the retained selection. The optional red packet animation then
 * runs, the loading dialog is dismissed and onSuccess is called.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.R as TalneNixResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * 刷新所有 Tab 的商品列表
 * 用 async 并发请求各 Tab，完成后在主线程更新界面
 */
internal suspend fun CoroutineScope.refreshAllTabs(
    refreshTargets: List<LanveBexDialogPresenter.TabRefreshTarget>,
    presenter: LanveBexDialogPresenter,
    isShowRedPacketAnimation: Boolean,
    onSuccess: (() -> Unit)?,
    retainedSelectedProductId: String,
) {
    // awaitAll returns results in the same order as refreshTargets: targets [A, B] give [resultA,
    // resultB] even if B finishes first.
    val refreshResults = refreshTargets.map { target ->
        async {
            // runCatching turns any exception from a fetch into a failed Result, so one tab
            // failing does not make awaitAll throw or cancel the other jobs.
            val result = runCatching {
                presenter.fetchRefreshedProductList(
                    target.bizCode,
                    target.categoryType,
                    isShowRedPacketAnimation,
                )
            }
            LanveBexDialogPresenter.TabRefreshResult(
                tabType = target.tabType,
                bizCode = target.bizCode,
                result = result,
            )
        }
    }.awaitAll()
    // Adapter, dialog and toast work runs on the main dispatcher, and only after every fetch has
    // finished.
    withContext(Dispatchers.Main) {
        // 检查结果：当前 Tab 没有拿到数据时，记录错误信息并提示网络错误
        val currentTabData =
            refreshResults.firstOrNull {
                // Only the tab matching realCurrentTabType decides the outcome. If no target has
                // that tab type, or its fetch failed or returned null, the whole refresh is
                // treated as failed, even when other tabs succeeded.
                it.tabType == presenter.fragment.realCurrentTabType
            }?.result?.getOrNull()

        if (currentTabData == null) {
            // 关闭 loading dialog
            val activity = presenter.activity

            // The dialog is looked up by tag first; the static instance is used only when the tag
            // lookup finds no LanveBexLoadingDialog.
            val existingFragment =
                activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")

            if (activity != null && existingFragment != null && existingFragment is LanveBexLoadingDialog) {
                com.renvozo.library.talnenix.core.log.SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                existingFragment.dismissAllowingStateLoss()
            } else if (LanveBexLoadingDialog.instance != null) {
                com.renvozo.library.talnenix.core.log.SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                LanveBexLoadingDialog.instance?.dismissAllowingStateLoss()
            } else {
                com.renvozo.library.talnenix.core.log.SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
            }
            // 并且提示网络错误
            presenter.showToastRes(TalneNixResources.string.talnenix_vip__vip_sub_network_error)
            // 记录异常
            refreshResults.forEach { r ->
                val exception = r.result.exceptionOrNull()
                // On this path only failures are logged, and tabs that did succeed are not cached.
                exception?.let {
                    com.renvozo.library.talnenix.core.log.SSLog.e(
                        "LanveBexDialogPresenter",
                        it,
                        "reloadAllTabProductLists failed, tabType=${r.tabType}, bizCode=${r.bizCode}"
                    )
                }
            }
        } else {
            // 缓存所有拿到数据的 Tab，当前 Tab 同时更新列表
            refreshResults.forEach { tabResult ->
                val data = tabResult.result.getOrNull()
                // A failed tab is logged and skipped, and the remaining tabs are still cached.
                if (data != null) {
                    val isCurrentTab = tabResult.tabType == presenter.fragment.realCurrentTabType
                    // The selection index is looked up in the data returned by cacheProductLists,
                    // not in the raw response.
                    val processedData = presenter.cacheProductLists(tabResult.tabType, data)
                    if (isCurrentTab) {
                        presenter.productAdapter?.let { adapter ->
                            val selectIndex = LanveBexDialogPresenter.findProductIndex(
                                retainedSelectedProductId,
                                processedData.data
                            )
                            adapter.updateProductList(
                                data = processedData,
                                selectIndex = selectIndex,
                            )
                        }
                    }
                } else {
                    com.renvozo.library.talnenix.core.log.SSLog.e(
                        "LanveBexDialogPresenter",
                        tabResult.result.exceptionOrNull(),
                        "reloadAllTabProductLists failed, tabType=${tabResult.tabType}, bizCode=${tabResult.bizCode}"
                    )
                }
            }
            // The full notify runs even when no adapter update happened in the loop.
            presenter.productAdapter?.notifyDataSetChanged()
            if (isShowRedPacketAnimation) {
                // 清除选中后延迟恢复上次选中的商品
                presenter.productAdapter?.clearSelection()
                val decorView = presenter.activity.window.decorView
                decorView.postDelayed({
                    presenter.productAdapter?.let { adapter ->
                        adapter.selectedProductId = adapter.lastSelectedProductId
                        val targetIndex =
                            adapter.indexOfProduct(adapter.selectedProductId)
                        adapter.notifyItemChanged(targetIndex)
                    }
                }, 200L)
                presenter.fragment.showRedPacketAnimation(presenter.activity, false)
            }

            // 成功刷新后，关闭 loading
            val activity = presenter.activity

            val existingFragment = activity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")

            if (activity != null && existingFragment != null && existingFragment is LanveBexLoadingDialog) {
                com.renvozo.library.talnenix.core.log.SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                existingFragment.dismissAllowingStateLoss()
            } else if (LanveBexLoadingDialog.instance != null) {
                com.renvozo.library.talnenix.core.log.SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                LanveBexLoadingDialog.instance?.dismissAllowingStateLoss()
            } else {
                com.renvozo.library.talnenix.core.log.SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
            }
            // onSuccess runs only on the success path, after the loading dialog has been
            // dismissed.
            onSuccess?.invoke()
        }
    }
}
