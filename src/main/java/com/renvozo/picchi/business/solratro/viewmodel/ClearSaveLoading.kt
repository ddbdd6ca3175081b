package com.renvozo.picchi.business.solratro.viewmodel

import kotlin.jvm.internal.Ref

/**
 * 清除保存对话框 loading 状态。
 * 通过 saveLoadingId 定位本次保存对应的 Session。
 */
internal fun SolraTroViewModel.clearSaveLoading(saveLoadingId: Ref.ObjectRef<Long?>) {
    // A null ID means no session was recorded, so nothing is cleared.
    saveLoadingId.element?.let { id -> saveCase.clearSession(id) }
}
