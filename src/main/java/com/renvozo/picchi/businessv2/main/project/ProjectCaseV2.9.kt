package com.renvozo.picchi.businessv2.main.project

import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.ConversationSource
import com.renvozo.picchi.basic.MTLogger
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import agent.edit.Conversation
import agent.edit.Detection
import agent.edit.InitialMessage
import agent.edit.LivePhotoSpec
import agent.edit.ProjectV2

// Creates the conversations of a project and keeps the project state in step with them.
class ProjectCaseV2 : K7_2() {

    /**
     * Stays null until ProjectDefaults.createDefault() succeeds in one of the create calls;
     * createConversationCase reads it through requireProjectId.
     */
    var projectId: String? = null
    val projectState = MutableStateFlow<ProjectV2?>(null)
    val conversations = MutableStateFlow<List<Conversation>>(emptyList())
    /**
     * Keyed by conversationId. The order in which cases were added is kept, and only cases whose
     * conversation was created successfully are stored.
     */
    val conversationCases = LinkedHashMap<String, ConversationCase>()
    val mutex = Mutex()
    val registry = LinkedHashMap<String, Any?>()

    suspend fun createConversation(
        source: ConversationSource,
        groupId: String,
        metadata: Detection?
    ): Result2<Conversation> {
        val conversationCase = createConversationCase()
        val conversationResult = conversationCase.createConversation(source, groupId, metadata)

        when (conversationResult) {
            is Result2.Success -> {
                // The case is registered only after success, so a failed case is dropped and never
                // appears in nativeMessage lookups.
                conversationCases[conversationCase.conversationId] = conversationCase
                MTLogger.info(
                    "ProjectCaseV2",
                    "[createConversation] Added conversation case: ${conversationCase.conversationId}"
                )
            }
            is Result2.Failure -> {}
        }

        return conversationResult
    }

    fun createConversationCase(): ConversationCase {
        // Needs projectId to be set, so the create flows assign it before the first conversation
        // is created.
        return ConversationCase(requireProjectId(), this, this)
    }

    suspend fun createConversationFromFilePath(
        filePath: String,
        text: String,
        metadata: Detection?
    ): Result2<Conversation> {
        val conversationCase = createConversationCase()
        val conversationResult = conversationCase.createConversationFromPrompt(filePath, text, metadata)
        
        when (conversationResult) {
            is Result2.Success -> {
                conversationCases[conversationCase.conversationId] = conversationCase
                MTLogger.info(
                    "ProjectCaseV2",
                    "[createConversationFromFilePath] Added conversation case from file path: ${conversationCase.conversationId}"
                )
            }
            is Result2.Failure -> {}
        }
        
        return conversationResult
    }

    suspend fun createFromFilePaths(
        filePaths: List<String>,
        metadata: Map<String, Detection>
    ): Result2<ProjectV2> {
        // 0. 创建默认项目
        val projectResult = ProjectDefaults.createDefault()

        when (projectResult) {
            is Result2.Failure -> {
                // Returns before projectId or the scheduler binding change.
                return projectResult
            }

            is Result2.Success -> {
                // Must come before the loop below, because every conversation case takes this id.
                projectId = projectResult.data.projectId

                // 设置 projectId 后再获取 scheduler
                val scheduler = Picchi.scheduler
                scheduler.bindProject(projectResult.data.projectId)

                // 1. 生成 groupId
                val groupId = UUID.randomUUID().toString().lowercase()

                // 2. 逐个创建 Conversations
                val conversations = mutableListOf<Conversation>()
                // An empty list creates and binds the project and then fails the check below.
                for (filePath in filePaths) {
                    // 只传入有效的 metadata
                    val filePathMetadata = metadata[filePath]
                    // Metadata is passed only when it exists and isValid() returns true; otherwise
                    // the conversation gets null.
                    val validMetadata = if (filePathMetadata?.isValid() == true) {
                        filePathMetadata
                    } else {
                        null
                    }
                    
                    // Every conversation in this call shares the same groupId, which is also used
                    // as the requestId of the complete handle.
                    when (val conversationResult = createConversationFromFilePath(filePath, groupId, validMetadata)) {
                        is Result2.Success -> {
                            conversations.add(conversationResult.data)
                            MTLogger.info("ProjectCaseV2", "[createFromFilePaths] Created conversation: ${conversationResult.data.conversationId}")
                        }

                        is Result2.Failure -> {
                            // A single failure is reported and skipped, so the project keeps the
                            // conversations that did succeed.
                            Picchi.mainCase.reportError(
                                mapOf(
                                    "name" to "ProjectCaseV2",
                                    "desc" to conversationResult.desc,
                                    "code" to conversationResult.code.toString()
                                )
                            )
                            MTLogger.warn("ProjectCaseV2", "[createFromFilePaths] Failed to create conversation for file path")
                        }
                    }
                }

                // Fails only when every file failed. projectId and the scheduler binding stay as
                // set above.
                if (conversations.isEmpty()) {
                    Picchi.mainCase.reportError(
                        mapOf(
                            "name" to "ProjectCaseV2",
                            "desc" to "create project with filePaths, count = ${filePaths.size}, but create conversations all fail"
                        )
                    )
                    return Result2.Failure(
                        ErrorCode.SYSTEM_ERROR,
                        "Failed to create any conversations"
                    )
                }

                // 3. 提交 Complete 阶段处理
                val conversationIds = conversations.map { it.snapshot() }
                // Conversations without a registered case, or whose nativeMessage is not an
                // InitialMessage, are left out. This list can be shorter than conversationIds.
                val initialNativeMessages = conversations.mapNotNull { conv ->
                    conversationCases[conv.conversationId]?.nativeMessage()
                }.filterIsInstance<InitialMessage>()
                
                val completeHandle = localCreateCompleteHandle(
                    conversationIds = conversationIds,
                    initialNativeMessages = initialNativeMessages,
                    projectDataProvider = this,
                    requestId = groupId
                )
                // Submitted before the state flows below are updated, so observers of projectState
                // see the project only after the handle is queued.
                scheduler.submit(
                    projectId = requireProjectId(),
                    handle = completeHandle
                )

                // 4. 更新 Project 状态
                val project = projectResult.data.copy(
                    conversationIds = conversations.map { it.conversationId },
                )
                // Set before projectState, so a collector reacting to the new project already
                // finds the matching conversation list.
                this.conversations.value = conversations
                projectState.value = project

                MTLogger.info("ProjectCaseV2", "[createFromFilePaths] Create a new project from file paths: ${projectResult.data}")
                
                return Result2.Success(
                    project
                )
            }
        }
    }

    suspend fun createLivePhoto(
        livePhotos: List<LivePhotoSpec>,
        metadata: Map<String, Detection>
    ): Result2<ProjectV2> {
        // 0. 创建默认项目
        val projectResult = ProjectDefaults.createDefault()

        when (projectResult) {
            is Result2.Failure -> {
                return projectResult
            }

            is Result2.Success -> {
                projectId = projectResult.data.projectId

                // 设置 projectId 后再获取 scheduler
                val scheduler = Picchi.scheduler
                scheduler.bindProject(projectResult.data.projectId)

                // 1. 生成 groupId
                val groupId = UUID.randomUUID().toString().lowercase()

                // 2. 逐个创建 Live Photo Conversations
                val conversations = mutableListOf<Conversation>()
                for (livePhoto in livePhotos) {
                    // 只传入有效的 metadata
                    val livePhotoMetadata = metadata[livePhoto.filePath]
                    // Metadata is looked up by livePhoto.filePath and follows the same validity
                    // rule as for file paths.
                    val validMetadata = if (livePhotoMetadata?.isValid() == true) {
                        livePhotoMetadata
                    } else {
                        null
                    }

                    when (val conversationResult = createLivePhotoConversation(livePhoto, groupId, validMetadata)) {
                        is Result2.Failure -> {
                            // Unlike createFromFilePaths, a single failure here is only logged,
                            // not sent to reportError.
                            MTLogger.warn(
                                "ProjectCaseV2",
                                "[createLivePhoto] 创建 Live Photo conversation 失败: ${conversationResult.desc}"
                            )
                        }

                        is Result2.Success -> {
                            conversations.add(conversationResult.data)
                        }
                    }
                }

                if (conversations.isEmpty()) {
                    // An all-fail result is returned without a reportError call.
                    return Result2.Failure(
                        ErrorCode.SYSTEM_ERROR,
                        "Failed to create any live photo conversations"
                    )
                }

                // 3. 提交 Complete 阶段处理
                val conversationIds = conversations.map { it.snapshot() }
                val initialNativeMessages = conversations.mapNotNull { conv ->
                    conversationCases[conv.conversationId]?.nativeMessage()
                }.filterIsInstance<InitialMessage>()

                val completeHandle = localCreateCompleteHandle(
                    conversationIds = conversationIds,
                    initialNativeMessages = initialNativeMessages,
                    projectDataProvider = this,
                    requestId = groupId
                )
                scheduler.submit(
                    projectId = requireProjectId(),
                    handle = completeHandle
                )

                // 4. 更新 Project 状态
                val project = projectResult.data.copy(
                    conversationIds = conversations.map { it.conversationId },
                )
                this.conversations.value = conversations
                projectState.value = project

                return Result2.Success(
                    project
                )
            }
        }
    }
}
