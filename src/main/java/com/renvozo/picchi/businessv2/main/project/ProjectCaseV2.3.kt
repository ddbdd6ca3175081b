package com.renvozo.picchi.businessv2.main.project

import agent.edit.AldeDexMessageBase
import agent.edit.ProjectV2
import agent.edit.VisualBatchPrecheckResult
import agent.edit.Conversation
import agent.edit.DetectionResult
import agent.edit.EditMessageBase
import agent.edit.buildBatch
import agent.edit.collectKeys
import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.MTLogger
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.setting.LanguageSettingHandler
import com.renvozo.picchi.businessv2.ext.MessageExtras
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import data.DataSource
import dispatchers.BackgroundDispatcher
import java.util.ArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

class ProjectCaseV2(
    private val dataSource: DataSource,
    val actionListener: (item: ProjectItem) -> Unit,
) : K7_2() {
    private var collectJob: Job? = null

    private val projectState = MutableStateFlow<ProjectV2?>(null)
    val currentProject: StateFlow<ProjectV2?> = projectState.asStateFlow()

    private val conversations = MutableStateFlow<List<ConversationCase>>(emptyList())
    val conversationsFlow: StateFlow<List<ConversationCase>> = conversations.asStateFlow()

    /**
     * Insertion-ordered map from conversation id to its case. Lookups here drive both the precheck
     * and global actions.
     */
    private val conversationCases = linkedMapOf<String, ConversationCase>()
    private val mutex = Mutex()
    private val pendingMessages = linkedMapOf<String, AldeDexMessageBase>()
    private var errorCode: ErrorCode? = null

    suspend fun createVisualPrecheckedMessages(
        requirements: EditMessageBase,
        targetConversations: ArrayList<Conversation>,
    ): Result2<VisualPrecheckedMessages> {
        val currentMessages = targetConversations
            .mapNotNull { conversation ->
                val message = conversationCases[conversation.conversationId]
                    ?.messageOperations
                    ?.getCurrentMessage()
                    ?: return@mapNotNull null
                conversation.conversationId to message
            }
            .toMap()
        val currentMetadata = currentMessages
            .mapNotNull { (imageKey, message) ->
                val metadata = message.metadata?.takeIf { it.isValid } ?: return@mapNotNull null
                imageKey to DetectionResult.Success(metadata)
            }
            .toMap()
        // The first pass sees only conversations whose current message has valid metadata. The
        // others are in neither the blocked set nor accepted, so they reach the second pass below.
        var precheckResult = buildBatch(
            asset = currentMetadata,
            groups = requirements.requirementGroups,
        )
        // A conversation is blocked if the first pass rejected it, failed it or is still waiting
        // for its asset. Blocked conversations never run.
        val blockedKeys = buildSet {
            precheckResult.rejected.mapTo(this) { it.imageKey }
            precheckResult.failed.mapTo(this) { it.imageKey }
            addAll(precheckResult.waitingAsset)
        }
        val executableConversations = targetConversations.filterNot { it.conversationId in blockedKeys }
        if (executableConversations.isEmpty()) {
            // The asset update is sent only for batches. A single target gets just the error
            // result.
            if (targetConversations.size > 1) {
                notifyAssetsUpdated(requirements.requirementGroups, precheckResult)
            }
            return buildVisualPrecheckError(precheckResult)
        }

        val reversedConversations = executableConversations.filterNot {
            precheckResult.accepted.containsKey(it.conversationId)
        }
        // In a batch where some conversations still need the second pass, local messages are
        // created for every target, blocked ones included. Otherwise only executable conversations
        // get one. Messages that end up unaccepted are removed again below.
        val localConversations = if (targetConversations.size > 1 && reversedConversations.isNotEmpty()) {
            targetConversations
        } else {
            executableConversations
        }
        val localMessages = createLocalMessages(localConversations, requirements, false)
        if (reversedConversations.isNotEmpty()) {
            val reversedResult = precheckVisualConstraints(
                reversedConversations,
                requirements.requirementGroups,
                currentMessages,
            )
            // Both passes are merged into one result. For the accepted map, an entry from the
            // second pass replaces a first-pass entry with the same key.
            precheckResult = VisualBatchPrecheckResult(
                accepted = precheckResult.accepted + reversedResult.accepted,
                rejected = precheckResult.rejected + reversedResult.rejected,
                failed = precheckResult.failed + reversedResult.failed,
                waitingAsset = precheckResult.waitingAsset + reversedResult.waitingAsset,
            )
        }

        val acceptedConversationIds = collectKeys(precheckResult)
        val (precheckedMessages, skippedMessages) = localMessages.partition {
            it.conversationId in acceptedConversationIds
        }
        // Local messages that did not pass the precheck are removed from their conversations again.
        skippedMessages.forEach { message ->
            conversationCases[message.conversationId]?.removeMessage(message.id)
        }
        // Every local message was removed as skipped, so nothing can be executed.
        if (precheckedMessages.isEmpty()) {
            if (targetConversations.size > 1) {
                notifyAssetsUpdated(requirements.requirementGroups, precheckResult)
            }
            return buildVisualPrecheckError(precheckResult)
        }
        return Result2.Success(
            VisualPrecheckedMessages(
                messages = precheckedMessages,
                precheckResult = precheckResult,
            ),
        )
    }

    fun isAllSameAction(): Boolean {
        val conversations = getActiveConversationCases()
        if (conversations.isEmpty()) {
            return false
        }

        val actionIds = conversations
            .mapNotNull {
                it.messageOperations.getCurrentMessage()?.let { event ->
                    MessageExtras.getGlobalActionId(event)
                }
            }
        // A conversation with no current message or no global action id is dropped by mapNotNull,
        // so the size check fails. Example: three conversations but two ids gives false even if
        // both ids match.
        return if (actionIds.size == conversations.size) {
            actionIds.distinct().size <= 1
        } else {
            false
        }
    }

    fun downloadDataAsync() {
        collectJob = Picchi.scope.launch(BackgroundDispatcher) {
            val currentProject = projectState.value ?: run {
                MTLogger.error("ProjectCaseV2", "downloadDataAsync: currentProject is null")
                return@launch
            }

            val projectId = currentProject.projectId
            var currentStatus = currentProject.downloadStatus
            // COMPLETED and DOWNLOADING both stop here, so repeated calls do not start a second
            // download of the same project.
            if (currentStatus == ProjectDownloadStatus.COMPLETED) {
                MTLogger.debug("ProjectCaseV2", "[downloadDataAsync] Project data already downloaded: $projectId")
                return@launch
            }

            if (currentStatus == ProjectDownloadStatus.DOWNLOADING) {
                MTLogger.debug("ProjectCaseV2", "[downloadDataAsync] Project data is already downloading: $projectId")
                return@launch
            }

            MTLogger.debug("ProjectCaseV2", "[downloadDataAsync] Start downloading project data: $projectId")

            // DOWNLOADING is stored and published before the download starts, so a later call that
            // gets past the null check stops at the DOWNLOADING check.
            currentStatus = ProjectDownloadStatus.DOWNLOADING
            updateProjectDownloadStatus(projectId, currentStatus)
            setCurrentProject(currentProject.copy(downloadStatus = currentStatus))

            val projectResult = downloadProjectImages(projectId)
            // The project is read again because the state may have been replaced while images
            // downloaded. The stored status still uses the id read before the download.
            val project = projectState.value ?: run {
                MTLogger.error("ProjectCaseV2", "downloadDataAsync: second fetch currentProject is null")
                return@launch
            }
            when (projectResult) {
                is Result2.Success -> {
                    MTLogger.debug(
                        "ProjectCaseV2",
                        "[downloadDataAsync] Project data download succeeded: ${project.projectId}",
                    )
                    // Image metadata is updated before COMPLETED is published.
                    updateConversationImageMetadata(project.projectId)
                    val completedStatus = ProjectDownloadStatus.COMPLETED
                    setCurrentProject(project.copy(downloadStatus = completedStatus))
                    updateProjectDownloadStatus(projectId, completedStatus)
                    MTLogger.debug(
                        "ProjectCaseV2",
                        "[downloadDataAsync] Project data downloaded successfully: ${project.projectId}",
                    )
                }

                is Result2.Failure -> {
                    MTLogger.warn(
                        "ProjectCaseV2",
                        "[downloadDataAsync] Project data download failed: ${project.projectId}, error: ${projectResult.message}",
                    )
                    // The error code is written only on failure. Success does not reset it.
                    errorCode = projectResult.code
                    val failedStatus = ProjectDownloadStatus.FAILED
                    setCurrentProject(project.copy(downloadStatus = failedStatus))
                    updateProjectDownloadStatus(projectId, failedStatus)
                    MTLogger.error(
                        "ProjectCaseV2",
                        "[downloadDataAsync] Failed to download project data: ${project.projectId}",
                    )
                }
            }
        }.also { it.invokeOnCompletion(LanguageSettingHandler(this, 1)) }
    }

    /**
     * The continuation resumes only after the launched download job finishes, including the quick
     * finish when a download is already done or running.
     */
    suspend fun downloadDataSync() = suspendCancellableCoroutine<Unit> { continuation ->
        Picchi.scope.launch(BackgroundDispatcher) {
            // launch returns its Job at once, so collectJob already holds this call's job when
            // join runs.
            downloadDataAsync()
            collectJob?.join()
            continuation.resume(Unit)
        }
    }

    fun findConversation(conversationId: String): ConversationCase? = conversationCases[conversationId]

    /**
     * Returns null instead of an empty list when the primary asset, its global action id or any
     * matching conversation is missing. Only active conversations whose current message has the
     * same global action id are returned.
     */
    fun findConversationsForGlobalAction(actionName: String): ArrayList<ConversationCase>? {
        val globalActionMessage = findPrimaryAsset()
        if (globalActionMessage == null) {
            MTLogger.warn("ProjectCaseV2", "[$actionName] Cannot perform: global current message is null")
            return null
        }

        val actionId = MessageExtras.getGlobalActionId(globalActionMessage)
        if (actionId == null) {
            MTLogger.warn("ProjectCaseV2", "[$actionName] Cannot perform: globalActionId is null")
            return null
        }

        val openedConversations = getActiveConversationCases()
        val targetConversations = ArrayList<ConversationCase>()
        openedConversations.forEach { conversationCase ->
            val event = conversationCase.messageOperations.getCurrentMessage()
            if (event != null && MessageExtras.getGlobalActionId(event) == actionId) {
                targetConversations.add(conversationCase)
            }
        }

        if (targetConversations.isEmpty()) {
            MTLogger.error("ProjectCaseV2", "[$actionName] No conversation cases found")
            return null
        }

        return targetConversations
    }
}
