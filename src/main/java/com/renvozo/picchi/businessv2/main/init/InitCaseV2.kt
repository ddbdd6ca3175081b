/*
 * Creates the opening message of a conversation through InitRepoV2, from an image source, a file
 * path or live-photo assets. Each created message goes to the ResultListener with live = false
 * before the method returns it. On failure each method passes the error code and message through
 * without calling the listener. The image and file-path variants also replace the message's
 * attachments with the caller's VisualDetection.
 */
package com.renvozo.picchi.businessv2.main.init

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.ImageSource
import com.renvozo.picchi.businessv2.main.message.ResultListener
import app.editmessage.AgentMessage
import app.editmessage.InitialMessage
import app.editmessage.LivePhotoCreatorAsset
import app.editmessage.VisualDetection

class InitCaseV2(private val messageOperations: ResultListener) {

    suspend fun createInitialMessage(
        image: ImageSource,
        projectId: String,
        conversationId: String,
        traceId: String,
        userInput: VisualDetection?
    ): OperationResult<InitialMessage> {
        val messageResult = InitRepoV2.createInitialMessage(
            imageSource = image, projectId = projectId, conversationId = conversationId, traceId = traceId
        )
        return when (messageResult) {
            is OperationResult.ErrorResult -> {
                // The error is rebuilt with the InitialMessage type argument, keeping its
                // errorCode and message unchanged.
                OperationResult.ErrorResult<InitialMessage>(messageResult.errorCode, messageResult.message)
            }

            else -> {
                // Any result that is not an error must be a SuccessResult here; otherwise check
                // throws IllegalStateException and the listener is never called.
                check(messageResult is OperationResult.SuccessResult)
                // copy overwrites attachments even when userInput is null, so a null argument
                // clears whatever attachments the repository returned.
                val initialMessage = messageResult.data.copy(attachments = userInput)
                // Registered without syncing (live = false) before success is returned.
                messageOperations.onResult(initialMessage, live = false)
                PicchiLogger.info("InitCaseV2", "Added initial message to MessageLink: ${initialMessage.id}")
                // Returns a new SuccessResult2 that wraps the copied message, so callers get the
                // same attachments the listener received.
                OperationResult.SuccessResult2(initialMessage)
            }
        }
    }

    suspend fun createInitialLivePhotoMessage(
        projectId: String,
        conversationId: String,
        traceId: String,
        assets: LivePhotoCreatorAsset
    ): OperationResult<AgentMessage> {
        val messageResult = InitRepoV2.createInitialLivePhotoMessage(
            projectId = projectId, conversationId = conversationId, traceId = traceId, livePhoto = assets
        )
        when (messageResult) {
            is OperationResult.ErrorResult -> {
                // The repository result is returned as is in both branches, and no attachments are
                // applied to live-photo messages.
                return messageResult
            }

            is OperationResult.SuccessResult -> {
                val initialMessage = messageResult.data
                messageOperations.onResult(initialMessage, live = false)
                return messageResult
            }
        }
    }

    /**
     * Follows the same steps as createInitialMessage, but the repository loads the image from path
     * instead of an ImageSource.
     */
    suspend fun createInitialMessageFromFilePath(
        path: String,
        projectId: String,
        conversationId: String,
        traceId: String,
        userInput: VisualDetection?
    ): OperationResult<InitialMessage> {
        val messageResult = InitRepoV2.createInitialMessageFromFilePath(
            projectId = projectId, conversationId = conversationId, filePath = path, traceId = traceId
        )
        return when (messageResult) {
            is OperationResult.ErrorResult -> {
                OperationResult.ErrorResult(messageResult.errorCode, messageResult.message)
            }

            else -> {
                // As above, a success subtype that is not SuccessResult makes check throw before
                // the listener is called.
                check(messageResult is OperationResult.SuccessResult)
                val initialMessage = messageResult.data.copy(attachments = userInput)
                messageOperations.onResult(initialMessage, live = false)
                PicchiLogger.info("InitCaseV2", "Added initial message from file path to MessageLink: ${initialMessage.id}")
                OperationResult.SuccessResult2(initialMessage)
            }
        }
    }

}
