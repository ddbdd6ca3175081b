/*
 * Two-way sync between the local database and the server for projects, their conversations and
 * their messages. The push side (syncDBDataToServer → syncSingleProjectToServer) sends unsynced
 * conversations, then unsynced messages, then the project record, and marks rows synced only after
 * the API call succeeds. Messages still in the NOT_CREATED state go through a create call, and all
 * other unsynced messages go through an update call. The pull side (updateDBFromServer or
 * updateSingleProjectFromServer) overwrites only local rows that are absent or already fully
 * synced. It deletes local rows missing from the server only when they are already synced, so
 * unpushed local edits and NOT_CREATED rows survive a refresh.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.guest.getGuestId
import com.renvozo.picchi.business.guest.readStoredGuestId
import com.renvozo.picchi.businessv2.main.conversation.ConversationSyncState
import com.renvozo.picchi.businessv2.main.conversation.CreateConversationsReq
import com.renvozo.picchi.businessv2.main.conversation.MessageSyncState
import com.renvozo.picchi.businessv2.main.message.CreateInitialMessageInput
import com.renvozo.picchi.businessv2.main.message.CreateInitialMessageReq
import com.renvozo.picchi.businessv2.main.message.MessageItem
import com.renvozo.picchi.businessv2.main.message.UpdateMessageItem
import com.renvozo.picchi.businessv2.main.message.UpdateMessagesReq
import com.renvozo.picchi.businessv2.model.CommonMessageDataSerializer
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.foundation.db.Conversation
import com.renvozo.picchi.foundation.db.MessageRecord
import com.renvozo.picchi.foundation.db.Project
import com.renvozo.picchi.foundation.db.dao.ConversationDao
import com.renvozo.picchi.foundation.db.dao.MessageDao
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionDao
import com.renvozo.picchi.foundation.db.dao.ProjectV2Dao
import com.renvozo.picchi.foundation.http.new_.function.ConversationApi
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import com.renvozo.picchi.foundation.http.new_.function.ProjectApi
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.serializers.JsonHolder
import kotlin.time.Clock
import com.renvozo.picchi.businessv2.main.project.saveVisualDetections
import com.renvozo.picchi.businessv2.main.project.parseMessageBody
import com.renvozo.picchi.businessv2.main.project.toMessageEntity
import com.renvozo.picchi.businessv2.main.project.toProjectEntity
import com.renvozo.picchi.businessv2.main.project.toProjectEntityFromRemote

/**
 * ProjectSyncHandler
 *
 * Responsible for project synchronization with server.
 */

@Suppress("LargeClass", "TooManyFunctions")
object ProjectSyncHandler {

    /**
     * Sync create initial messages to server (for NOT_CREATED messages)
     */
    suspend fun syncCreateInitialMessagesToServer(projectId: String, messages: List<MessageRecord>): Boolean {
        // Looks up each distinct conversation once; messages whose conversation is not in the
        // local database get no map entry and are dropped below.
        val conversationMap = messages
            .map { it.conversationId }
            .distinct()
            .mapNotNull { convId -> ConversationDao.getConversationById(convId)?.let { convId to it } }
            .toMap()

        // Builds one create input per usable message; a message is skipped, not failed, when its
        // conversation is missing or its input JSON cannot be decoded.
        val createInputs = messages.mapNotNull { message ->
            val conv = conversationMap[message.conversationId]
                ?: return@mapNotNull null

            val inputData = try {
                // The stored input string must decode as CommonMessageDataSerializer; any
                // exception is caught so one bad row does not abort the whole batch.
                JsonHolder.json.decodeFromString(CommonMessageDataSerializer.serializer(), message.input)
            } catch (e: Exception) {
                PicchiLogger.instance.warn(
                    tag = "ProjectSyncHandler",
                    content = "Failed to parse input for message ${message.id}: $e"
                )
                return@mapNotNull null
            }

            // Every input carries its conversation's current_message_id and message_ids from the
            // local row, so the server receives the conversation's message ordering along with
            // each message.
            CreateInitialMessageInput(
                currentMessageId = conv.current_message_id,
                messageIds = conv.message_ids,
                assetId = inputData.assetId ?: "",
                messageId = message.id,
                url = if (inputData.assetType == ConversationType.LIVE_PHOTO) "" else inputData.url,
                type = inputData.assetType,
                coverUrl = inputData.coverUrl,
                firstFrameUrl = inputData.firstFrameUrl,
                videoUrl = inputData.videoUrl,
                durationMs = inputData.durationMs,
                conversationId = message.conversationId,
                extras = runCatching { JsonHolder.json.parseToJsonElement(message.extras) }.getOrNull(),
                status = message.status
            )
        }

        // Reached when every message was skipped, for example when all conversation lookups
        // failed; nothing is sent and nothing is marked synced.
        if (createInputs.isEmpty()) {
            PicchiLogger.instance.warn(
                tag = "ProjectSyncHandler",
                content = "syncCreateInitialMessagesToServer: no valid inputs built from ${messages.size} messages",
            )
            return false
        }

        val req = CreateInitialMessageReq(
            projectId = projectId,
            messages = createInputs
        )

        // Creates all built messages in one request; on error none of them are marked synced, so
        // they stay NOT_CREATED and are retried on the next push.
        val createResult = MessageApi.createInitialMessage(req)
        if (createResult is OperationResult.ErrorResult) {
            PicchiLogger.instance.warn(
                tag = "ProjectSyncHandler",
                content = "API error creating initial messages: ${createResult.message}",
            )
            return false
        }

        // Only ids that made it into createInputs are marked SYNCED and complete; skipped messages
        // keep their old sync state.
        MessageDao.updateSyncStateByIds(ArrayList(createInputs.map { it.messageId }), MessageSyncState.SYNCED.value)
        MessageDao.updateSyncCompleteByIds(createInputs.map { it.messageId })

        // Visual detection rows are fetched for every message passed in and keyed by message id;
        // parseMessageBody yielding null means no update item for that message.
        val visualBySourceId = MessageVisualDetectionDao.getByMessageIds(messages.map { it.id }).associateBy { it.messageId }
        val visualUpdates = messages.mapNotNull { message ->
            parseMessageBody(visualBySourceId[message.id])?.let { visual ->
                UpdateMessageItem(
                    messageId = message.id,
                    projectId = projectId,
                    outputVisualDetection = visual
                )
            }
        }
        // Visual detections go out as a follow-up update after the create succeeded; a failure
        // here is only logged at verbose level and does not change the true result.
        if (visualUpdates.isNotEmpty()) {
            when (val result = MessageApi.updateMessage(UpdateMessagesReq(visualUpdates))) {
                is OperationResult.ErrorResult -> PicchiLogger.instance.verbose(
                    tag = "ProjectSyncHandler",
                    content = "Initial messages were created, but visual detection sync failed: ${result.message}"
                )
                else -> Unit
            }
        }
        // The count logged is the number of messages passed in, which can be larger than the
        // number actually created when some were skipped.
        PicchiLogger.instance.info(
            tag = "ProjectSyncHandler",
            content = "Successfully created ${messages.size} initial messages on server"
        )

        // True means the create call succeeded, even if the visual detection update failed.
        return true
    }

    /**
     * Sync - Sync local data to server
     */
    suspend fun syncDBDataToServer(projects: List<ProjectItem>?) {
        // The owner id is the signed-in user id, or else the stored guest id; with neither,
        // nothing is pushed.
        val uid = Picchi.providerHolder.userId() ?: readStoredGuestId()
        if (uid == null) return
        // Only local projects whose uid equals the resolved owner id are candidates.
        val localProjects = ProjectV2Dao.getProjectsByUserId().orEmpty().filter { it.uid == uid }
        // Used only in the log line below, to show whether the owner is a signed-in user or a
        // guest.
        val ownerType = if (Picchi.providerHolder.userId() != null) "uid" else "gnum"
        PicchiLogger.instance.info(
            "ProjectSyncHandler",
            "syncDBDataToServer localCount=${localProjects.size}, serverCount=${projects?.size}, ownerType=$ownerType"
        )
        // A null server list means no server comparison is possible, so every local project of
        // this owner is pushed.
        val projectsToSync = projects?.let { serverProjects ->
            val serverIds = serverProjects.map { it.id }.toSet()
            // Projects the server already knows are always pushed; synced projects the server no
            // longer lists are skipped; unsynced local-only projects are pushed only if recent.
            localProjects.filter { project ->
                when {
                    // Sync existing projects in server
                    serverIds.contains(project.projectId) -> true

                    // Already synced but missing on server
                    project.syncComplete -> false

                    // Not in server and not synced
                    else -> {
                        // An editedAt of zero or below counts as never edited, so the creation
                        // time is used instead.
                        val effectiveTimestamp = project.editedAt.takeIf { it > 0 } ?: project.createdAt
                        // Seven days in seconds is 604800; with now = 1,000,000 the cutoff is
                        // 395,200, so a project last edited at 395,200 is still pushed and one at
                        // 395,199 is not.
                        val sevenDaysAgo = Clock.System.now().epochSeconds - 7 * 24 * 60 * 60

                        effectiveTimestamp >= sevenDaysAgo
                    }
                }
            }
        } ?: localProjects
        // Logs and returns when the filter leaves nothing to push.
        if (projectsToSync.isEmpty()) {
            PicchiLogger.instance.info("ProjectSyncHandler", "No projects found for user to sync")
            return
        }

        // Projects are pushed one at a time; syncSingleProjectToServer catches its own exceptions,
        // so one failing project does not stop the rest.
        projectsToSync.forEach { project ->
            syncSingleProjectToServer(project)
        }
    }


    /**
     * Returns true only if every attempted create and update call succeeded; an empty list counts
     * as success.
     */
    suspend fun syncMessagesToServer(projectId: String, messages: List<MessageRecord>): Boolean {
        if (messages.isEmpty()) return true

        var success = true


        // Splits the batch by state: NOT_CREATED messages need a create call, and all other
        // unsynced states go through the update call.
        val notCreatedMessages = messages.filter { it.syncState.toInt() == MessageSyncState.NOT_CREATED.value }
        val alreadyCreatedMessages = messages.filter { it.syncState.toInt() != MessageSyncState.NOT_CREATED.value }

        if (notCreatedMessages.isNotEmpty()) {
            // A failed create only clears the success flag; the update path for the other messages
            // still runs.
            val createSuccess = syncCreateInitialMessagesToServer(projectId, notCreatedMessages)
            if (!createSuccess) {
                success = false
                PicchiLogger.instance.warn(
                    tag = "ProjectSyncHandler",
                    content = "Failed to create ${notCreatedMessages.size} initial messages on server"
                )
            }
        }

        // Returns the create outcome when there is nothing to update.
        if (alreadyCreatedMessages.isEmpty()) return success

        val visualBySourceId = MessageVisualDetectionDao.getByMessageIds(alreadyCreatedMessages.map { it.id }).associateBy { it.messageId }
        // extras, input and output are parsed here without a catch, so a malformed stored JSON
        // string throws out of this method and aborts the whole update batch.
        val messageItems = alreadyCreatedMessages.map { message ->
            UpdateMessageItem(
                messageId = message.id,
                extras = JsonHolder.json.parseToJsonElement(message.extras),
                hasDeferredDebt = message.hasDeferredDebt,
                input = JsonHolder.json.parseToJsonElement(message.input),
                output = JsonHolder.json.parseToJsonElement(message.output),
                projectId = projectId,
                status = message.status,
                taskId = message.taskId,
                outputVisualDetection = parseMessageBody(visualBySourceId[message.id])
            )
        }

        val req = UpdateMessagesReq(messages = messageItems)
        // All already-created messages are sent in one update request, including their visual
        // detection snapshots when present.
        val result = MessageApi.updateMessage(req)
        if (result is OperationResult.ErrorResult) {
            PicchiLogger.instance.warn(
                tag = "ProjectSyncHandler",
                content = "API error syncing pending messages: ${result.message}",
            )
            // An update failure returns false regardless of the create outcome, and these messages
            // stay unsynced for a later retry.
            return false
        }

        // Marks the updated messages SYNCED and complete only after the server accepted them.
        MessageDao.updateSyncStateByIds(ArrayList(alreadyCreatedMessages.map { it.id }), MessageSyncState.SYNCED.value)
        MessageDao.updateSyncCompleteByIds(alreadyCreatedMessages.map { it.id })

        PicchiLogger.instance.info(
            tag = "ProjectSyncHandler",
            content = "Successfully synced ${alreadyCreatedMessages.size} pending messages to server"
        )

        return success
    }

    /**
     * Pushes only hint, covers, editedAt and updatedAt; conversations and messages are sent
     * separately by syncSingleProjectToServer.
     */
    suspend fun syncProjectToServer(project: Project): Boolean {
        val req = UpdateProjectRequest(
            hint = project.hint,
            covers = project.covers,
            editedAt = project.editedAt,
            updatedAt = project.updatedAt
        )
        // The project is addressed by its projectId; the server's error message is logged and the
        // local row is left unsynced.
        val result = ProjectApi.updateProject(project.projectId, req)
        if (result is OperationResult.ErrorResult) {
            PicchiLogger.instance.warn(
                tag = "ProjectSyncHandler",
                content = "API error syncing project ${project.projectId}: ${result.message}",
            )
            return false
        }

        // The result reflects the local flag write, so a server success with a failed DAO write
        // still returns false and the project is pushed again next time.
        val success = ProjectV2Dao.updateSyncComplete(project.projectId, true)
        if (success) {
            PicchiLogger.instance.info("ProjectSyncHandler", "Successfully synced project to server: ${project.projectId}")
        } else {
            PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to update sync status for project: ${project.projectId}")
        }
        return success
    }

    /**
     * Sync sub-data of a single project (conversations, messages)
     */
    suspend fun syncSingleProjectToServer(project: Project) {
        // Any exception from the DAOs, the APIs or JSON parsing is caught at the end of this
        // method and logged, so the caller's per-project loop keeps going.
        try {
            // All conversations are loaded because their messages are needed below, even when the
            // conversations themselves are already synced.
            val conversations = ConversationDao.getConversationsByProjectId(project.projectId)
            PicchiLogger.instance.info("ProjectSyncHandler", "Found ${conversations.size} conversations for project ${project.projectId}")
            // Any state other than SYNCED, including NOT_CREATED, is sent through the upsert call.
            val unsyncedConversations = conversations.filter {
                ConversationSyncState.fromValue(it.sync_state.toInt()) != ConversationSyncState.SYNCED
            }
            if (unsyncedConversations.isNotEmpty()) {
                PicchiLogger.instance.info(
                    "ProjectSyncHandler",
                    "Upserting ${unsyncedConversations.size} unsynced conversations for project ${project.projectId}"
                )
                // A failed upsert is only logged; messages are still pushed afterwards.
                val convSuccess = syncUpsertConversationsToServer(unsyncedConversations)
                if (!convSuccess) {
                    PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to upsert conversations for project: ${project.projectId}")
                }
            }
            // Messages are gathered from every conversation of the project, not only from the
            // conversations that were just upserted.
            val messages = conversations.flatMap { conversation ->
                MessageDao.getMessagesByConversationId(conversation.id).orEmpty()
            }
            // Any message not in the SYNCED state is pushed; syncMessagesToServer then decides
            // between create and update.
            val unsyncedMessages = messages.filter { it.syncState.toInt() != MessageSyncState.SYNCED.value }
            if (unsyncedMessages.isNotEmpty()) {
                PicchiLogger.instance.info("ProjectSyncHandler", "Syncing ${unsyncedMessages.size} unsynced messages for project ${project.projectId}")
                val messagesSuccess = syncMessagesToServer(project.projectId, unsyncedMessages)
                if (!messagesSuccess) {
                    PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to sync messages for project: ${project.projectId}")
                }
            }
            // The project record is pushed last and only while its syncComplete flag is false; a
            // project that is already complete still has its child rows pushed above.
            if (!project.syncComplete) {
                val projectSyncSuccess = syncProjectToServer(project)
                if (!projectSyncSuccess) {
                    PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to sync project: ${project.projectId}")
                }
            }
        } catch (e: Exception) {
            PicchiLogger.instance.warn(content = "Error syncing project ${project.projectId} to server: $e", tag = "ProjectSyncHandler")
        }
    }

    /**
     * Batch upsert conversations to server (create new / update existing)
     * @return true if successful
     */
    suspend fun syncUpsertConversationsToServer(conversations: List<Conversation>): Boolean {
        // An empty list is a no-op success and makes no API call.
        if (conversations.isEmpty()) return true

        // The project id of the first conversation is used for every item, so callers must pass
        // conversations from a single project, as syncSingleProjectToServer does.
        val projectId = conversations.first().project_id
        val inputs = conversations.map { conv ->
            com.renvozo.picchi.businessv2.main.conversation.ConversationItem(
                id = conv.id,
                projectId = projectId,
                type = ConversationType.fromValue(conv.type),
                currentMessageId = conv.current_message_id,
                createdAt = conv.created_at,
                updatedAt = conv.updated_at,
                editedAt = conv.edited_at,
                messageIds = conv.message_ids
            )
        }

        val req = CreateConversationsReq(conversations = inputs)
        // A single create call receives both new and existing conversations; the server is
        // expected to upsert them.
        val result = ConversationApi.createConversations(req)
        if (result is OperationResult.ErrorResult) {
            PicchiLogger.instance.warn(
                tag = "ProjectSyncHandler",
                content = "API error upserting conversations: ${result.message}",
            )
            return false
        }

        val ids = conversations.map { it.id }
        // On success every sent conversation is marked SYNCED and complete; on error none are, so
        // all are retried together.
        ConversationDao.updateSyncStateByIds(ArrayList(ids), ConversationSyncState.SYNCED)
        ConversationDao.updateSyncCompleteByIds(ids)
        PicchiLogger.instance.info(
            tag = "ProjectSyncHandler",
            content = "Successfully upserted ${conversations.size} conversations to server",
        )
        return true
    }

    /**
     * Brings local conversations in line with the server list: it overwrites or inserts server
     * copies, then removes local rows the server no longer has.
     */
    suspend fun updateConversationsFromServer(uid: String?, gNum: String?, projects: List<ProjectItem>) {
        // Collects every conversation id the server returned, across all projects, for the
        // deletion pass below.
        val allServerConversationIds = mutableSetOf<String>()
        val localConvEntities = mutableListOf<Conversation>()
        projects.forEach { project ->
            project.conversations.forEach { conv ->
                allServerConversationIds.add(conv.id)
                val existing = ConversationDao.getConversationById(conv.id)
                // A local conversation still NOT_CREATED has never reached the server, so it is
                // not overwritten by a server copy with the same id.
                if (existing == null || ConversationSyncState.fromValue(existing.sync_state.toInt()) != ConversationSyncState.NOT_CREATED) {
                    // A null uid becomes an empty string when the entity is built.
                    localConvEntities.add(conv.toProjectEntity(uid.orEmpty(), project.id, gNum))
                }
            }
        }

        if (localConvEntities.isNotEmpty()) {
            // A failed insert is only logged; the deletion pass still runs.
            val convSuccess = ConversationDao.insertOrReplaceConversations(localConvEntities)
            if (!convSuccess) {
                PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to update conversations from server")
            }
        }

        // The deletion pass considers every conversation this DAO call returns, not only those
        // under the projects passed in.
        val allLocalConversations = ConversationDao.getConversationsByUserId()
        val conversationsToDelete = allLocalConversations.filter { localConv ->
            val shouldExclude = ConversationSyncState.fromValue(localConv.sync_state.toInt()) == ConversationSyncState.NOT_CREATED
            // Keeps NOT_CREATED conversations, because the server cannot list them yet, and
            // deletes any other local conversation that the server did not return.
            !shouldExclude && !allServerConversationIds.contains(localConv.id)
        }.map { it.id }

        if (conversationsToDelete.isNotEmpty()) {
            val deleteSuccess = ConversationDao.deleteConversationsByIds(conversationsToDelete)
            if (!deleteSuccess) {
                PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to delete local conversations that don't exist on server")
            }
        }
    }


    /**
     * Update - Update local data from server
     */
    suspend fun updateDBFromServer(projects: List<ProjectItem>, prefetchedDbProjects: List<Project>? = null) {
        // Callers may pass a list they already read to avoid a second query; this snapshot decides
        // which projects are overwritten and which are deletion candidates.
        val dbProjects = prefetchedDbProjects ?: ProjectV2Dao.getProjectsByUserId().orEmpty()
        // Same owner resolution as the push side; with no user and no stored guest id, nothing is
        // updated.
        val uid = Picchi.providerHolder.userId() ?: readStoredGuestId()
        if (uid == null) return
        val gNum = getGuestId()
        val hasGuestGNum = !gNum.isNullOrBlank()
        val ownerType = if (Picchi.providerHolder.userId() != null) "uid" else "gnum"
        PicchiLogger.instance.info(
            "ProjectSyncHandler",
            "updateDBFromServer start serverCount=${projects.size}, localCount=${dbProjects.size}, ownerType=$ownerType, hasGuestGNum=$hasGuestGNum"
        )
        // Picture asset URLs are reconciled first, before any project, conversation or message
        // rows change.
        updatePictureAssetsUrl(projects)
        val allServerProjectIds = mutableSetOf<String>()

        val localProjectEntities = mutableListOf<com.renvozo.picchi.foundation.db.Project>()
        projects.forEach { project ->
            allServerProjectIds.add(project.id)
            // A local project that is not syncComplete has edits not yet pushed, so it is left as
            // is and the server copy is not written over it.
            val localProject = dbProjects.firstOrNull { it.projectId == project.id }
            if (localProject == null || localProject.syncComplete) {
                // Server projects are converted with both the owner id and the guest number, which
                // may be null.
                localProjectEntities.add(project.toProjectEntityFromRemote(uid, gNum))
            }
        }

        if (localProjectEntities.isNotEmpty()) {
            val projectSuccess = ProjectV2Dao.insertOrReplaceProjects(localProjectEntities)
            if (!projectSuccess) {
                PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to update projects from server")
            } else {
                PicchiLogger.instance.info("ProjectSyncHandler", "updated projects from server count=${localProjectEntities.size}")
            }
        }

        // The table is read again after the insert so deletion can check the current flag, not
        // only the snapshot value.
        val allLocalProjects = ProjectV2Dao.getProjectsByUserId().orEmpty()

        val localProjectsById = allLocalProjects.associateBy { it.projectId }
        // A project is deleted only if it was synced in the snapshot, is missing from the server
        // list, and is still synced in the fresh read, so a project edited in between is kept.
        val projectsToDelete = dbProjects
            .filter { localProject ->
                localProject.syncComplete &&
                    !allServerProjectIds.contains(localProject.projectId) &&
                    localProjectsById[localProject.projectId]?.syncComplete == true
            }
            .map { it.projectId }

        if (projectsToDelete.isNotEmpty()) {
            val deleteSuccess = ProjectV2Dao.deleteProjectsByIds(projectsToDelete)
            if (!deleteSuccess) {
                PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to delete local projects that don't exist on server")
            } else {
                PicchiLogger.instance.info("ProjectSyncHandler", "deleted stale local projects count=${projectsToDelete.size}")
            }
        }

        // Conversations and then messages are updated after projects, both from the same server
        // list.
        updateConversationsFromServer(uid, gNum, projects)
        updateMessagesFromServer(gNum, projects)
    }

    /**
     * Adds the non-empty "url" and "color_url" string values of one JSON object to the set; the
     * set drops duplicates.
     */
    fun collectUrls(jsonObject: JsonObject, urls: MutableSet<String>) {
        try {
            // jsonPrimitive throws when the value is not a primitive; the catch then skips the
            // rest of this object, so "color_url" is not read when "url" fails.
            jsonObject["url"]?.jsonPrimitive?.content?.let { if (it.isNotEmpty()) urls.add(it) }
            jsonObject["color_url"]?.jsonPrimitive?.content?.let { if (it.isNotEmpty()) urls.add(it) }
        } catch (e: Exception) {
            PicchiLogger.instance.warn("ProjectSyncHandler", "Error extracting url from json: $e")
        }
    }

    /**
     * Walks every message input and output in the server data, gathers their URLs and updates a
     * picture asset's stored url when the looked-up asset holds a different one.
     */
    suspend fun updatePictureAssetsUrl(projects: List<ProjectItem>) {
        try {
            val allUrls = mutableSetOf<String>()
            projects.forEach { project ->
                project.conversations.forEach { conversation ->
                    conversation.messages.forEach { message ->
                        message.input?.let { input ->
                            collectUrls(input.jsonObject, allUrls)
                        }
                        // Input and output must be JSON objects; otherwise .jsonObject throws, the
                        // outer catch logs the error, and no URL in this call is updated.
                        message.output?.let { output ->
                            collectUrls(output.jsonObject, allUrls)
                        }
                    }
                }
            }
            // Each distinct URL is checked once against the picture asset table.
            allUrls.forEach { url ->
                if (url.isEmpty()) return@forEach
                val pictureAsset = com.renvozo.picchi.foundation.db.dao.PictureAssetDao.getPictureAssetByUrl(url)
                // The update happens only when an asset is found and its stored url differs from
                // the server URL; equal URLs and unknown URLs are left alone.
                if (pictureAsset != null && pictureAsset.url != url) {
                    val success =
                        com.renvozo.picchi.foundation.db.dao.PictureAssetDao.updatePictureAssetUrl(pictureAsset.id, url)
                    if (success) {
                        PicchiLogger.instance.info(
                            "ProjectSyncHandler",
                            "Updated picture asset url: ${pictureAsset.id}, old: ${pictureAsset.url}, new: $url"
                        )
                    } else {
                        PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to update picture asset url: ${pictureAsset.id}")
                    }
                }
            }
            // The count is the number of URLs checked, not the number of assets changed.
            PicchiLogger.instance.info(
                "ProjectSyncHandler",
                "Checked and updated ${allUrls.size} picture asset URLs"
            )
        } catch (e: Exception) {
            PicchiLogger.instance.warn("ProjectSyncHandler", "Error updating picture assets url: $e")
        }
    }

    /**
     * Update - Update local data from server for a single project
     */
    suspend fun updateSingleProjectFromServer(project: ProjectItem) {
        // Same owner resolution as the bulk update; this version applies the same
        // keep-or-overwrite rules to one project only.
        val uid = Picchi.providerHolder.userId() ?: readStoredGuestId()
        if (uid == null) return
        val gNum = getGuestId()
        val existingProject = ProjectV2Dao.getProjectById(projectId = project.id)
        // A project with unpushed local edits keeps its local row, but its conversations and
        // messages below are still refreshed.
        if (existingProject == null || existingProject.syncComplete) {
            val projectEntity = project.toProjectEntityFromRemote(uid, gNum)
            val projectSuccess = ProjectV2Dao.insertOrReplaceProjects(listOf(projectEntity))

            if (!projectSuccess) {
                PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to update single project from server: ${project.id}")
                // A failed project write stops here, so no conversations or messages are written
                // for a project row that may not exist.
                return
            }
        }

        // Server conversation ids for this project only, used to find stale local conversations of
        // the same project.
        val serverConversationIds = mutableSetOf<String>()
        val conversationEntities = mutableListOf<Conversation>()
        project.conversations.forEach { conversation ->
            serverConversationIds.add(conversation.id)
            val existing = ConversationDao.getConversationById(conversation.id)
            // NOT_CREATED conversations are protected from overwrite here in the same way as in
            // updateConversationsFromServer.
            if (existing == null || ConversationSyncState.fromValue(existing.sync_state.toInt()) != ConversationSyncState.NOT_CREATED) {
                conversationEntities.add(conversation.toProjectEntity(uid, project.id, gNum))
            }
        }

        if (conversationEntities.isNotEmpty()) {
            val convSuccess = ConversationDao.insertOrReplaceConversations(conversationEntities)
            if (!convSuccess) {
                PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to update conversations for project: ${project.id}")
            }
        }

        // Deletion is limited to this project's conversations and again spares NOT_CREATED ones.
        val localConversations = ConversationDao.getConversationsByProjectId(project.id)
        val conversationsToDelete = localConversations
            .filter { conversation ->
                ConversationSyncState.fromValue(conversation.sync_state.toInt()) != ConversationSyncState.NOT_CREATED &&
                    !serverConversationIds.contains(conversation.id)
            }
            .map { it.id }

        if (conversationsToDelete.isNotEmpty()) {
            val deleteConvSuccess = ConversationDao.deleteConversationsByIds(conversationsToDelete)
            if (!deleteConvSuccess) {
                PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to delete conversations for project: ${project.id}")
            }
        }

        val serverMessageIds = mutableSetOf<String>()
        val messageItems = mutableListOf<MessageItem>()
        val messageEntities = mutableListOf<MessageRecord>()
        // Messages of every server conversation are gathered; each id is recorded for deletion
        // even when the local copy is kept.
        project.conversations.forEach { conversation ->
            conversation.messages.forEach { message ->
                serverMessageIds.add(message.id)
                val existing = MessageDao.getMessageById(message.id)
                // A local message that is not syncComplete has pending changes, so the server copy
                // is skipped for it.
                if (existing == null || existing.syncComplete) {
                    messageItems.add(message)
                    // The existing row's hasDeferredDebt and face-detection snapshot, both null
                    // for a new message, are passed to toMessageEntity together with the guest
                    // number.
                    messageEntities.add(message.toMessageEntity(conversation.id, resolvedHasDeferredDebt = existing?.hasDeferredDebt, resolvedOutputFaceDetectionJson = existing?.outputFaceDetectionSnapshot, gnum = gNum))
                }
            }
        }

        if (messageEntities.isNotEmpty()) {
            // Visual detections are saved only after the messages were written, and only for the
            // messages that were written.
            val messageSuccess = MessageDao.insertOrReplaceMessages(messageEntities)
            if (!messageSuccess) {
                PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to update messages for project: ${project.id}")
            } else {
                saveVisualDetections(messageItems)
            }
        }

        // Conversations are read again, as some may have been deleted above
        val remainingLocalMessages = ConversationDao.getConversationsByProjectId(project.id).flatMap { conversation ->
            MessageDao.getMessagesByConversationId(conversation.id).orEmpty()
        }
        // Only synced local messages missing from the server are removed; unsynced local messages
        // remain until they are pushed.
        val messagesToDelete = remainingLocalMessages
            .filter { message ->
                message.syncComplete && !serverMessageIds.contains(message.id)
            }
            .map { it.id }

        if (messagesToDelete.isNotEmpty()) {
            // Deletion failures are only logged; the method returns normally either way.
            val deleteMsgSuccess = MessageDao.deleteMessagesByIds(ArrayList(messagesToDelete))
            if (!deleteMsgSuccess) {
                PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to delete messages for project: ${project.id}")
            }
        }
    }

    /**
     * Update - Update local data from server for messages
     */
    suspend fun updateMessagesFromServer(gNum: String?, projects: List<ProjectItem>) {
        // Collects the ids of all messages in the server data, across projects, for the deletion
        // pass.
        val allServerMessageIds = mutableSetOf<String>()
        val localMessageEntities = mutableListOf<MessageRecord>()
        val messageItems = mutableListOf<MessageItem>()
        projects.forEach { project ->
            project.conversations.forEach { conversation ->
                conversation.messages.forEach { message ->
                    allServerMessageIds.add(message.id)
                    val existing = MessageDao.getMessageById(message.id)
                    // A message is written only if it is new locally or already syncComplete, so
                    // pending local changes are not overwritten.
                    if (existing == null || existing.syncComplete) {
                        messageItems.add(message)
                        // Existing local values for hasDeferredDebt and the face-detection
                        // snapshot are passed along, so the rebuilt entity has them when the row
                        // already existed.
                        localMessageEntities.add(message.toMessageEntity(conversation.id, resolvedHasDeferredDebt = existing?.hasDeferredDebt, resolvedOutputFaceDetectionJson = existing?.outputFaceDetectionSnapshot, gnum = gNum))
                    }
                }
            }
        }

        if (localMessageEntities.isNotEmpty()) {
            // A failed bulk write skips saving visual detections, so detections are not stored for
            // messages that may not exist.
            val messageSuccess = MessageDao.insertOrReplaceMessages(localMessageEntities)
            if (!messageSuccess) {
                PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to update messages from server")
            } else {
                saveVisualDetections(messageItems)
            }
        }

        // Reads conversations after updateConversationsFromServer has run, so messages of deleted
        // conversations are not scanned.
        val allLocalConversations = ConversationDao.getConversationsByUserId()
        val allLocalMessages = allLocalConversations.flatMap { conversation ->
            MessageDao.getMessagesByConversationId(conversation.id).orEmpty()
        }
        // Deletes only synced local messages that the server no longer returns; unsynced ones are
        // kept so they can still be pushed.
        val messagesToDelete = allLocalMessages.filter { localMessage ->
            localMessage.syncComplete && !allServerMessageIds.contains(localMessage.id)
        }.map { it.id }

        if (messagesToDelete.isNotEmpty()) {
            val deleteSuccess = MessageDao.deleteMessagesByIds(ArrayList(messagesToDelete))
            if (!deleteSuccess) {
                PicchiLogger.instance.warn("ProjectSyncHandler", "Failed to delete local messages that don't exist on server")
            }
        }
    }
}
