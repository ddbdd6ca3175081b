/*
 * Turns an album selection into a new project before the album may finish. For guest project
 * creation only the first item is used. The selection must be all URI, all photo-file or all
 * live-photo assets, and each kind goes to its own projectManager creation call with detections
 * keyed to match its sources. On success the view model records projectId and pendingCount and
 * lets the album continue. On failure the error code decides between a toast, a login redirect
 * that keeps the request in pendingRequest, or clearing the pending page.
 */
package com.renvozo.picchi.business.main.viewmodel

import app.album.model.AlbumAsset
import app.album.model.AlbumInterceptResult
import app.album.model.AlbumSelectionResult
import app.main.MainApplication
import app.editmessage.LivePhotoCreatorAsset
import agent.action.NavigationTarget
import com.renvozo.library.appcia.crash.CrashEventLogger
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.ImageSource
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.util.SafeLogger
import errorcode.ErrorCodeUtil

internal suspend fun MainEventViewModel.interceptSelectionResult(
    isGuestProjectCreation: Boolean,
    result: AlbumSelectionResult,
    makeCurrent: Boolean,
    isFromAutoEnhance: Boolean
): AlbumInterceptResult {
    // With guest creation a five-item pick shrinks to one asset, and that reduced count is what
    // tracking and pendingCount see later.
    val actualAssets = if (isGuestProjectCreation) result.items.take(1) else result.items
    val uriAssets = actualAssets.filterIsInstance<AlbumAsset.IdUriAsset>()
    val fileAssets = actualAssets.filterIsInstance<AlbumAsset.PhotoFileAsset>()
    val liveAssets = actualAssets.filterIsInstance<AlbumAsset.LivePhotoAsset>()
    val projectResult = when {
        // Each branch requires one asset kind to account for every item. An empty selection meets
        // this first check (0 == 0) and reaches createImageConversations with empty lists.
        uriAssets.size == actualAssets.size -> {
            val sources = uriAssets.map { ImageSource(uri = it.uri) to it.idText }
            // Detections are looked up by the asset's idText and keyed by its ImageSource. Items
            // with no detection are dropped from the map but still passed as sources.
            val selections = sources.mapNotNull { (source, sourceKey) ->
                result.visualDetections[sourceKey]?.let { source to it }
            }.toMap()
            Picchi.mainCase.projectManager.createImageConversations(
                sourceAssets = sources.map { it.first },
                visualParamsMap = selections,
                makeCurrent = makeCurrent
            )
        }

        fileAssets.size == actualAssets.size -> {
            val imageFiles = fileAssets.map { it.path }
            // File assets use their path itself as the detection key.
            val selections = fileAssets.mapNotNull { asset ->
                result.visualDetections[asset.path]?.let { asset.path to it }
            }.toMap()
            Picchi.mainCase.projectManager.createPhotoFileConversations(
                sourceImageFiles = imageFiles,
                selections = selections,
                makeCurrent = makeCurrent
            )
        }

        liveAssets.size == actualAssets.size -> {
            val sources = liveAssets.map { asset ->
                LivePhotoCreatorAsset(
                    durationMs = asset.files.durationMs,
                    coverPath = asset.files.coverPath,
                    width = asset.files.width,
                    height = asset.files.height,
                    firstFramePath = asset.files.firstFramePath,
                    videoPath = asset.files.videoPath
                ) to asset.files.sourceId
            }
            // Live photos are looked up by files.sourceId but keyed by coverPath.
            val selections = sources.mapNotNull { (source, sourceKey) ->
                result.visualDetections[sourceKey]?.let { source.coverPath to it }
            }.toMap()
            Picchi.mainCase.projectManager.createLivePhotoConversations(
                sourceLivePhotos = sources.map { it.first },
                selections = selections,
                makeCurrent = makeCurrent
            )
        }

        else -> {
            // Reached when kinds are mixed. For example, two URI assets and one file asset give no
            // count equal to 3.
            OperationResult.ErrorResult("当前项目创建流程不支持混合相册结果")
        }
    }

    return when (projectResult) {
        is OperationResult.SuccessResult -> {
            // Tracking happens before projectId is stored. It falls back to OTHER when
            // agentEnterFrom is null.
            trackCreateConversation(
                projectId = projectResult.data.id,
                enterFrom = agentEnterFrom ?: AgentEnterFromType.OTHER,
                imageCount = actualAssets.size,
                link = currentSource?.label,
                source = currentSource,
                isAutoInjected = isFromAutoEnhance
            )
            // projectId and pendingCount change only on success. shouldContinue = true lets the
            // album finish.
            projectId = projectResult.data.id
            pendingCount = actualAssets.size
            AlbumInterceptResult(shouldContinue = true, toastMessage = null)
        }

        is OperationResult.ErrorResult -> {
            CrashEventLogger.logWithThrowable(
                "创建项目失败: ",
                projectResult.message,
                SafeLogger,
                "MainEventViewModel",
                null
            )
            // The guest limit is handled here first. Remaining creates are zeroed locally, only
            // when a guest state exists, and the pending page is cleared. The server message is
            // shown unless it is empty, in which case the string resource is used.
            if (projectResult.errorCode == ErrorCode.GUEST_PROJECT_CREATE_LIMIT_REACHED) {
                Picchi.configStore.guestState?.let {
                    Picchi.configStore.guestState = it.copy(remainingProjectCreates = 0)
                }
                clearPendingPage()
                AlbumInterceptResult(
                    shouldContinue = false,
                    toastMessage = projectResult.message.ifEmpty {
                        MainApplication.instance.getString(R.string.guest_project_create_limit_reached)
                    }
                )
            } else {
                // Error codes that can only be resolved by signing in
                val isLoginRequired = when (projectResult.errorCode) {
                    ErrorCode.UNAUTHORIZED,
                    ErrorCode.GUEST_FREE_GENERATION_EXHAUSTED,
                    ErrorCode.GUEST_PROJECT_CREATE_LIMIT_REACHED,
                    ErrorCode.GUEST_MIGRATED,
                    ErrorCode.GUEST_SETTLEMENT_INSUFFICIENT_BALANCE -> true

                    else -> false
                }
                // Outside guest creation, a login-only error keeps the whole original result in
                // pendingRequest, resets guestLimited and navigates to login. A no-attempts error
                // forces the NO_ATTEMPTS trigger; otherwise resolveLoginTrigger picks one.
                if (isLoginRequired && !isGuestProjectCreation) {
                    pendingRequest = result
                    guestLimited = false
                    val loginTrigger = if (ErrorCodeUtil.isNoAttemptsError(projectResult.errorCode)) {
                        AppLoginTrigger.NO_ATTEMPTS
                    } else {
                        resolveLoginTrigger()
                    }
                    emitEvent(NavigationTarget.NavigateToLogin(loginTrigger))
                    AlbumInterceptResult(shouldContinue = false, toastMessage = null)
                } else if (isLoginRequired && isGuestProjectCreation) {
                    clearPendingPage()
                    AlbumInterceptResult(
                        shouldContinue = false,
                        toastMessage = MainApplication.instance.getString(
                            if (ErrorCodeUtil.isNoAttemptsError(projectResult.errorCode)) {
                                R.string.guest_project_create_limit_reached
                            } else {
                                R.string.guest_entry_failed
                            }
                        )
                    )
                } else {
                    // Any other error shows a network or generic retry toast, resets guestLimited
                    // and leaves the pending page in place.
                    val errorRes = if (projectResult.errorCode == ErrorCode.NETWORK_ERROR) {
                        R.string.error_network_unavailable
                    } else {
                        R.string.error_generic_retry
                    }
                    guestLimited = false
                    AlbumInterceptResult(
                        shouldContinue = false,
                        toastMessage = MainApplication.instance.getString(errorRes)
                    )
                }
            }
        }
    }
}
