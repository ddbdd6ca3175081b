package com.renvozo.picchi.businessv2.main.project

import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AssetPathUtils
import com.renvozo.picchi.basic.ImageFile
import com.renvozo.picchi.basic.MTLogger
import com.renvozo.picchi.basic.MediaFileNames
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.messagecase.MessageCaseFactory
import com.renvozo.picchi.foundation.db.dao.LivePhotoAssetDao
import com.renvozo.picchi.foundation.http.HttpDownloader
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlinx.coroutines.I0_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import notification.NotificationCase
import agent.edit.AgentEditMessage
import agent.edit.AssetMessageContent
import agent.edit.AvatarMessage
import agent.edit.EditMessageBase
import agent.edit.AldeDexMessageBase
import agent.edit.ProjectV2
import agent.edit.VisualBatchPrecheckResult
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException

class ProjectCaseV2(
    val dataSource: NotificationCase?,
    val onVisualPrecheckPartialRejection: (ProjectItem) -> Unit,
) : K7_2(0) {

    companion object {

        fun prepareRetryParam(
            messages: List<AldeDexMessageBase>,
            messageType: MessageType,
        ): EditMessageBase? {
            // Only these message types can be retried; every other type logs a warning and yields
            // null.
            when (messageType) {
                MessageType.LORA_EDIT,
                MessageType.PRESET_EDIT,
                MessageType.AGENT_EDIT,
                MessageType.CREATOR_DNA,
                MessageType.LAYER_FLOW,
                MessageType.MAKEUP_EDIT,
                MessageType.ANALYTICS,
                -> Unit
                else -> {
                    MTLogger.warn("ProjectCaseV2", "[prepareRetryParam] message type: $messageType cannot retry")
                    return null
                }
            }

            val base =
                MessageCaseFactory.create(messageType).buildEditParam(messages) ?: run {
                    MTLogger.warn("ProjectCaseV2", "[prepareRetryParam] Failed to convert messages to EditInputParam")
                    return null
                }
            val meta0 = base.metadata
            // With null or empty metadata the param is returned unchanged, so no trace id is added
            // in that case.
            if (meta0.isNullOrEmpty()) return base
            // Protocol keys are dropped and a fresh trace id is injected
            val globalActionMessageIds: Set<String> =
                setOf(
                    "pre_agent_edit_id",
                    "global_action_id",
                    "trace_id",
                )
            // Example: metadata {"global_action_id": "g", "style": "s"} becomes {"style": "s",
            // "trace_id": <new UUID in lower case>}, so each retry gets its own trace id.
            val trimmed =
                meta0.filterKeys { it !in globalActionMessageIds }.toMutableMap().apply {
                    this["trace_id"] = UUID.randomUUID().toString().lowercase(Locale.ROOT)
                }
            return base.withMetadata(trimmed)
        }

        // True when the list is non-empty and either every message is a completed agent edit
        // message or every message is an avatar message.
        fun allMessagesSettled(list: ArrayList<AldeDexMessageBase>): Boolean {
            if (list.isEmpty()) return false
            val allCompleted = list.all { it is AgentEditMessage && it.state.completed }
            val allAvatar = list.all { it is AvatarMessage }
            return allCompleted || allAvatar
        }

        // === Helper functions ===

        private fun updateProjectStatus(case: ProjectCaseV2, hint: Boolean?) {
            // Does nothing when no project is loaded.
            val current = case.projectState.value ?: return
            val newRunningStatus = current.runningStatus
            val updated = current.copy(hint = hint, projectId = null, runningStatus = newRunningStatus)
            case.projectState.value = updated
            Picchi.scheduler.update(case.requireProjectId()) { updated }
            MTLogger.info(
                "ProjectCaseV2",
                "[updateProjectStatus] updateProjectStatus runningStatus=null, progress=null, hint=$hint",
            )
        }

        private fun buildVisualPrecheckError(h: VisualBatchPrecheckResult): Result2.Failure<String> {
            // The message depends on whether any item failed or is still waiting for an asset.
            // Otherwise nothing qualified.
            return if (h.failed.isNotEmpty() || h.waitingAsset.isNotEmpty()) {
                Result2.Failure("Visual detection failed")
            } else {
                Result2.Failure("No conversations satisfy visual requirements")
            }
        }

        suspend fun downloadLivePhoto(
            case: ProjectCaseV2,
            inputDir: String,
            path: String,
            a: AssetMessageContent,
        ): Result2<*> {
            val absPath = AssetPathUtils.resolvePath(Picchi.konnectIoHolder, inputDir, path, true)
            // Holds only files this call downloaded; files that were already local are never
            // added. Every failure path hands this list to handleFailure.
            val allDownloadedAbsolutePaths = ArrayList<String>()

            // Uses the local file when it is already known, otherwise downloads it into absPath
            suspend fun resolve(
                fileName: String,
                localAbsolutePath: String,
                remoteUrl: String,
                tag: String,
                defaultExt: String,
            ): Result2<Pair<String, String>> {
                // A non-blank file name means the asset is already stored locally, so its stored
                // path is used as is and nothing is downloaded.
                if (fileName.isNotBlank()) {
                    return Result2.Success(Pair(fileName, localAbsolutePath))
                }
                // Example: asset id "42" with tag "cover" gives "42-cover." followed by the name
                // MediaFileNames.build derives from the URL, with "jpg" as the default extension.
                val localFileName = "${a.id}-$tag.${MediaFileNames.build(remoteUrl, defaultExt)}"
                val localFileDir = "$absPath/$localFileName"
                return when (val result = HttpDownloader.download(remoteUrl, localFileDir)) {
                    is Result2.Failure -> Result2.Failure(result.message, result.error)
                    is Result2.Success -> {
                        allDownloadedAbsolutePaths.add(localFileDir)
                        Result2.Success(Pair(localFileName, localFileDir))
                    }
                }
            }

            // The cover is resolved before the video, so if the video fails, an already downloaded
            // cover is still in the list.
            val coverResult = resolve(a.coverFileName, a.coverLocalPath, a.coverUrl, "cover", "jpg")
            if (coverResult is Result2.Failure) {
                return case.handleFailure(allDownloadedAbsolutePaths, coverResult)
            }
            val videoResult = resolve(a.videoFileName, a.videoLocalPath, a.videoUrl, "video", "mov")
            if (videoResult is Result2.Failure) {
                return case.handleFailure(allDownloadedAbsolutePaths, videoResult)
            }

            // Both casts hold because each Failure has already returned above.
            val coverData = (coverResult as Result2.Success<Pair<String, String>>).data
            val videoData = (videoResult as Result2.Success<Pair<String, String>>).data
            val coverSize =
                try {
                    val imageFile = ImageFile(coverData.second)
                    Pair(imageFile.size().width, imageFile.size().height)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    return case.handleFailure(
                        allDownloadedAbsolutePaths,
                        Result2.Failure("Live Photo 封面解析失败: ${e.message}"),
                    )
                }
            val ioHolder = Picchi.konnectIoHolder
            val updated =
                LivePhotoAssetDao.updateLocalInfo(
                    a.id,
                    coverData.first,
                    ioHolder.fileSize(coverData.second),
                    a.contentIdentifier,
                    a.videoDurationMs,
                    videoData.first,
                    ioHolder.fileSize(videoData.second),
                    coverSize.first,
                    coverSize.second,
                )
            // If the DAO reports that nothing was updated, this is treated as a failure like a
            // failed download.
            if (updated) {
                return Result2.Success(true)
            }
            return case.handleFailure(allDownloadedAbsolutePaths, Result2.Failure("Live Photo 本地信息更新失败"))
        }
    }

    var projectId: String? = null
    var collectJob: I0_2? = null

    // === Project state ===
    var currentProjectId: String? = null
    val projectState = MutableStateFlow<ProjectV2?>(null)
    val currentProject = projectState.asStateFlow()
    val conversations = MutableStateFlow<ArrayList<AldeDexMessageBase>>(ArrayList())
    val conversationsFlow = conversations.asStateFlow()

    /**
     * Insertion-ordered, so iteration follows the order in which the cases were added.
     */
    val conversationCases = linkedMapOf<String, ConversationCaseV2>()
    val mutex = kotlinx.coroutines.sync.Mutex()

    val pendingMessages = LinkedHashMap<String, MessageContent>()
    var errorCode: ErrorCode = ErrorCode.UNDEFINED

}
