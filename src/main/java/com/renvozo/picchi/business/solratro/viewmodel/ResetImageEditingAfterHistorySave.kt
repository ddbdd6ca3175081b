/*
 * Sets isSaving back to false on the given view model.
 */
package com.renvozo.picchi.business.solratro.viewmodel

/**
 * 历史消息保存未进入保存流程时恢复图片编辑状态。
 */
internal suspend fun resetImageEditingAfterHistorySave(viewModel: SolraTroViewModel) {
    viewModel.isSaving = false
}
