/*
 * Debug actions that call a server endpoint first and change local data only when it returns
 * OperationResult.SuccessResult2, so a failed request leaves the local database and preferences as
 * they were.
 */
package com.renvozo.picchi.foundation.debug

import app.prefs.Prefs
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.guest.readStoredGuestId
import com.renvozo.picchi.foundation.db.dao.ConversationDao
import com.renvozo.picchi.foundation.db.dao.MessageDao
import com.renvozo.picchi.foundation.db.dao.ProjectV2Dao
import com.renvozo.picchi.foundation.http.new_.function.ProjectApi

object HttpApiDebug {
    suspend fun deleteAllProjectByUid() {
        val response = ProjectApi.deleteAllProjects()

        if (response !is OperationResult.SuccessResult2) return

        ProjectV2Dao.deleteProjectsByUserId()
    }

    /**
     * 重置当前 gnum 用量：
     * 1. 调用 gnum 用量重置接口
     * 2. 清理 storedGuestId 对应的会话列表与消息缓存
     */
    suspend fun resetCurrentGnumUsage(): Boolean {
        // The id is read before the reset request, so the deletions below use the id stored when
        // the reset began.
        val storedGuestId = readStoredGuestId()
        val response = ProjectApi.resetCurrentGnumUsage()
        val isSuccess = response is OperationResult.SuccessResult2

        if (!isSuccess) return false

        // A missing id becomes empty and skips the three deletions, yet the guest state and the
        // project count below are still reset.
        val targetGuestId = storedGuestId.orEmpty()
        if (targetGuestId.isNotEmpty()) {
            MessageDao.deleteGuestMessagesByGnum(targetGuestId)
            ConversationDao.deleteGuestConversationsByGnum(targetGuestId)
            ProjectV2Dao.deleteGuestProjectsByGnum(targetGuestId)
        }
        Prefs.remove("key_guest_state")
        Prefs.putInt(0, "key_create_project_count")
        return true
    }
}
