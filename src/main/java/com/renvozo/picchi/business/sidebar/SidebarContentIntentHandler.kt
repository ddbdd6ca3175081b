package com.renvozo.picchi.business.sidebar

import com.renvozo.picchi.business.sidebar.model.SidebarIntent
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel

/**
 * 侧边弹窗内容事件处理适配器，将 [SidebarIntent] 转发给 [SidebarViewModel]。
 * 持有单一依赖 [viewModel]。
 * 对外暴露 [invoke] 输入事件并通知 ViewModel 处理。
 */
internal class SidebarContentIntentHandler(
    private val viewModel: SidebarViewModel,
) : (SidebarIntent) -> Unit {
    /**
     * Implementing the function type lets this be passed directly as an intent callback. Every
     * intent is forwarded unchanged.
     */
    override fun invoke(intent: SidebarIntent) {
        viewModel.handleIntent(intent)
    }
}
