/*
 * Deletes cached project and LoRA directories and locally stored copies of uploaded assets, and
 * clears stored portrait face selections, either at startup or when the user asks. Startup cleanup
 * removes the directory of each project whose id is not in the preserved list, plus every
 * successful LoRA task directory, then prunes face selections of expired or orphaned projects.
 * Manual cleanup deletes the given directories and the LoRA directories, removes local picture and
 * live photo files of projects that are not protected, and wipes every face selection. The size
 * estimate walks the same paths as manual cleanup. Both public cleanups and the size estimate run
 * on Dispatchers.IO.
 */
package com.renvozo.picchi.business.main.clean

import com.renvozo.konnect.core.io.FileHelper
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.resolveLoraDir
import com.renvozo.picchi.basic.resolveProjectDir
import com.renvozo.picchi.basic.resolveProjectFile
import com.renvozo.picchi.businessv2.main.conversation.ConversationRepo
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitFaceSelectionStore
import com.renvozo.picchi.business.main.lora.LoraRepo
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import com.renvozo.picchi.foundation.db.onDatabase
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import com.renvozo.picchi.foundation.db.dao.ConversationDao
import com.renvozo.picchi.foundation.db.dao.LivePhotoAssetDao
import com.renvozo.picchi.foundation.db.dao.PictureAssetDao
import com.renvozo.picchi.foundation.db.dao.ProjectV2Dao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.time.Clock

/**
 * Both constructor lambdas can be swapped in tests; by default they read LoRA tasks from LoraRepo
 * and delete every face selection row through the query database.
 */
class CacheCleanupCase(
    private val collectSuccessLoraTaskIds: suspend () -> List<String> = {
        LoraRepo.getAllLoraFromDB()
            .asSequence()
            .filter { task -> task.status == "Success" }
            .map { task -> task.taskId }
            .distinct()
            .filter { it.isNotBlank() }
            .toList()
    },
    private val cleanupAllPortraitFaceSelections: suspend () -> Boolean = {
        onDatabase {
            // Cancellation is rethrown so that a cancelled coroutine stops instead of being
            // reported as a failed delete; any other exception becomes false.
            try {
                Picchi.database.queryDatabase.portraitFaceSelectionQueries.deleteAllPortraitFaceSelections()
                true
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                false
            }
        }
    },
) {

    suspend fun cleanupOnStartup(preservedProjectDirs: List<String>): CacheCleanupResult =
        withContext(Dispatchers.IO) {
            val deletedPaths = mutableListOf<String>()
            // The returned candidates are already unique, and deletePaths also skips blanks and
            // duplicates, so each directory is deleted at most once.
            deletePaths(calculateStartupCandidateDirs(preservedProjectDirs), deletedPaths)
            // Face selections are pruned after the files are gone; a failure here is only logged
            // and does not change the returned paths.
            cleanupPortraitFaceSelections()
            CacheCleanupResult(deletedPaths)
        }

    // The estimate includes uploaded asset files (the true flag) plus extraBytes, and is clamped
    // at zero, so a negative extraBytes larger than the total shows "0MB".
    suspend fun getManualCleanupDisplaySize(
        preservedProjectDirs: List<String>,
        currentProjectId: String,
        extraBytes: Long,
    ): String = withContext(Dispatchers.IO) {
        formatSize(
            (calculateManualCleanupBytes(preservedProjectDirs, currentProjectId, true) + extraBytes).coerceAtLeast(
                0L,
            ),
        )
    }

    // A LinkedHashSet keeps insertion order, with project directories first and LoRA directories
    // after, and drops duplicate paths.
    private suspend fun calculateStartupCandidateDirs(preservedProjectDirs: List<String>): List<String> {
        val deleteDirs = LinkedHashSet<String>()

        // Entries are matched against project ids. The running status is not stored in the
        // database (a loaded project starts IDLE), so only the root is queued.
        ProjectV2Dao.getAllProjects()
            .orEmpty()
            .filterNot { preservedProjectDirs.contains(it.projectId) }
            .forEach { project ->
                deleteDirs.add(Picchi.konnectIo.resolveProjectDir(project.projectId, false))
            }

        // Only tasks with status "Success" and a non-blank id reach here, so the directories of
        // unfinished tasks stay.
        collectSuccessLoraTaskIds().forEach { taskId ->
            deleteDirs.add(Picchi.konnectIo.resolveLoraDir(taskId, false))
        }

        return deleteDirs.toList()
    }

    @OptIn(kotlin.time.ExperimentalTime::class)
    private suspend fun cleanupPortraitFaceSelections() {
        val projects = ProjectV2Dao.getAllProjects()
        // A null list means the query failed, which is kept apart from an empty list so that
        // selections are not pruned against a missing project set.
        if (projects == null) {
            PicchiLogger.warn(TAG, "cleanup portrait face selections skipped: query projects failed")
            return
        }
        val nowInSeconds = Clock.System.now().epochSeconds
        // A positive expiredAt wins; otherwise the expiry is createdAt plus the configured days.
        // For example, createdAt 1,000,000 with 7 days gives 1,604,800, so at now 1,700,000 the
        // project counts as expired. An expiry of 0 never expires.
        val expiredProjectIds = projects.mapNotNull { project ->
            val expiryTime = project.expiredAt.takeIf { it > 0L } ?: expiryOf(project.createdAt)
            if (expiryTime > 0L && nowInSeconds > expiryTime) {
                project.projectId
            } else {
                null
            }
        }
        // Despite its name, this set holds the id of every loaded project, expired ones included.
        val nonExpiredProjectIds = projects.mapTo(linkedSetOf<String>()) { it.projectId }
        // The expired ids are copied into an ArrayList, which is the list type passed to the
        // store.
        val result = PortraitFaceSelectionStore.cleanupExpiredAndOrphanSelections(
            ArrayList(expiredProjectIds),
            nonExpiredProjectIds,
        )
        if (!result) {
            PicchiLogger.warn(TAG, "cleanup portrait face selections failed")
        }
    }

    private suspend fun cleanupManualPortraitFaceSelections() {
        val result = cleanupAllPortraitFaceSelections()
        if (!result) {
            PicchiLogger.warn(TAG, "manual cleanup portrait face selections failed")
        }
    }

    // The LoRA and given directories are deleted first, then the uploaded asset files, then every
    // face selection. The result lists the paths from both file steps.
    suspend fun cleanupManually(
        preservedProjectDirs: List<String>,
        currentProjectId: String,
    ): CacheCleanupResult = withContext(Dispatchers.IO) {
        val deletedPaths = mutableListOf<String>()
        deletePaths(collectManualCleanupDirs(preservedProjectDirs), deletedPaths)
        deletedPaths += cleanupUploadedProjectAssets(currentProjectId).deletedPaths
        cleanupManualPortraitFaceSelections()
        CacheCleanupResult(deletedPaths)
    }

    private suspend fun calculateManualCleanupBytes(
        preservedProjectDirs: List<String>,
        currentProjectId: String,
        alsoCleanupUploadedProjectAssets: Boolean,
    ): Long {
        // Directory sizes are summed after removing blanks and duplicates, matching what
        // deletePaths would delete.
        val deletedBytes = collectManualCleanupDirs(preservedProjectDirs)
            .asSequence()
            .filter { it.isNotBlank() }
            .distinct()
            .sumOf(Picchi.konnectIo::getTotalSize)

        if (!alsoCleanupUploadedProjectAssets) return deletedBytes

        // distinct across all entries stops a file shared by several entries from being counted
        // twice.
        return deletedBytes + collectUploadedProjectAssetEntries(currentProjectId)
            .asSequence()
            .flatMap { it.filePaths.asSequence() }
            .distinct()
            .sumOf(Picchi.konnectIo::getTotalSize)
    }

    // Unlike startup cleanup, where the preserved entries are project ids to skip, the entries
    // here are used directly as paths to delete.
    private suspend fun collectManualCleanupDirs(preservedProjectDirs: List<String>): List<String> {
        val deleteDirs = LinkedHashSet<String>()
        deleteDirs.addAll(preservedProjectDirs.filter(String::isNotBlank))

        collectSuccessLoraTaskIds().forEach { taskId ->
            deleteDirs.add(Picchi.konnectIo.resolveLoraDir(taskId, false))
        }

        return deleteDirs.toList()
    }

    // Deletes local files of uploaded pictures and live photos, then refreshes the download status
    // of each project that lost files.
    private suspend fun cleanupUploadedProjectAssets(currentProjectId: String): CacheCleanupResult {
        val entries = collectUploadedProjectAssetEntries(currentProjectId)
        val deletedPaths = mutableListOf<String>()
        val affectedProjectIds = linkedSetOf<String>()

        entries.forEach { entry ->
            when (entry.type) {
                UploadedAssetCleanupType.PICTURE -> {
                    // single() throws unless there is exactly one path; picture entries are always
                    // built with exactly one.
                    val path = entry.filePaths.single()
                    if (Picchi.konnectIo.deletePath(path) == true) {
                        // The picture asset row is updated only after its file was actually
                        // deleted, so a failed delete leaves the row unchanged.
                        PictureAssetDao.updatePictureAssetRelativePath(entry.assetId)
                        deletedPaths.add(path)
                        affectedProjectIds.add(entry.projectId)
                    }
                }

                UploadedAssetCleanupType.LIVE_PHOTO -> {
                    val result = filterPaths(entry.filePaths) { path ->
                        PicchiLogger.warn(TAG, "delete live photo file failed: $path")
                    }
                    deletedPaths.addAll(result.first)
                    // A live photo marks its project as affected only when all of its files were
                    // deleted; a partial delete still reports the removed paths.
                    if (result.second) {
                        affectedProjectIds.add(entry.projectId)
                    }
                }
            }
        }

        // The set ensures each project is refreshed once, however many of its assets were removed.
        affectedProjectIds.forEach { projectId ->
            Picchi.mainCase.projectManager.refreshProjectDownloadStatus(projectId)
        }

        return CacheCleanupResult(deletedPaths)
    }

    // Builds one cleanup entry per local picture or live photo in the conversations of eligible
    // projects; nothing is deleted here.
    private suspend fun collectUploadedProjectAssetEntries(currentProjectId: String): List<UploadedAssetCleanupEntry> {
        val projectManager = Picchi.mainCase.projectManager
        // The first projects of the project list are kept.
        val protectedProjectIds = projectManager.projectsFlow.value
            .take(3)
            .mapTo(linkedSetOf()) { it.id }

        return ProjectV2Dao.getProjectsByUserId()
            .orEmpty()
            .filter { project ->
                val projectV2 = projectManager.findProject(project.projectId)
                // The current project, the first three listed projects, and running or downloading
                // projects are skipped. A project the manager cannot find passes both status
                // checks.
                project.projectId != currentProjectId &&
                    project.projectId !in protectedProjectIds &&
                    projectV2?.runningStatus != ProjectRunningStatus.RUNNING &&
                    projectV2?.downloadStatus != ProjectDownloadStatus.DOWNLOADING
            }
            .flatMap { project ->
                ConversationDao.getConversationsByProjectId(project.projectId)
                    .flatMap { conversation ->
                        val pictureEntries = ConversationRepo.collectPictureAssetInfo(conversation.id)
                            .mapNotNull { contentRef ->
                                val asset = PictureAssetDao.getPictureAssetById(contentRef.id) ?: return@mapNotNull null
                                // A picture needs both a local relative path and a remote url;
                                // without the url, the local copy is the only copy.
                                if (asset.relativePath.isEmpty() || asset.url.isEmpty()) return@mapNotNull null

                                UploadedAssetCleanupEntry(
                                    projectId = project.projectId,
                                    assetId = asset.id,
                                    filePaths = listOf(
                                        Picchi.konnectIo.resolveProjectFile(
                                            projectId = project.projectId,
                                            conversationId = conversation.id,
                                            relativePath = asset.relativePath,
                                        ),
                                    ),
                                    type = UploadedAssetCleanupType.PICTURE,
                                )
                            }

                        val livePhotoEntries = ConversationRepo.collectLivePhotoAssetIds(conversation.id)
                            .mapNotNull { livePhotoId ->
                                val livePhoto = LivePhotoAssetDao.getLivePhotoAssetById(livePhotoId) ?: return@mapNotNull null
                                // A live photo is taken only when all three remote urls exist;
                                // blank or repeated local paths are dropped from its file list.
                                if (livePhoto.firstFrameUrl.isBlank() || livePhoto.videoUrl.isBlank() || livePhoto.coverUrl.isBlank()) return@mapNotNull null

                                UploadedAssetCleanupEntry(
                                    projectId = project.projectId,
                                    assetId = livePhoto.id,
                                    filePaths = listOf(livePhoto.firstFrameRelativePath, livePhoto.videoRelativePath, livePhoto.coverRelativePath)
                                        .filter { it.isNotBlank() }
                                        .distinct()
                                        .map { relativePath ->
                                            Picchi.konnectIo.resolveProjectFile(
                                                projectId = project.projectId,
                                                conversationId = conversation.id,
                                                relativePath = relativePath,
                                            )
                                        },
                                    type = UploadedAssetCleanupType.LIVE_PHOTO,
                                )
                            }

                        pictureEntries + livePhotoEntries
                    }
            }
    }

    // Blank and repeated paths are skipped; each failed delete is logged and left out of
    // deletedPaths.
    private suspend fun deletePaths(paths: Collection<String>, deletedPaths: MutableList<String>) {
        paths.asSequence()
            .filter { it.isNotBlank() }
            .distinct()
            .forEach { path ->
                if (Picchi.konnectIo.deletePath(path) == true) {
                    deletedPaths.add(path)
                } else {
                    PicchiLogger.warn(TAG, "delete path failed: $path")
                }
            }
    }

    // Deletes each path; a failure is reported through onFailed. Returns the deleted paths and
    // whether every path was deleted.
    private fun filterPaths(paths: List<String>, onFailed: (String) -> Unit): Pair<List<String>, Boolean> {
        // == true treats a null result as a failure. For example, if three paths are given and one
        // fails, the result holds two paths and false.
        val deleted = paths.filter { path ->
            (Picchi.konnectIo.deletePath(path) == true).also { if (!it) onFailed(path) }
        }
        return deleted to (deleted.size == paths.size)
    }

    // Expiry in epoch seconds: the creation time plus the configured number of days (0 when the
    // creation time is unknown).
    private fun expiryOf(createdAt: Long): Long =
        if (createdAt <= 0L) 0L else createdAt + SettingsRepo.projectExpirationDays.coerceAtLeast(0) * 86400L

    // For example, 1,610,612,736 bytes is 1536 MB, which reaches the 1024 threshold and shows as
    // "1.5GB"; 5,242,880 bytes shows as "5MB".
    private fun formatSize(bytes: Long): String {
        val mb = bytes.toDouble() / BYTES_PER_MB
        if (mb >= KB_PER_MB) {
            return formatWithUnit("GB", mb / KB_PER_MB)
        }
        return formatWithUnit("MB", mb)
    }

    // Rounds to one decimal place and drops a trailing ".0".
    private fun formatWithUnit(unit: String, value: Double): String {
        // For example, 2.46 becomes 24.6, rounds to 25 and gives 2.5, so "2.5MB"; 3.04 rounds to
        // 3.0, which prints as "3MB".
        val rounded = kotlin.math.round(value * ROUND_FACTOR) / ROUND_FACTOR
        val formatted = if (rounded % 1.0 == 0.0) rounded.toInt().toString() else rounded.toString()
        return "$formatted$unit"
    }

    // BYTES_PER_MB converts bytes to megabytes, and KB_PER_MB serves as the 1024 MB step to
    // gigabytes in formatSize.
    private companion object {
        private const val TAG = "CacheCleanupCase"
        private const val BYTES_PER_MB = 1024.0 * 1024.0
        private const val KB_PER_MB = 1024.0
        private const val ROUND_FACTOR = 10.0
    }
}

/**
 * 过滤存在的路径并校验
 * @param verify 所有路径均存在时执行的校验
 */
suspend fun deleteLivePhotoCache(
    fileHelper: FileHelper,
    paths: List<String>,
    verify: suspend () -> Boolean,
): Pair<List<String>, Boolean> {
    // Keeps input order and only checks for existence through exists2; nothing is deleted in this
    // function.
    val exsitPaths = mutableListOf<String>().apply {
        paths.forEach { path ->
            if (fileHelper.exists2(path)) {
                add(path)
            }
        }
    }
    // For example, with three paths of which two exist, the two are returned with false and verify
    // is not called.
    return if (exsitPaths.size != paths.size) {
        exsitPaths to false
    } else {
        exsitPaths to verify()
    }
}
