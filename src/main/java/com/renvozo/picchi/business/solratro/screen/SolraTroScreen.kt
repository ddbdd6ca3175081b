/*
 * Builds the editing screen from the view model's state flows and stacks its layers in one Box:
 * background, canvas, bottom input and tools, top bar, history sheet, result sheet, permission
 * dialog, alert dialogs and the two guide overlays, each drawn over the ones before it. Flows are
 * collected at the top and turned into local flags such as capture protection, the portrait entry
 * and the save quota, which are then passed down as plain values and callbacks. Screen-local state
 * (selection mode, input expansion, compare press, bounds that layout callbacks report) is shared
 * by those callbacks. The guide overlays appear only after the bounds they cut out have been
 * reported.
 */
package com.renvozo.picchi.business.solratro.screen

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.renvozo.picchi.Picchi
import agent.display.PopupState
import agent.display.CanvasState
import agent.display.ConversationViewState
import agent.display.ProcessingState
import agent.display.ToolbarState
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.model.ButtonState
import agent.display.ConversationDisplayState
import agent.display.GenerationState
import com.renvozo.picchi.business.solratro.model.NavBtnType
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import com.renvozo.picchi.business.solratro.views.bottom.SolraTroBottomContent
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import weldarex.MakeupLookResolver
import com.renvozo.picchi.business.solratro.views.canvas.MultiImageGridCanvas
import com.renvozo.picchi.business.solratro.views.canvas.MultiImageSingleViewCanvas
import com.renvozo.picchi.business.solratro.views.canvas.SingleImageCanvas
import com.renvozo.picchi.business.solratro.views.components.BackgroundLayer
import com.renvozo.picchi.business.solratro.views.dialog.NativeGuideAnchor
import com.renvozo.picchi.business.solratro.views.dialog.NativeGuideHoleShape
import com.renvozo.picchi.business.solratro.views.history.OperationHistorySheet
import com.renvozo.picchi.business.home.model.LoraNotificationType
import com.renvozo.picchi.business.main.lora.ValidLoraData
import com.renvozo.picchi.business.main.lora.LoraTrialCheckRes
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.save.SaveLoadingDialog
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.components.AlertInfo
import com.renvozo.picchi.foundation.components.FullScreenAlertOverlay
import com.renvozo.picchi.foundation.components.PicchiBottomSheet
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import agent.editor.nativeguide.NativeGuideOverlay
import agent.editor.nativeguide.SolraTroNewVersionGuideOverlay
import kotlinx.coroutines.launch
import permission.StoragePermissionDialog
import solratro.topbar.SolraTroNavBar
import kotlin.math.max
import kotlin.math.min

/**
 * Agent 编辑屏幕 - 组合式
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalPermissionsApi::class)
@Composable
fun SolraTroScreen(
    innerPadding: PaddingValues,
    agentViewModel: SolraTroViewModel,
    sidebarViewModel: SidebarViewModel,
    navHostController: NavHostController,
    overlayNavController: NavHostController,
    eventViewModel: MainEventViewModel,
    onMenuClick: (NavBtnType) -> Unit,
    onTitleClick: ((String) -> Unit)?,
    onSaveMedia: ((String) -> Unit)?,
    onShareMedia: ((String) -> Unit)?,
    onScreenCaptureProtectionChanged: (Boolean) -> Unit,
    showMenuBadge: Boolean,
    onMoreClick: (() -> Unit)?,
    onFeedbackClick: (() -> Unit)?
) {
    // 状态收集阶段
    val uiState by agentViewModel.canvasState.collectAsStateWithLifecycle()
    // Called ahead of the layered Box, so whatever it emits is not one of the stacked children
    // below.
    SaveLoadingDialog(agentViewModel.saveCase)
    val inputDraft by agentViewModel.inputText.collectAsStateWithLifecycle()
    val inputHint by agentViewModel.loadingState3.collectAsStateWithLifecycle()
    val showLoraCreateAlert by agentViewModel.showLoraCreateAlert.collectAsStateWithLifecycle()
    val loraPanelState by agentViewModel.placeholderState.collectAsStateWithLifecycle()
    val loraList by agentViewModel.itemsFlow.collectAsStateWithLifecycle()
    // Kept as a State rather than delegated so effects and the history dismiss check can read
    // dialog.value; it reads PopupState.None until the first emission.
    val dialog = agentViewModel.eventManager.tipEventsFlow.collectAsStateWithLifecycle(initialValue = PopupState.None)
    val highlightedAssetId by agentViewModel.highlightedAssetId.collectAsStateWithLifecycle(initialValue = null)
    val loraNotification = agentViewModel.loraBottomSheetState.collectAsStateWithLifecycle()
    val formalCreationCount by agentViewModel.formalCreationCount.collectAsStateWithLifecycle()
    val loraUpgradeInfo by agentViewModel.loraUpgradeInfo.collectAsStateWithLifecycle()
    val showNativeGuide = agentViewModel.showNativeGuide.collectAsStateWithLifecycle()
    val showCanvasGuide = agentViewModel.showCanvasGuide.collectAsStateWithLifecycle()
    val loraBusy by agentViewModel.isUpgradingLora.collectAsStateWithLifecycle()
    val effectSection by agentViewModel.selectedState.collectAsStateWithLifecycle()
    val dismissKeyboardSignal = agentViewModel.dismissKeyboardSignal.collectAsStateWithLifecycle()
    val isVip = agentViewModel.isVip.collectAsStateWithLifecycle()
    // Seeded from the current user id, then refreshed once on first composition and kept current
    // by the loginChanged stream in the effects below.
    val isLoggedIn = remember { mutableStateOf(Picchi.providerHolder.userId() != null) }

    val projectId = (uiState as? CanvasState.Ready)?.canvasUIState?.currentProjectId
    // True only for a non-VIP user whose Ready canvas belongs to a trial project; projectId is
    // null when the canvas is not Ready and is passed to isTrialProject as is.
    val requiresTrialProtection = !isVip.value && agentViewModel.isTrialProject(projectId)

    val historyDialog = remember { mutableStateOf<PopupState.ShowHistory?>(null) }
    // Keyed on the request id, so each new History request starts with null, meaning no override,
    // and a value the sheet reported for an older request is dropped.
    var historyCaptureProtection by remember(historyDialog.value?.requestId) { mutableStateOf<Boolean?>(null) }
    var isSelecting by remember { mutableStateOf(false) }
    // These bounds are in root coordinates and stay null until a layout callback reports them; the
    // guide overlays read them.
    val inputAreaRect = remember { mutableStateOf<Rect?>(null) }
    var effectButtonRect by remember { mutableStateOf<Rect?>(null) }
    var toolbarRect by remember { mutableStateOf<Rect?>(null) }
    var topBarRect by remember { mutableStateOf<Rect?>(null) }
    // True only while the compare control is held; both the single image and preview canvases
    // receive it.
    val showOriginal = remember { mutableStateOf(false) }
    val isEnteringAldeDex = remember { mutableStateOf(false) }

    val readyContent = (uiState as? CanvasState.Ready)?.canvasUIState
    // rotating_input_exp for each recommended input the box shows.
    val shownRecommendationId = agentViewModel.dialogState.collectAsStateWithLifecycle().value?.id
    // Keyed on both the shown recommendation and the project, so the same recommendation shown
    // again in another project runs the effect again.
    LaunchedEffect(shownRecommendationId, readyContent?.currentProjectId) { carouselExposureEffect(readyContent, shownRecommendationId) }
    val isVideo = readyContent != null && readyContent.areAllConversationsLocal()
    // Starts expanded when every conversation is local. The keys reset it when the project or that
    // flag changes, e.g. collapsing the input in project A and then opening project B starts B
    // from its own flag again.
    var isInputExpanded by remember(readyContent?.currentProjectId, isVideo) { mutableStateOf(isVideo) }
    val focusManager = LocalFocusManager.current
    // Wrapped so the local helper functions and callbacks read the current keyboard visibility
    // when they run.
    val imeVisible by rememberUpdatedState(WindowInsets.isImeVisible)
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    // Choosing people is offered once every picture's faces are known and there are two or more
    // people to choose among, while no edit runs and no pictures are being selected.
    val portraitState by agentViewModel.portraitDistinguishSession.state.collectAsStateWithLifecycle()
    // Also hidden while the keyboard is up or while no canvas is Ready.
    val portraitEntryVisible = readyContent != null && !isSelecting && !imeVisible &&
        readyContent.bottomContentUIState !is ProcessingState.Generating &&
        portraitState.areAllSourcesReady() && portraitState.people.size >= 2
    // Kept across runs of the effect below, which gets it along with the new visibility each time
    // that visibility changes.
    val wasPortraitEntryVisible = remember { mutableStateOf(false) }
    LaunchedEffect(portraitEntryVisible) { portraitDistinguishEffect(portraitEntryVisible, agentViewModel, wasPortraitEntryVisible) }

    // 仅在输入法弹出时收起键盘并清除焦点
    fun hideKeyboard() {
        if (imeVisible) {
            keyboardController?.hide()
            focusManager.clearFocus()
        }
    }

    // Used by most taps outside the input: it hides the keyboard only if it is showing, then
    // collapses the expanded input.
    fun dismissInput() {
        hideKeyboard()
        if (isInputExpanded) {
            isInputExpanded = false
        }
    }

    // Home logs a sidebar click and is forwarded to the host; any other button clears the
    // selection with index -1, the same call the preview back handler uses. The input is dismissed
    // in both cases.
    fun onNavClick(type: NavBtnType) {
        if (type == NavBtnType.Home) {
            AnalyticsUtil.trackEventWithParams("picchi_sidebar_click", mapOf("page_name" to "\u4e3b\u753b\u5e03"))
            onMenuClick(type)
        } else {
            agentViewModel.selectItem(-1)
        }
        dismissInput()
    }

    // Runs when the selected effect section changes; a change back to null leaves the input alone.
    LaunchedEffect(effectSection) {
        if (effectSection != null) {
            dismissInput()
        }
    }
    // Only History dialogs are copied. The rest are rendered from dialog.value by
    // SolraTroDialogScreen.
    LaunchedEffect(dialog.value) {
        val current = dialog.value
        if (current is PopupState.ShowHistory) {
            // The copy outlives later dialog changes, so the history sheet stays up until its own
            // dismiss callback clears it.
            historyDialog.value = current
        }
    }

    var showPermissionDialog by remember { mutableStateOf(false) }
    var permissionDenied by remember { mutableStateOf(false) }
    var pendingSaveUrl by remember { mutableStateOf<String?>(null) }

    // 上下文获取阶段
    val context = LocalContext.current
    // Gives the AldeDex action a handle to the latest canvas state when it runs later, not the
    // state from the composition that built it.
    val currentCanvasState = rememberUpdatedState(uiState)
    val resources = context.resources
    // Null when the context is not a FragmentActivity; the trial upgrade sheet then shows no
    // content.
    val activity = context as? FragmentActivity

    val currentContent = (uiState as? CanvasState.Ready)?.canvasUIState
    val isSingleOrPreview = currentContent is ConversationViewState.SingleImage || currentContent is ConversationViewState.MultiImageSingleView
    val singleContent = (uiState as? CanvasState.Ready)?.canvasUIState as? ConversationViewState.SingleImage
    val messageType = singleContent?.conversation?.currentMessageType
    // True only for a single image whose current message type is known and is not INITIAL.
    val hasGeneratedMessage = messageType != null && messageType != MessageType.INITIAL
    val mainCase = Picchi.mainCase
    val isRestrictedUser = SubscriptionRepo.isVipRestricted()

    // Two routes turn protection on: a logged-in trial project on a single image or preview, or a
    // restricted non-VIP user on a single image that has a generated message. For example, a
    // restricted, non-VIP, logged-out user viewing a generated single image is protected.
    var captureProtected = (isLoggedIn.value && isSingleOrPreview && requiresTrialProtection) ||
        (isRestrictedUser && !isVip.value && hasGeneratedMessage)
    // While the history sheet is open, the value the sheet reports wins; null means it has
    // reported nothing for this request and the computed value stands.
    if (historyDialog.value != null) {
        val protection = historyCaptureProtection
        if (protection != null) {
            captureProtected = protection
        }
    }
    // Reports every change to the host; the dispose effect below resets it to false when the
    // screen leaves composition.
    LaunchedEffect(captureProtected) {
        onScreenCaptureProtectionChanged(captureProtected)
    }
    DisposableEffect(Unit) {
        onDispose { onScreenCaptureProtectionChanged(false) }
    }
    LaunchedEffect(Unit) {
        isLoggedIn.value = Picchi.providerHolder.userId() != null
    }
    LaunchedEffect(Unit) {
        agentViewModel.loginChanged.collect { isLoggedIn.value = it }
    }
    // The signal is a counter: 0 does nothing, and each rise (0 to 1, 1 to 2) hides the keyboard
    // and clears focus again, even when it was already hidden.
    LaunchedEffect(dismissKeyboardSignal.value) {
        if (dismissKeyboardSignal.value > 0) {
            keyboardController?.hide()
            focusManager.clearFocus()
        }
    }

    var permissionRequested by remember { mutableStateOf(false) }
    val permissionsGranted = remember { mutableStateOf(false) }
    // On API 29 and later the list is empty, so no storage permission is asked for and the save
    // tap goes straight to onSave.
    val storagePermissions = if (Build.VERSION.SDK_INT >= 29) {
        emptyList()
    } else {
        listOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
    }
    // The result counts as granted only if every requested permission came back true; the flag
    // hands the result to the permission effect below.
    val permissionsState = rememberMultiplePermissionsState(storagePermissions) { result ->
        permissionsGranted.value = result.values.all { it }
        permissionRequested = true
    }
    // The screen's teardown goes to the view model with both navigation and sidebar holders.
    DisposableEffect(Unit) {
        onDispose { agentViewModel.onScreenDisposed(navHostController, sidebarViewModel) }
    }
    // The canvas guide is dropped as soon as the keyboard shows; the extra keys make the check run
    // again on canvas or input-bounds changes too.
    LaunchedEffect(uiState, imeVisible, inputAreaRect.value, showCanvasGuide.value) {
        if (showCanvasGuide.value && imeVisible) {
            agentViewModel.dismissCanvasGuide()
        }
    }
    LaunchedEffect(uiState) {
        agentViewModel.onUiStateChanged()
    }
    // Clears stale button bounds when the native guide goes away, so a later guide cannot use an
    // old hole.
    LaunchedEffect(showNativeGuide.value) {
        if (!showNativeGuide.value) {
            effectButtonRect = null
        }
    }
    // Acts once per permission result: the flag is cleared first so runs caused by other keys exit
    // early. A grant saves right away; a refusal sets permissionDenied, after which save taps open
    // the dialog instead of asking again.
    LaunchedEffect(permissionsGranted.value, permissionRequested, permissionsState.permissions) {
        if (!permissionRequested) return@LaunchedEffect
        permissionRequested = false
        if (permissionsGranted.value) {
            pendingSaveUrl = null
            agentViewModel.onSave({ paths -> paths.forEach { onSaveMedia?.invoke(it) } }, {}, null)
        } else {
            permissionDenied = true
            showPermissionDialog = true
        }
    }

    // Enabled only in selection mode; back leaves selection and clears the grid's selected items.
    BackHandler(isSelecting) {
        agentViewModel.clearGridState()
        isSelecting = false
    }
    val isPreview = (uiState as? CanvasState.Ready)?.canvasUIState is ConversationViewState.MultiImageSingleView
    // In preview, back clears the selected item, which leaves preview, and collapses the input.
    BackHandler(isPreview) {
        agentViewModel.selectItem(-1)
        isInputExpanded = false
    }

    // Children are drawn in declaration order, so later layers (sheets, dialogs, guides) sit above
    // the canvas and bars.
    Box(
        Modifier
            .fillMaxSize()
            .testTag("agent_editor_screen")
            .tapToDismiss(
                {
                    // Tap-to-dismiss is active only in selection mode or while a guide shows; in
                    // selection a blank tap exits it, otherwise it dismisses the input. Taps
                    // within 390 ms of the last handled one are ignored.
                    if (isSelecting) {
                        agentViewModel.clearGridState()
                        isSelecting = false
                    } else {
                        dismissInput()
                    }
                },
                isSelecting || showNativeGuide.value || showCanvasGuide.value,
                390
            )
    ) {
        BackgroundLayer()
        // Only a Ready state has a canvas; the bottom and top layers check for Ready themselves.
        if (uiState is CanvasState.Ready) {
            CanvasBody(
                content = (uiState as CanvasState.Ready).canvasUIState,
                innerPadding = innerPadding,
                highlightedAssetId = highlightedAssetId,
                showOriginal = showOriginal.value,
                isSelecting = isSelecting,
                agentViewModel = agentViewModel,
                onCanvasClick = { dismissInput() },
                onMessageClick = { message, index ->
                    dismissInput()
                    agentViewModel.onMessageClick(message, index)
                },
                onGalleryLongPress = { gallery ->
                    dismissInput()
                    isSelecting = true
                    agentViewModel.enterSelection(gallery)
                },
                onBlankClick = { dismissInput() },
                onGalleryItemClick = { gallery, message ->
                    if (isSelecting) {
                        // In selection mode a gallery tap toggles that item rather than opening
                        // it.
                        agentViewModel.toggleSelection(gallery, message)
                    } else {
                        agentViewModel.openPreview(gallery, message)
                    }
                },
                onRetry = { agentViewModel.retryAgent(it) },
                onDelete = { agentViewModel.deleteMessage(it) },
                onPageChange = {
                    agentViewModel.onPreviewPageChanged(it)
                    isInputExpanded = false
                }
            )
        }

        // aldeDexVisible is true only when the toolbar is a Single state whose AldeDex button is
        // present and not Hidden; a null button gives false through the let.
        BottomContentLayer(
            uiState = uiState,
            isSelecting = isSelecting,
            innerPadding = innerPadding,
            isInputExpanded = isInputExpanded,
            panelState = agentViewModel.effectPanelState,
            loraPanelState = loraPanelState,
            loraList = loraList,
            loraBusy = loraBusy,
            agentViewModel = agentViewModel,
            eventViewModel = eventViewModel,
            inputDraft = inputDraft,
            inputHint = inputHint,
            onInputChange = { agentViewModel.onInputTextChanged(it) },
            onInputFocus = {
                isInputExpanded = true
            },
            onSend = {
                agentViewModel.send()
                dismissInput()
            },
            onUndo = { agentViewModel.undo() },
            onRedo = { agentViewModel.redo() },
            onComparePress = {
                showOriginal.value = true
                agentViewModel.onCompareStart()
            },
            onCompareRelease = { showOriginal.value = false },
            onInputAreaPositioned = { inputAreaRect.value = it },
            onEffectSectionClick = { section ->
                dismissInput()
                agentViewModel.openEffectSection(section)
            },
            onCancelGeneration = { agentViewModel.cancelGeneration(null) },
            onRetryGeneration = { agentViewModel.retryAgent(null) },
            onTabSelect = { agentViewModel.selectItem(it) },
            portraitDistinguishVisible = portraitEntryVisible,
            onPortraitDistinguishClick = PortraitSourceReorderAction(agentViewModel, overlayNavController, keyboardController, focusManager),
            aldeDexVisible = (readyContent?.operationBtnUIState as? ToolbarState.Single)?.aldeDexBtnState.let { it != null && it != ButtonState.Hidden },
            onAldeDexClick = ToAldeDexAction(coroutineScope, isEnteringAldeDex, currentCanvasState, context, agentViewModel, overlayNavController, !isLoggedIn.value, isVip)
        )

        val saveContent = (uiState as? CanvasState.Ready)?.canvasUIState
        // Saving is refused while a generation runs; the top bar drops save taps when this is
        // false.
        val canSave = saveContent != null && saveContent.bottomContentUIState !is ProcessingState.Generating
        val quotaContent = (uiState as? CanvasState.Ready)?.canvasUIState
        // The quota is the premium-member count for live photos when all conversations are local,
        // else for images. For example, 20 conversations against a quota of 20 is reached. A
        // missing quota counts as 0, so a Ready canvas then always reads as reached.
        val isQuotaReached = if (quotaContent != null) {
            val count = quotaContent.conversationCount
            val mediaType = if (quotaContent.areAllConversationsLocal()) MediaType.LIVE_PHOTO else MediaType.IMAGE
            val quotaConfig = ConfigConvertHelper.getAlbumQuota()
            val maxCount = quotaConfig.quotaFor(mediaType)?.premiumMember
            count >= (maxCount ?: 0)
        } else {
            false
        }

        // Top bar, drawn over the bottom layer, with save, selection and title actions wired back
        // to this screen's state.
        TopNavigationLayer(
            uiState = uiState,
            innerPadding = innerPadding,
            isSelecting = isSelecting,
            onNavClick = { onNavClick(it) },
            onProjectListClick = { agentViewModel.openHistory() },
            onShareClick = AddImageEntryAction(agentViewModel, resources, eventViewModel),
            isLoggedIn = isLoggedIn.value,
            canSave = canSave,
            isQuotaReached = isQuotaReached,
            onSaveClick = {
                if (permissionsState.allPermissionsGranted) {
                    // Already granted, or nothing to grant on newer APIs: save at once and hand
                    // each saved path to the host.
                    agentViewModel.onSave({ paths -> paths.forEach { onSaveMedia?.invoke(it) } }, {}, null)
                } else if (permissionDenied) {
                    // After a refusal the dialog is shown instead of asking again.
                    showPermissionDialog = true
                } else {
                    pendingSaveUrl = (uiState as? CanvasState.Ready)?.canvasUIState?.currentProjectId
                    // Cleared before asking so the permission effect sees only the new result.
                    permissionsGranted.value = false
                    permissionsState.launchMultiplePermissionRequest()
                }
            },
            onTitleEvent = {},
            onHomeClick = { onNavClick(NavBtnType.Home) },
            onTitleClick = {
                dismissInput()
                onTitleClick?.invoke(it)
            },
            onConfirmDelete = {
                agentViewModel.deleteSelectedConversations()
                isSelecting = false
            },
            onExitSelection = {
                agentViewModel.clearGridState()
                isSelecting = false
            },
            requiresTrialProtection = requiresTrialProtection,
            showMenuBadge = showMenuBadge,
            onMoreClick = onMoreClick,
            onFeedbackClick = onFeedbackClick,
            onTopBarPositioned = { topBarRect = it }
        )

        // The callbacks, in order, save a history item through the view model, report the sheet's
        // own capture protection, and close the sheet.
        OperationHistorySheet(
            historyDialog.value,
            innerPadding,
            { projectIdArg, messageId, mediaUrl, video, width, height ->
                agentViewModel.saveHistoryMedia(projectIdArg, messageId, mediaUrl, video, width, height, onShareMedia)
            },
            { historyCaptureProtection = it },
            {
                // The copy is read before it is cleared so it can be compared with the current
                // dialog.
                val shownHistory = historyDialog.value
                historyDialog.value = null
                // Only the History dialog that opened the panel is dismissed; a newer dialog stays.
                if (dialog.value == shownHistory) agentViewModel.dismissDialog(dialog.value)
            }
        )

        // A successful result gets a taller sheet, 378 against 350.
        PicchiBottomSheet(
            visible = loraNotification.value.showLoraBottomSheet,
            onDismiss = { agentViewModel.dismissLoraNotification() },
            modifier = Modifier.testTag("agent_editor_lora_result_sheet"),
            maxHeight = if (loraNotification.value.bottomSheetLoraType == LoraNotificationType.SUCCESS) 378 else 350,
            testTag = "agent_editor_lora_result_scrim",
            content = LoraResultSheet(loraNotification, eventViewModel, agentViewModel)
        )

        // Shown after a refusal; either callback closes it.
        StoragePermissionDialog(
            showPermissionDialog,
            permissionDenied,
            { _, _ ->
                showPermissionDialog = false
                // Both dialog callbacks close the dialog and drop the pending save.
                pendingSaveUrl = null
            },
            {
                showPermissionDialog = false
                pendingSaveUrl = null
            }
        )

        // Renders the alert dialogs that are not History; it stays active even while the history
        // sheet is open.
        SolraTroDialogScreen(
            dialog = dialog.value,
            navHostController = navHostController,
            agentViewModel = agentViewModel,
            showLoraCreateAlert = showLoraCreateAlert,
            formalCreationCount = formalCreationCount,
            loraUpgradeInfo = loraUpgradeInfo,
            activity = activity
        )

        // Null until both the effect button and input area have reported, so the native guide
        // waits for both. For example, (10,500,60,540) and (0,520,300,600) give a hole of
        // (0,500,300,600).
        val guideRect = unionRect(effectButtonRect, inputAreaRect.value)
        // The canvas guide takes priority: while it shows, the native guide is held back.
        val showGuide = !showCanvasGuide.value && showNativeGuide.value && guideRect != null
        if (showGuide) {
            // Runs each time the guide enters composition, not on every recomposition while it
            // stays up.
            LaunchedEffect(showGuide) {
                agentViewModel.onNativeGuideShown()
            }
            NativeGuideOverlay(
                guideRect!!,
                stringResource(R.string.editor_native_guide_tip),
                { agentViewModel.dismissNativeGuide() },
                {},
                Modifier.matchParentSize().align(Alignment.Center),
                true,
                NativeGuideAnchor.ToHoleEnd,
                NativeGuideHoleShape.Capsule
            )
        }
        // Either bounds value may still be null when this first shows; the overlay receives them
        // as they are.
        if (showCanvasGuide.value) {
            SolraTroNewVersionGuideOverlay(
                toolbarRect,
                topBarRect,
                { agentViewModel.dismissCanvasGuide() },
                Modifier.matchParentSize()
            )
        }
    }
}

/**
 * Picks the canvas for the current conversation layout; liveAutoPlayAssetId is collected here so
 * the single image and preview canvases can play a live asset and then consume it through the view
 * model.
 */
@Composable
fun BoxScope.CanvasBody(
    content: ConversationViewState,
    innerPadding: PaddingValues,
    highlightedAssetId: String?,
    showOriginal: Boolean,
    isSelecting: Boolean,
    agentViewModel: SolraTroViewModel,
    onCanvasClick: () -> Unit,
    onMessageClick: (ConversationDisplayState, Int) -> Unit,
    onGalleryLongPress: (ConversationViewState.MultiImageGrid) -> Unit,
    onBlankClick: () -> Unit,
    onGalleryItemClick: (ConversationViewState.MultiImageGrid, ConversationDisplayState) -> Unit,
    onRetry: (String) -> Unit,
    onDelete: (String) -> Unit,
    onPageChange: (Int) -> Unit
) {
    val liveAutoPlayAssetId by agentViewModel.liveAutoPlayAssetId.collectAsStateWithLifecycle()
    when (content) {
        is ConversationViewState.SingleImage -> {
            SingleImageCanvas(
                Modifier,
                content.conversation,
                content.projectState,
                showOriginal,
                innerPadding,
                null,
                null,
                { onCanvasClick() },
                {},
                liveAutoPlayAssetId,
                agentViewModel::consumeLiveAutoPlay
            )
        }

        is ConversationViewState.MultiImageGrid -> {
            // In selection mode a tap goes to the gallery item handler, otherwise to the message
            // handler with its index; delete, cancel and retry act on the tapped conversation's
            // id.
            MultiImageGridCanvas(
                Modifier,
                content.conversations,
                content.projectState,
                innerPadding,
                false,
                isSelecting,
                { conversation, index ->
                    if (isSelecting) onGalleryItemClick(content, conversation) else onMessageClick(conversation, index)
                },
                { onGalleryLongPress(content) },
                onBlankClick,
                { onDelete(it.id) },
                { agentViewModel.cancelGeneration(it.id) },
                { onRetry(it.id) }
            )
        }

        is ConversationViewState.MultiImageSingleView -> {
            // The index is captured once when the Preview branch enters composition. Later
            // selectedIndex changes don't move the pager, which reports its own page through
            // onPageChange.
            val initialIndex = remember { content.selectedIndex }
            // The pager gets the captured start page and the current selectedIndex, and reports
            // swipes through onPageChange, which also collapses the input.
            MultiImageSingleViewCanvas(
                Modifier,
                content.conversations,
                content.projectState,
                initialIndex,
                content.selectedIndex,
                showOriginal,
                innerPadding,
                onPageChange,
                {},
                liveAutoPlayAssetId,
                agentViewModel::consumeLiveAutoPlay
            )
        }
    }
}

/**
 * Draws the top bar only for a Ready canvas, padded below the top inset and centered at the top of
 * the Box.
 */
@Composable
fun BoxScope.TopNavigationLayer(
    uiState: CanvasState,
    innerPadding: PaddingValues,
    isSelecting: Boolean,
    onNavClick: (NavBtnType) -> Unit,
    onProjectListClick: () -> Unit,
    onShareClick: () -> Unit,
    isLoggedIn: Boolean,
    canSave: Boolean,
    isQuotaReached: Boolean,
    onSaveClick: () -> Unit,
    onTitleEvent: (String) -> Unit,
    onHomeClick: () -> Unit,
    onTitleClick: (String) -> Unit,
    onConfirmDelete: () -> Unit,
    onExitSelection: () -> Unit,
    requiresTrialProtection: Boolean,
    showMenuBadge: Boolean,
    onMoreClick: (() -> Unit)?,
    onFeedbackClick: (() -> Unit)?,
    onTopBarPositioned: (Rect) -> Unit
) {
    if (uiState is CanvasState.Ready) {
        val content = uiState.canvasUIState
        // These remembered values are recomputed whenever the state object they are keyed on
        // changes.
        val navState = remember(content.navUIState) { content.navUIState }
        val navConfig = remember(content.operationBtnUIState) { content.operationBtnUIState }
        val modifier = Modifier
            .padding(top = innerPadding.calculateTopPadding())
            .align(Alignment.TopCenter)
        // 生成中的预览页禁用顶部导航
        val showNavigation = when (content) {
            is ConversationViewState.MultiImageSingleView ->
                content.conversations.getOrNull(content.selectedIndex)?.displayStatus !is GenerationState.Generating
            else -> true
        }
        // showNavigation is true for every non-preview layout and for a preview whose selected
        // index is out of range, since getOrNull gives null, which is not Generating; the bar
        // receives its negation. The save tap is dropped unless canSave, and bounds are reported
        // only when coordinates are present.
        SolraTroNavBar(
            modifier,
            navState,
            navConfig,
            isSelecting,
            !showNavigation,
            onNavClick,
            null,
            null,
            null,
            onProjectListClick,
            onShareClick,
            true,
            false,
            isQuotaReached,
            { if (canSave) onSaveClick() },
            onFeedbackClick != null,
            requiresTrialProtection,
            onFeedbackClick,
            null,
            onExitSelection,
            onConfirmDelete,
            { coordinates -> coordinates?.let { onTopBarPositioned(it.boundsInRoot()) } }
        )
    }
}

/**
 * Returns the smallest rectangle that covers both, or null when either is null, not the other one
 * alone. For example, (0,0,10,10) and (5,5,20,8) give (0,0,20,10).
 */
fun unionRect(first: Rect?, second: Rect?): Rect? {
    if (first != null && second != null) {
        return Rect(
            min(first.left, second.left),
            min(first.top, second.top),
            max(first.right, second.right),
            max(first.bottom, second.bottom)
        )
    }
    return null
}

/**
 * The lora create alert takes precedence over any dialog; otherwise only ProjectDeletedTip and
 * TrialLoraUpgradeSheet are drawn here, and every other state draws nothing.
 */
@Composable
fun BoxScope.SolraTroDialogScreen(
    dialog: PopupState,
    navHostController: NavHostController,
    agentViewModel: SolraTroViewModel,
    showLoraCreateAlert: Boolean,
    formalCreationCount: Int,
    loraUpgradeInfo: LoraTrialCheckRes?,
    activity: FragmentActivity?
) {
    if (showLoraCreateAlert) {
        FullScreenAlertOverlay(
            visible = true,
            alertInfo = loraCreateAlertInfo(
                onConfirm = { agentViewModel.confirmLoraCreate() },
                onCancel = { agentViewModel.dismissLoraCreate() }
            ),
            message = "agent_editor_lora_create_alert"
        )
    } else {
        when (dialog) {
            PopupState.ProjectDeletedTip -> {
                // Confirming pops the editor off the back stack.
                FullScreenAlertOverlay(
                    visible = true,
                    alertInfo = projectDeletedAlertInfo(onConfirm = { navHostController.popBackStack() }),
                    message = "agent_editor_project_deleted_alert"
                )
            }

            PopupState.TrialLoraUpgradeSheet -> {
                // Logs once each time this branch enters composition, with the creation count as
                // it is then.
                LaunchedEffect(Unit) {
                    AnalyticsUtil.trackEventWithParams(
                        "clone_upgrade_popup_exp",
                        mapOf("remain_trial" to formalCreationCount.toString())
                    )
                }
                PicchiBottomSheet(
                    visible = true,
                    onDismiss = { agentViewModel.dismissDialog(dialog) },
                    modifier = Modifier.testTag("agent_editor_trial_upgrade_sheet"),
                    testTag = "agent_editor_trial_upgrade_scrim"
                ) {
                    // Without a FragmentActivity the sheet opens with no content.
                    if (activity != null) {
                        TrialUpgradeSheetContent(loraUpgradeInfo, formalCreationCount, agentViewModel, activity)
                    }
                }
            }

            else -> {}
        }
    }
}

@Composable
private fun loraCreateAlertInfo(onConfirm: () -> Unit, onCancel: () -> Unit): AlertInfo {
    val colors = PicchiTheme.colors
    val title = AlertInfo.TitleInfo(stringResource(R.string.editor_lora_create_alert_title), TextAlign.Start)
    return AlertInfo(
        title,
        null,
        listOf(
            AlertInfo.BtnInfo.createFilled(stringResource(R.string.editor_lora_create_alert_confirm), colors, onConfirm),
            AlertInfo.BtnInfo.createOutlined(stringResource(R.string.editor_lora_create_alert_cancel), colors, onCancel)
        ),
        AlertInfo.BtnStyle.HORIZONTAL,
        colors.backgroundPrimaryWhite,
        false
    )
}

@Composable
private fun projectDeletedAlertInfo(onConfirm: () -> Unit): AlertInfo {
    val colors = PicchiTheme.colors
    val title = AlertInfo.TitleInfo(stringResource(R.string.editor_project_deleted_tip), TextAlign.Start)
    val confirmText = stringResource(R.string.editor_project_deleted_confirm)
    return AlertInfo(
        title,
        null,
        listOf(
            AlertInfo.BtnInfo(
                confirmText,
                colors.contentWhite,
                TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                colors.backgroundBtnBlack,
                null,
                onConfirm
            )
        ),
        AlertInfo.BtnStyle.HORIZONTAL,
        colors.backgroundPrimaryWhite,
        false
    )
}

/**
 * The bottom input and tools are hidden while selecting and for any state that is not Ready.
 */
@Composable
fun BoxScope.BottomContentLayer(
    uiState: CanvasState,
    isSelecting: Boolean,
    innerPadding: PaddingValues,
    isInputExpanded: Boolean,
    panelState: EffectPanelState,
    loraPanelState: ValidLoraData?,
    loraList: List<LoraItemSnapshot>,
    loraBusy: Boolean,
    agentViewModel: SolraTroViewModel,
    eventViewModel: MainEventViewModel,
    inputDraft: String,
    inputHint: String?,
    onInputChange: (String) -> Unit,
    onInputFocus: () -> Unit,
    onSend: () -> Unit,
    onUndo: () -> Unit,
    onRedo: () -> Unit,
    onComparePress: () -> Unit,
    onCompareRelease: () -> Unit,
    onInputAreaPositioned: (Rect) -> Unit,
    onEffectSectionClick: (EffectSection) -> Unit,
    onCancelGeneration: () -> Unit,
    onRetryGeneration: () -> Unit,
    onTabSelect: (Int) -> Unit,
    portraitDistinguishVisible: Boolean,
    onPortraitDistinguishClick: () -> Unit,
    aldeDexVisible: Boolean,
    onAldeDexClick: () -> Unit
) {
    if (uiState is CanvasState.Ready && !isSelecting) {
        val content = uiState.canvasUIState
        // Remembered values are recomputed whenever the state object they are keyed on changes.
        val bottomState = remember(content.bottomContentUIState) { content.bottomContentUIState }
        val navConfig = remember(content.operationBtnUIState) { content.operationBtnUIState }
        // Open while an effect list is shown; the apply handlers close it.
        val effectListShown = remember { mutableStateOf(false) }
        // Also used by the makeup-look callback, which resolves the look by look and artist id and
        // does nothing when no look is found.
        val makeupClick = MakeupMaterialClickHandler(content, agentViewModel, effectListShown)
        // Passed to the add-image handler so it knows whether every conversation is local.
        val isLive = content.areAllConversationsLocal()
        // Tab selection forwards the index, clearing forwards -1, and adding an image runs only
        // when the view has an active conversation id.
        SolraTroBottomContent(
            Modifier.align(Alignment.BottomCenter),
            innerPadding,
            bottomState,
            content,
            navConfig,
            loraBusy,
            inputDraft,
            inputHint,
            onInputChange,
            onInputFocus,
            onSend,
            panelState,
            loraPanelState,
            loraList,
            { (section, _) ->
                effectListShown.value = true
                // The list flag is set before forwarding, and the forwarded click dismisses the
                // input and then opens the section.
                onEffectSectionClick(section)
            },
            AgentBubbleMaterialHandler(agentViewModel, effectListShown),
            PresetApplyHandler(agentViewModel, effectListShown),
            PresetMaterialExposureHandler(agentViewModel),
            LoraCloneClickLambda(eventViewModel),
            LoraMaterialClickHandler(content, agentViewModel, effectListShown),
            CreatorDnaClickHandler(content, agentViewModel, effectListShown),
            { look -> MakeupLookResolver.findLook(look.lookId, look.artistId)?.let(makeupClick) },
            { agentViewModel.undoConversation() },
            { agentViewModel.redoConversation() },
            onUndo,
            onRedo,
            onComparePress,
            onCompareRelease,
            portraitDistinguishVisible,
            onPortraitDistinguishClick,
            aldeDexVisible,
            onAldeDexClick,
            onRetryGeneration,
            onCancelGeneration,
            { _, index -> onTabSelect(index) },
            { onTabSelect(-1) },
            { view -> view.activeConversationId?.let(AddImageHandler(agentViewModel, isLive, eventViewModel)) },
            onInputFocus,
            false,
            null,
            { onInputAreaPositioned(it.boundsInRoot()) }
        )
    }
}

/**
 * While enabled, a tap that no child consumed (blank canvas, background) runs onTap; taps closer
 * together than debounceMillis count once.
 */
private fun Modifier.tapToDismiss(onTap: () -> Unit, enabled: Boolean, debounceMillis: Int): Modifier =
    if (!enabled) this else pointerInput(Unit) {
        // Local to this pointer-input block, so it starts at 0 again if the block restarts. Only
        // handled taps update it; for example, with 390 ms, taps at 1000, 1200 and 1400 handle the
        // first, drop the second and handle the third, since 1400 - 1000 = 400.
        var lastTap = 0L
        awaitEachGesture {
            // The Final pass runs after children have seen the event, and the down is awaited even
            // if a child consumed it.
            awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Final)
            // A cancelled gesture gives null and is ignored.
            val up = waitForUpOrCancellation(PointerEventPass.Final) ?: return@awaitEachGesture
            // An up that a child consumed, such as a button tap, does not count as a tap on blank
            // space.
            if (up.isConsumed) return@awaitEachGesture
            if (up.uptimeMillis - lastTap >= debounceMillis) {
                lastTap = up.uptimeMillis
                onTap()
            }
        }
    }
