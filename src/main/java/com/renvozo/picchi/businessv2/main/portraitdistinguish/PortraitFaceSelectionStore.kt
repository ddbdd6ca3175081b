/*
 * Persists face selection snapshots as JSON through PortraitFaceSelectionDao, keyed by project id.
 * Saving stamps the snapshot with a positive updatedAt, falling back to the current clock, then
 * encodes and upserts it. An empty selection is turned into a delete instead. Loading decodes the
 * stored JSON and logs any parse failure, returning null. Coroutine cancellation is always
 * rethrown rather than reported as a failed result.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.portraitdistinguish

import app.serializers.JsonHolder
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.dao.PortraitFaceSelectionDao
import java.util.concurrent.CancellationException
import kotlin.time.Clock

object PortraitFaceSelectionStore : FaceSelectionStore {

    private const val TAG = "PortraitFaceSelectionStore"

    // ===== 基础读写能力 =====
    /**
     * 在给定 projectId 上加载快照。
     *
     * @param projectId 用于命名空间隔离的项目 id。
     * @return 快照或 null。
     */
    override suspend fun load(projectId: String): PortraitFaceSelectionSnapshot? {
        // An empty project id is treated as having no snapshot, so the DAO is never queried.
        if (projectId.isEmpty()) return null
        val record = PortraitFaceSelectionDao.findSelectionJson(projectId) ?: return null
        return try {
            JsonHolder.json.decodeFromString(PortraitFaceSelectionSnapshot.serializer(), record)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError("load parse error: ", e, PicchiLogger, TAG)
            null
        }
    }

    /**
     * 按 projectId 记录最新选择；选择为空时删除该项目的记录。
     *
     * @return 如果成功持久化则返回 true。
     */
    override suspend fun save(snapshot: PortraitFaceSelectionSnapshot): Boolean {
        val projectId = snapshot.projectId
        val updatedAt = snapshot.updatedAt
        val selectedFaces = snapshot.selectedFaces
        // A snapshot without a project id cannot be keyed, so it is reported as not persisted.
        if (projectId.isEmpty()) return false
        if (selectedFaces.isEmpty()) {
            // Clearing every face removes the record, and updatedAt is passed on so a positive
            // timestamp can scope the delete.
            return deleteSelections(updatedAt, projectId)
        }
        // A zero or negative timestamp is replaced with now; for example, updatedAt 0 is saved as
        // the current epoch milliseconds. The same value goes into both the JSON payload and the
        // DAO row.
        val normalizedUpdatedAt = if (updatedAt > 0L) updatedAt else Clock.System.now().toEpochMilliseconds()
        val normalizedSnapshot = PortraitFaceSelectionSnapshot(
            projectId = projectId,
            updatedAt = normalizedUpdatedAt,
            selectedFaces = selectedFaces
        )
        return try {
            val payload = JsonHolder.json.encodeToString(
                PortraitFaceSelectionSnapshot.serializer(),
                normalizedSnapshot
            )
            PortraitFaceSelectionDao.upsertSelection(
                projectId,
                payload,
                normalizedUpdatedAt
            )
        } catch (e: Exception) {
            // Rethrowing keeps cancellation propagating instead of being swallowed as a false
            // save.
            if (e is CancellationException) throw e
            ErrorLogger.logError("save error: ", e, PicchiLogger, TAG)
            false
        }
    }

    override suspend fun deleteSelections(updatedAt: Long, projectId: String): Boolean {
        // A positive updatedAt selects the timestamp-scoped delete; zero or negative deletes by
        // project id alone.
        return if (updatedAt > 0L) {
            PortraitFaceSelectionDao.deleteByUpdatedAt(updatedAt, projectId)
        } else {
            PortraitFaceSelectionDao.deleteByProjectId(projectId)
        }
    }

    /**
     * 在获得主键集后，删除已经过期或已孤立的行。
     */
    suspend fun cleanupExpiredAndOrphanSelections(
        expiredProjectIds: ArrayList<String>, orphanProjectIds: LinkedHashSet<String>
    ): Boolean {
        val expiredDeleteCompleted = PortraitFaceSelectionDao.deleteExpiredSelections(expiredProjectIds)
        val orphanDeleteCompleted = PortraitFaceSelectionDao.deleteOrphanSelections(orphanProjectIds)
        // Both deletes run even if the first fails, and the result is true only when both report
        // success.
        return expiredDeleteCompleted && orphanDeleteCompleted
    }

}
