/*
 * Turns imageEditing off on the receiving view model.
 */
package com.renvozo.picchi.business.solratro.viewmodel

/**
 * 恢复图片编辑状态。
 */
internal suspend fun SolraTroViewModel.resetImageEditingAfterSave() {
    imageEditing = false
}
