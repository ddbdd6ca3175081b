/*
 * Per-project storage of face selection snapshots: load may return null, while save and delete
 * report success as Booleans.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

/**
 * 最小存储契约：在 [projectId] 内加载/写入快照。
 *
 * 实现应保持命名空间隔离，让不同 projectId 之间互不可见。
 */
interface FaceSelectionStore {
    suspend fun load(projectId: String): PortraitFaceSelectionSnapshot?
    suspend fun save(snapshot: PortraitFaceSelectionSnapshot): Boolean
    suspend fun deleteSelections(updatedAt: Long, projectId: String): Boolean
}
