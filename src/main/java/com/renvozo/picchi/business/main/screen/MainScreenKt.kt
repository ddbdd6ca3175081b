/*
 * Builds the app's main screen: a push sidebar wraps the main navigation host (Home and the
 * editor), and a second, transition-free overlay host is stacked above it, idle on
 * "overlay_empty", with the app's dialogs drawn on top of both. Remembered MutableStates hold the
 * screen's flags and are shared by the effects, the back handlers and the dialogs. The home popup
 * sequence is requested from several triggers: resume, VIP updates, entering Home, the overlay
 * emptying, the sidebar closing and the HomeViewModel hook. requestHomePopupSequence gates each
 * request on the routes, resume state, the supplement and the sidebar, and its flags stop requests
 * after one sequence has started. MainNavContent and mainOverlayDestinations build the two
 * navigation graphs that the controllers drive.
 */
package com.renvozo.picchi.business.main.screen

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.renvozo.picchi.business.autoenhance.AutoEnhanceScreen
import androidx.navigation.compose.NavHost
import com.renvozo.picchi.business.aldedex.screen.AldeDexScreen
import app.aldedex.AldeDexInputInfo
import app.aldedex.AldeDexImageParam
import android.view.WindowManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.fillMaxSize
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.common.clipboard.ClipboardRedeemCoordinator
import com.renvozo.picchi.business.common.clipboard.ClipboardRedeemDialog
import com.renvozo.picchi.business.common.createmedia.CreateMediaTypeBottomSheet
import com.renvozo.picchi.business.home.screen.HomeScreen
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.lora.view.dialog.LoraAppealDialog
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.save.SaveDiscountPopupManager
import com.renvozo.picchi.business.save.SaveScreen
import com.renvozo.picchi.business.save.viewmodel.SaveImageItem
import com.renvozo.picchi.business.save.viewmodel.SaveViewModel
import com.renvozo.picchi.business.settings.UpdateState
import com.renvozo.picchi.business.sidebar.SidebarContent
import app.project.state.ProjectListEvent
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.businessv2.album.MediaType
import agent.action.NavigationTarget
import com.renvozo.picchi.business.sidebar.SidebarLoginTriggerMapper
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.business.sidebar.views.PushSidebarContainer
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.business.sidebar.views.SidebarValue
import com.renvozo.picchi.business.sidebar.views.rememberSidebarState
import com.renvozo.picchi.business.subscription.SubscriptionHalfAlertManager
import com.renvozo.picchi.foundation.components.AlertInfo
import com.renvozo.picchi.foundation.components.FullScreenAlertOverlay
import com.renvozo.picchi.foundation.components.FullScreenLoadingDialog
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.util.AppReviewPrompt
import app.home.state.HomeUIState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import app.navigation.AppRoute
import setting.components.UpdateDialogData
import setting.components.VersionUpdateDialog

/**
 * Entry composable of the main screen. homeViewModel defaults to the Compose-scoped viewModel(),
 * and sourceUrl is the launch url, which is handled only once Home is idle.
 */
@Composable
fun MainScreen(
    innerPadding: PaddingValues,
    mainEventViewModel: MainEventViewModel,
    solraTroViewModel: SolraTroViewModel,
    sidebarViewModel: SidebarViewModel,
    homeViewModel: HomeViewModel = viewModel(),
    sourceUrl: String,
) {
    // navController drives the main stack (Home, editor); overlayNavController drives the host
    // drawn above it, whose "overlay_empty" route means no overlay is showing.
    val navController = rememberNavController()
    val overlayNavController = rememberNavController()
    // The sidebar starts closed; its open state gates the back handlers, the popups and the launch
    // url.
    val sidebarState = rememberSidebarState(SidebarValue.Closed)
    // Read as State so each new sidebar or home UI state recomposes this screen.
    val sidebarUiState = sidebarViewModel.uiStateFlow.collectAsState()
    val homeUiStateFlow = homeViewModel.uiStateFlow.collectAsState()
    // The project open in the editor (null when none): what the sidebar actions read.
    val openProjectId = solraTroViewModel.projectIdFlow.collectAsState()
    // While non-null, the LoRA appeal dialog below is shown for this model id; it is cleared
    // whenever the main route or the open project changes.
    val pendingLoraSelectionFlow = remember { mutableStateOf<String?>(null) }
    // Drives AppReviewPrompt; the appeal dialog and onShowAppReview set it, and the prompt's
    // dismiss clears it.
    val appReviewSceneShown = remember { mutableStateOf(false) }
    // The update dialog shows only when this is true and updateInfo holds an UpdateAvailable; both
    // are written by checkForAppUpdate.
    val updateDialogVisible = remember { mutableStateOf(false) }
    // Written once by checkLivePhotoSupport and read by the sidebar's create handler.
    val supportsLivePhoto = remember { mutableStateOf(false) }
    // Visibility of the create media type bottom sheet at the end of the Box.
    val pendingMediaTypeSheet = remember { mutableStateOf(false) }
    val updateInfo = remember { mutableStateOf<UpdateState.UpdateAvailable?>(null) }

    // Top route of each back stack; reading them as State recomposes the screen when either stack
    // changes.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    val currentOverlayRoute =
        overlayNavController.currentBackStackEntryAsState().value?.destination?.route
    val context = LocalContext.current
    // VipManager.events ticks after each VIP refresh; the value is re-read from SubscriptionRepo.
    val isVip = remember { VipManager.events.map { SubscriptionRepo.isVipEffective() } }
        .collectAsState(initial = SubscriptionRepo.isVipEffective())
    // True while the half alert manager reports its alert as visible, so it is not shown a second
    // time.
    val isHalfAlertRequested = SubscriptionHalfAlertManager.visibleFlow.collectAsState()
    // Both start false; allowed lets the alert show on the idle Home, while forced shows it on any
    // route.
    val isHalfAlertAllowed = remember { mutableStateOf(false) }
    val isHalfAlertForced = remember { mutableStateOf(false) }

    // Home is the main route and no overlay is open, judged from the routes read in this
    // composition.
    val canShowHomePopupState = currentRoute == AppRoute.Home.route &&
            currentOverlayRoute == "overlay_empty"

    // && binds tighter than ||, so this is (idle Home && allowed) || forced, for non-VIP users
    // whose alert isn't already visible; e.g. non-VIP, not visible, on Home with no overlay and
    // allowed gives true, while a VIP gets false on any route.
    val shouldShowHalfAlert = !isVip.value && !isHalfAlertRequested.value &&
            (canShowHomePopupState && isHalfAlertAllowed.value || isHalfAlertForced.value)

    // Runs once per composition of the screen.
    LaunchedEffect(Unit) {
        checkLivePhotoSupport(context, supportsLivePhoto)
    }
    // The navigation requests of the main event flow (album, editor, save, inspirations, Home);
    // MainActivity handles the ones that open another activity.
    LaunchedEffect(Unit) {
        collectNavigationEvents(
            mainEventViewModel, navController, overlayNavController, sidebarState, solraTroViewModel,
            homeViewModel, homeUiStateFlow,
        )
    }
    // Keyed on shouldShowHalfAlert, so show runs each time it turns true; onDispose is empty, so
    // turning false hides nothing from here.
    DisposableEffect(context, shouldShowHalfAlert) {
        if (shouldShowHalfAlert) {
            // show needs the hosting activity; the home half alert is the plain unlock kind.
            (context as? androidx.fragment.app.FragmentActivity)?.let {
                SubscriptionHalfAlertManager.show(it, com.renvozo.picchi.business.subscription.SubscriptionHalfAlertType.Unlock)
            }
        }
        onDispose { }
    }

    // These states outlive recompositions but reset if MainScreen leaves composition.
    val lifecycleOwner = LocalLifecycleOwner.current
    val lastShowSupplementTimestamp = remember { mutableStateOf(0L) }
    val coroutineScope = rememberCoroutineScope()
    val isPopupRequesting = remember { mutableStateOf(false) }
    val isPopupShowing = remember { mutableStateOf(false) }
    val isHomeResumed = remember { mutableStateOf(false) }
    val pendingCreateId = remember { mutableStateOf<String?>(null) }
    val hasRequestedHomePopup = remember { mutableStateOf(false) }

    // Re-registered when a route or showingSupplement changes, so the observer's captured routes
    // are current; a lifecycle delivers the events up to its current state to a newly added
    // observer, so re-adding it while resumed fires ON_RESUME and a fresh popup request.
    DisposableEffect(lifecycleOwner, currentRoute, currentOverlayRoute, homeUiStateFlow.value.showingSupplement) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Set before the request, whose gate reads isHomeResumed.
                    isHomeResumed.value = true
                    requestHomePopupSequence(
                        context, coroutineScope, currentRoute, currentOverlayRoute, sidebarState, homeViewModel,
                        homeUiStateFlow, isPopupRequesting, isPopupShowing, navController, overlayNavController,
                        hasRequestedHomePopup, isHomeResumed, mainEventViewModel,
                    )
                }
                // Popups wait for the next resume while paused.
                Lifecycle.Event.ON_PAUSE -> isHomeResumed.value = false
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // This is registered once; each VIP update reads the routes from the live back stacks. The live
    // back stack check in `canShowHomePopup` still applies to each VIP update.
    LaunchedEffect(Unit) {
        // The effect runs only once, so values captured from this composition would go stale; the
        // routes are therefore read from the live back stack entries at each call.
        val vipCallback: () -> Unit = {
            requestHomePopupSequence(
                context, coroutineScope, navController.currentBackStackEntry?.destination?.route,
                overlayNavController.currentBackStackEntry?.destination?.route, sidebarState, homeViewModel,
                homeUiStateFlow, isPopupRequesting, isPopupShowing, navController, overlayNavController,
                hasRequestedHomePopup, isHomeResumed, mainEventViewModel,
            )
        }
        // Each VIP update (VipManager.events) runs the callback; collection ends with the effect.
        VipManager.events.collect { vipCallback() }
    }
    // A LoRA result that arrives while the main screen shows (HomeViewModel's result observer, a
    // navigation request) asks for the popup sequence at once, with the live routes.
    DisposableEffect(homeViewModel) {
        // A hook the view model can call; it is cleared on dispose so the view model keeps no
        // reference to this screen's states after the screen leaves composition.
        homeViewModel.homeScreenState = {
            requestHomePopupSequence(
                context, coroutineScope, navController.currentBackStackEntry?.destination?.route,
                overlayNavController.currentBackStackEntry?.destination?.route, sidebarState, homeViewModel,
                homeUiStateFlow, isPopupRequesting, isPopupShowing, navController, overlayNavController,
                hasRequestedHomePopup, isHomeResumed, mainEventViewModel,
            )
        }
        onDispose { homeViewModel.homeScreenState = null }
    }

    // Remembered so the same lambda instance survives recompositions.
    val onShowAppReview: (Boolean) -> Unit = remember {
        { shown: Boolean -> setStateValue(appReviewSceneShown, shown) }
    }

    LaunchedEffect(Unit) {
        // Runs once when the screen first composes.
        loadProjects(sidebarViewModel)
    }
    // The sidebar follows the project list, the open project, the VIP state and the LoRA hints
    // while the screen lives, and loads the account's profile (nothing else starts these).
    LaunchedEffect(sidebarViewModel) {
        sidebarViewModel.observeFlows(lifecycleOwner.lifecycle)
        sidebarViewModel.loadAccountData()
    }

    // Entering Home asks for the popup sequence; the request itself rechecks the overlay, resume
    // state and sidebar.
    LaunchedEffect(currentRoute) {
        if (currentRoute == AppRoute.Home.route) {
            requestHomePopupSequence(
                context, coroutineScope, currentRoute, currentOverlayRoute, sidebarState, homeViewModel,
                homeUiStateFlow, isPopupRequesting, isPopupShowing, navController, overlayNavController,
                hasRequestedHomePopup, isHomeResumed, mainEventViewModel,
            )
        }
    }
    // Closing the last overlay (back to "overlay_empty") is another chance for the popups.
    LaunchedEffect(currentOverlayRoute) {
        if (currentOverlayRoute == "overlay_empty") {
            requestHomePopupSequence(
                context, coroutineScope, currentRoute, currentOverlayRoute, sidebarState, homeViewModel,
                homeUiStateFlow, isPopupRequesting, isPopupShowing, navController, overlayNavController,
                hasRequestedHomePopup, isHomeResumed, mainEventViewModel,
            )
        }
    }

    // Leaving the route or switching the open project drops a pending appeal dialog.
    LaunchedEffect(currentRoute, openProjectId.value) {
        pendingLoraSelectionFlow.value = null
    }

    // The sidebar's open state at the previous run of the effect below, to detect the
    // open-to-closed edge.
    val wasSidebarOpen = remember { mutableStateOf(false) }
    // Keyed on the open flag and the route; e.g. open then closed runs with wasSidebarOpen true
    // and isOpen false and requests, while a route change with the sidebar closed finds
    // wasSidebarOpen false and does nothing.
    LaunchedEffect(sidebarState.currentValue.value == SidebarValue.Open, currentRoute) {
        val isOpen = sidebarState.currentValue.value == SidebarValue.Open
        // Retry the home popups once the sidebar has been closed
        if (wasSidebarOpen.value && !isOpen) {
            requestHomePopupSequence(
                context, coroutineScope, currentRoute, currentOverlayRoute, sidebarState, homeViewModel,
                homeUiStateFlow, isPopupRequesting, isPopupShowing, navController, overlayNavController,
                hasRequestedHomePopup, isHomeResumed, mainEventViewModel,
            )
        }
        // Updated after the check so the next run compares with this state.
        wasSidebarOpen.value = isOpen
    }

    val handleSidebarBackPress = {
        sidebarState.close()
    }

    // Only one of the two handlers below can be enabled at a time, since one needs the sidebar
    // open and the other needs it closed.
    val shouldPreventHomeBack =
        currentRoute == AppRoute.Home.route && !sidebarState.isOpen

    // Back closes an open sidebar before anything else handles it.
    BackHandler(sidebarState.isOpen) {
        handleSidebarBackPress()
    }
    // Back on Home with the sidebar closed sends the task to the background instead of finishing
    // the activity, noting the time first.
    BackHandler(shouldPreventHomeBack) {
        lastShowSupplementTimestamp.value = System.currentTimeMillis()
        (context as? Activity)?.moveTaskToBack(true)
    }

    // The editor's download (save) in progress, by task id.
    val downloadingTaskId = solraTroViewModel.downloadingTaskId.collectAsState()

    LaunchedEffect(Unit) {
        // No update (Idle) changes nothing, and the dialog stays hidden.
        checkForAppUpdate(updateInfo, updateDialogVisible)
    }
    // Re-checked each time a route changes; if the sidebar is open or an overlay shows at that
    // moment, the url waits for the next route change.
    LaunchedEffect(currentRoute, currentOverlayRoute) {
        // Handle the launch url once the home screen is idle
        if (sourceUrl.isNotEmpty() &&
            currentRoute == AppRoute.Home.route &&
            currentOverlayRoute == "overlay_empty" &&
            !sidebarState.isOpen
        ) {
            mainEventViewModel.handleSourceUrl(sourceUrl)
        }
    }

    // The project the sidebar list scrolls to (set when auto enhance is left with "view later").
    val sidebarQuery = remember { mutableStateOf<String?>(null) }
    // Children stack in order: sidebar and main host at the bottom, then the overlay host, then
    // the dialogs, so later ones draw above earlier ones.
    Box(modifier = Modifier.fillMaxSize()) {
        PushSidebarContainer(
            sidebarState = sidebarState,
            sidebarContent = {
                // Inlined MainScreenSidebarContent (the decompiled body): the same callbacks, passed
                // to SidebarContent in its parameter order. The actions read the open project id.
                val enterFromRoute = currentRoute ?: ""
                SidebarContent(
                    innerPadding = innerPadding,
                    onClose = remember(sidebarState) { { sidebarState.close() } },
                    onNavigateToInspirations = remember(mainEventViewModel) {
                        { mainEventViewModel.dispatchEvent(NavigationTarget.NavigateToInspirations()) }
                    },
                    onNavigateToProject = remember(sidebarViewModel, sidebarState, enterFromRoute, mainEventViewModel, openProjectId) {
                        // The State object, not its value, is the key, so this action isn't
                        // rebuilt when the open project changes; each remembered action is rebuilt
                        // only when one of its keys changes.
                        SidebarProjectSelectLambda(sidebarViewModel, sidebarState, enterFromRoute, mainEventViewModel, openProjectId)
                    },
                    onNavigateToSetting = remember(mainEventViewModel) {
                        { mainEventViewModel.dispatchEvent(NavigationTarget.NavigateToSetting) }
                    },
                    onNavigateToManageLora = remember(mainEventViewModel, coroutineScope, sidebarState) {
                        // Rebuilt only if the view model, the scope or the sidebar state changes.
                        EditCloneClickAction(mainEventViewModel, coroutineScope, sidebarState)
                    },
                    onNavigateToPersonInfo = remember(openProjectId, sidebarViewModel, mainEventViewModel) {
                        SidebarPersonalClickAction(sidebarViewModel, mainEventViewModel, openProjectId)
                    },
                    onNavigateToSubscribe = remember(mainEventViewModel) {
                        { mainEventViewModel.dispatchEvent(NavigationTarget.OpenSubscribe) }
                    },
                    onCreateProject = remember(sidebarState, mainEventViewModel, enterFromRoute) {
                        // Also gets the live photo flag and the bottom sheet flag, which the sheet
                        // below reads.
                        CreateClickHandler(sidebarState, mainEventViewModel, enterFromRoute, supportsLivePhoto, pendingMediaTypeSheet)
                    },
                    onNavigateToLogin = remember(mainEventViewModel) {
                        // Login triggers from the sidebar become NavigateToLogin events; finishing
                        // does nothing here.
                        SidebarLoginTriggerMapper(
                            onFinished = {},
                            onTrigger = { mainEventViewModel.dispatchEvent(NavigationTarget.NavigateToLogin(it)) },
                        )
                    },
                    viewModel = sidebarViewModel,
                    query = sidebarQuery.value,
                    onRefresh = remember { { sidebarQuery.value = null } },
                )
            },
        ) {
            // The menu badge mirrors the sidebar's failed LoRA management flag.
            MainNavContent(
                innerPadding = innerPadding,
                solraTroViewModel = solraTroViewModel,
                homeViewModel = homeViewModel,
                mainEventViewModel = mainEventViewModel,
                sidebarViewModel = sidebarViewModel,
                sidebarState = sidebarState,
                showMenuBadge = sidebarUiState.value.manageLoraHasFail,
                navController = navController,
                overlayNavController = overlayNavController,
            )
        }

        // No enter or exit transitions, so overlays appear and disappear at once; the empty start
        // route draws nothing and marks the idle state the popup checks look for.
        NavHost(
            navController = overlayNavController,
            startDestination = "overlay_empty",
            modifier = Modifier.fillMaxSize(),
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
            popEnterTransition = { EnterTransition.None },
            popExitTransition = { ExitTransition.None },
        ) {
            composable("overlay_empty") { }
            // The portrait pages opened from the editor and the album (AppRoute.PortraitDistinguish).
            mainPortraitDestinations(solraTroViewModel, overlayNavController)
            // Gets navController and sidebarQuery so auto enhance can act on the main stack and
            // the sidebar list.
            mainOverlayDestinations(
                innerPadding = innerPadding,
                overlayNavController = overlayNavController,
                mainEventViewModel = mainEventViewModel,
                homeViewModel = homeViewModel,
                navController = navController,
                sidebarState = sidebarState,
                sidebarQuery = sidebarQuery,
            )
        }

        // Shown while the sidebar UI state asks for it; dismissing outside the buttons closes it
        // like cancel does.
        FullScreenAlertOverlay(
            sidebarUiState.value.showDeleteConfirmDialog,
            deleteConfirmAlertInfo(
                onConfirm = {
                    // The view model deletes the pending project and, when it is the one open in
                    // the editor, pops the editor off the main stack.
                    sidebarUiState.value.pendingDeleteProjectId?.let { projectId ->
                        sidebarViewModel.handleIntent(
                            ProjectListEvent.ConfirmDeleteProject(projectId, navController, solraTroViewModel.projectIdFlow.value)
                        )
                    }
                },
                onCancel = {
                    sidebarViewModel.handleIntent(ProjectListEvent.DismissDeleteConfirmDialog)
                },
            ),
            { sidebarViewModel.handleIntent(ProjectListEvent.DismissDeleteConfirmDialog) },
            "sidebar_delete_confirmation",
        )

        // Shown while an editor download task id is set.
        FullScreenLoadingDialog(
            show = downloadingTaskId.value != null,
            message = stringResource(id = R.string.alert_loading_download_video),
            dismissable = true,
            // The view model has no way to cancel the download: dismissing only hides the dialog.
            onDismiss = { solraTroViewModel._downloadingTaskId.value = null },
            testTag = "main_editor_download",
        )

        // 版本升级弹窗
        val updateInfoValue = updateInfo.value
        // Both the flag and the data are needed; an update that has no data keeps the dialog
        // hidden.
        val isUpdateDialogShown = updateDialogVisible.value && updateInfoValue != null
        // Dialog data as the settings screen builds it. Confirm closes it; cancel also remembers the
        // choice for this version (AutoCheckUpdateAction).
        VersionUpdateDialog(
            isShow = isUpdateDialogShown,
            dialogData = updateInfoValue?.let {
                // Subtitle becomes the message, and isMandatory becomes the dialog's force flag.
                UpdateDialogData(title = it.title, message = it.subtitle, isForceUpdate = it.isMandatory)
            },
            onConfirmClose = { updateDialogVisible.value = false },
            onCancelClose = AutoCheckUpdateAction(updateInfoValue, updateDialogVisible),
            uuid = "main_version_update",
        )

        // The dialog's callbacks are positional: close, submit, an ignored one, the picture
        // upload, retry, then null.
        pendingLoraSelectionFlow.value?.let { modelId ->
            LoraAppealDialog(
                modelId,
                { pendingLoraSelectionFlow.value = null },
                {
                    // Cleared only if the same model is still pending, so a newer selection made
                    // meanwhile isn't dropped.
                    if (pendingLoraSelectionFlow.value == modelId) {
                        pendingLoraSelectionFlow.value = null
                    }
                    // The submit is reported only for a model this device knows.
                    Picchi.mainCase.loraManager.findTaskByTaskId(modelId)?.let {
                        // Looks up the LoRA task by the model id and reports its file id; an
                        // unknown id sends nothing.
                        AnalyticsUtil.trackEventWithParams("clone_effect_feedback_appeal_submit", mapOf("lora_id" to it.fileId.toString(), "source" to "主画布"))
                    }
                },
                { _ -> },
                // The appeal dialog submits on its own; its picture upload is not wired yet.
                {
                    appReviewSceneShown.value = true
                },
                // Retrying the training opens the LoRA creation with the task to retry.
                { mainEventViewModel.dispatchEvent(NavigationTarget.OpenLoraCreation(retryTaskId = modelId)) },
                null,
            )
        }

        // 剪贴板兑换码弹窗
        val clipboardPopup = ClipboardRedeemCoordinator.popupState.value
        // The coordinator's popup state decides visibility; its own callbacks handle the button
        // and the close.
        if (clipboardPopup != null) {
            ClipboardRedeemDialog(
                style = clipboardPopup.style,
                title = clipboardPopup.content.title,
                subtitle = clipboardPopup.content.subtitle,
                buttonTitle = clipboardPopup.buttonTitle,
                dismissable = clipboardPopup.showsCloseButton,
                onButtonTap = clipboardPopup.onButtonTap,
                onClose = clipboardPopup.onClose,
                tagPrefix = "main_clipboard_redeem",
            )
        }

        // Placed above the bottom inset of the screen's padding.
        SaveDiscountPopupManager.Content(
            bottomInset = innerPadding.calculateBottomPadding(),
            testTagPrefix = "main_save_discount",
        )

        // Dismissing clears the flag that the appeal dialog and onShowAppReview set.
        AppReviewPrompt(
            isPresented = appReviewSceneShown.value,
            onDismiss = {
                appReviewSceneShown.value = false
            },
        )

        // Positional arguments: visibility, test tag, login trigger, dismiss, then the image and
        // live photo choices.
        CreateMediaTypeBottomSheet(
            pendingMediaTypeSheet.value,
            "sidebar_create_media_type",
            AppLoginTrigger.SIDEBAR_TOP,
            {
                pendingMediaTypeSheet.value = false
            },
            // As CreateFromHomeMenuAction (image) and CreateFromHomeMenuWithAlbumAction (live photo):
            // close the sidebar and open the album; no selected project counts as a home menu create.
            {
                sidebarState.close()
                // The source type follows the sidebar selection; e.g. selectedProjectId "p1" gives
                // PROJECT_MENU_CREATE, and null gives HOME_MENU_CREATE.
                mainEventViewModel.dispatchEvent(
                    NavigationTarget.OpenAlbumPicker(
                        agentFromType = if (sidebarUiState.value.selectedProjectId == null) AgentEnterFromType.HOME_MENU_CREATE else AgentEnterFromType.PROJECT_MENU_CREATE,
                    )
                )
            },
            {
                sidebarState.close()
                mainEventViewModel.dispatchEvent(
                    NavigationTarget.OpenAlbumPicker(
                        agentFromType = if (sidebarUiState.value.selectedProjectId == null) AgentEnterFromType.HOME_MENU_CREATE else AgentEnterFromType.PROJECT_MENU_CREATE,
                        mediaType = MediaType.LIVE_PHOTO,
                    )
                )
            },
        )
    }
}

/**
 * Builds the delete confirmation alert: a centered title, an outlined button that runs onConfirm
 * beside a filled one that runs onCancel, laid out horizontally on the theme's white background.
 */
@Composable
private fun deleteConfirmAlertInfo(onConfirm: () -> Unit, onCancel: () -> Unit): AlertInfo {
    val colors = PicchiTheme.colors
    return AlertInfo(
        AlertInfo.TitleInfo(
            text = stringResource(id = R.string.alert_delete_project_content),
            alignment = TextAlign.Center,
        ),
        null,
        listOf(
            AlertInfo.BtnInfo.BtnInfoFactory.createOutlined(
                stringResource(id = R.string.alert_exchange_product),
                colors,
                onConfirm,
            ),
            AlertInfo.BtnInfo.BtnInfoFactory.createFilled(
                stringResource(id = R.string.review_future_continue),
                colors,
                onCancel,
            ),
        ),
        AlertInfo.BtnStyle.HORIZONTAL,
        colors.backgroundWhite,
        false,
    )
}

/**
 * Reads the live back stacks and the live home UI state rather than routes captured at
 * composition; true only when Home is the main route, no overlay is open, no supplement shows and
 * the sidebar is closed.
 */
fun canShowHomePopup(
    navController: NavHostController,
    overlayNavController: NavHostController,
    homeViewModel: HomeViewModel,
    sidebarState: SidebarState,
): Boolean {
    return navController.currentBackStackEntry?.destination?.route == AppRoute.Home.route &&
            overlayNavController.currentBackStackEntry?.destination?.route == "overlay_empty" &&
            !homeViewModel.uiStateFlow.value.showingSupplement && !sidebarState.isOpen
}

/**
 * Starts at most one home popup sequence at a time. With checkConditions, it first checks the
 * routes the caller passed, then resume and the supplement, then the live state through
 * canShowHomePopup. Passing checkConditions false skips those checks but keeps the flag guards,
 * and fragmentActivity overrides the context as the host.
 */
fun requestHomePopupSequence(
    context: Context,
    coroutineScope: CoroutineScope,
    currentRoute: String?,
    currentOverlayRoute: String?,
    sidebarState: SidebarState,
    homeViewModel: HomeViewModel,
    homeUiState: State<HomeUIState>,
    isPopupRequesting: MutableState<Boolean>,
    isPopupShowing: MutableState<Boolean>,
    navController: NavHostController,
    overlayNavController: NavHostController,
    hasRequestedHomePopup: MutableState<Boolean>,
    isHomeResumed: MutableState<Boolean>,
    mainEventViewModel: MainEventViewModel,
    fragmentActivity: FragmentActivity? = null,
    checkConditions: Boolean = true,
) {
    // Without a FragmentActivity no coroutine is launched and the request is dropped.
    val activity = fragmentActivity ?: context as? FragmentActivity ?: return
    // Runs in the caller's scope, so the request is cancelled if that scope ends.
    coroutineScope.launch {
        if (checkConditions) {
            // The routes passed in may be stale by the time the coroutine runs, which is why the
            // live check through canShowHomePopup follows.
            if (currentRoute != AppRoute.Home.route || currentOverlayRoute != "overlay_empty") {
                return@launch
            }
            if (!isHomeResumed.value || homeUiState.value.showingSupplement) {
                return@launch
            }
            if (!canShowHomePopup(navController, overlayNavController, homeViewModel, sidebarState)) {
                return@launch
            }
        }
        // One request at a time; once a sequence has started, hasRequestedHomePopup stays true,
        // since nothing here resets it, and every later call returns here.
        if (isPopupRequesting.value || isPopupShowing.value || hasRequestedHomePopup.value) {
            return@launch
        }

        // Set before the suspending call so a second trigger meanwhile is turned away by the guard
        // above.
        isPopupRequesting.value = true
        try {
            // The lambda given to showHomePopup enables LoRA popups only while Home is the main
            // route; || short-circuits, so the reply popup is tried only if no pending LoRA result
            // was applied. A true result marks the sequence as showing and started.
            if (mainEventViewModel.showHomePopup(activity) {
                    // The stored LoRA result first, else the answer to the user's appeal (only
                    // while Home is the main route).
                    homeViewModel.isLoraEnabled.value = navController.currentBackStackEntry?.destination?.route == AppRoute.Home.route
                    homeViewModel.applyPendingLoraResult() || homeViewModel.showHomeLoraReplyPopupIfNeeded()
                }) {
                isPopupShowing.value = true
                hasRequestedHomePopup.value = true
            }
        } finally {
            // In finally, so a thrown error or a cancellation still releases the guard.
            isPopupRequesting.value = false
        }
    }
}

/**
 * Writes a Boolean state; it backs the remembered onShowAppReview callback.
 */
fun setStateValue(value: MutableState<Boolean>, content: Boolean) {
    value.value = content
}

/**
 * The main navigation host: Home (start). Navigation requests reach it through
 * [collectNavigationEvents].
 */
@Composable
private fun MainNavContent(
    innerPadding: PaddingValues,
    solraTroViewModel: SolraTroViewModel,
    homeViewModel: HomeViewModel,
    mainEventViewModel: MainEventViewModel,
    sidebarViewModel: SidebarViewModel,
    sidebarState: SidebarState,
    showMenuBadge: Boolean,
    navController: NavHostController,
    overlayNavController: NavHostController,
) {
    // The main stack opens on Home; the editor destination gets the badge as a lambda over this
    // composition's value.
    NavHost(
        navController = navController,
        startDestination = AppRoute.Home.route,
        modifier = Modifier.fillMaxSize(),
    ) {
        composable(AppRoute.Home.route) {
            // The menu button of Home opens the project sidebar.
            HomeScreen(
                onMenuClick = { sidebarState.open() },
                eventViewModel = mainEventViewModel,
                viewModel = homeViewModel,
                innerPadding = innerPadding,
            )
        }
        // The editor (SolraTro), after picking photos or opening a project.
        mainEditorDestination(innerPadding, solraTroViewModel, sidebarViewModel, mainEventViewModel, { showMenuBadge }, sidebarState, navController, overlayNavController)
    }
}

/**
 * The overlay destinations drawn above the main host: the inspirations library, auto enhance and
 * the save page and the album picker.
 */
private fun NavGraphBuilder.mainOverlayDestinations(
    innerPadding: PaddingValues,
    overlayNavController: NavHostController,
    mainEventViewModel: MainEventViewModel,
    homeViewModel: HomeViewModel,
    navController: NavHostController,
    sidebarState: SidebarState,
    sidebarQuery: MutableState<String?>,
) {
    // The inspirations library (NavigateToInspirations, Home's "see how others").
    mainInspirationsDestination(overlayNavController, mainEventViewModel, homeViewModel)
    // The album picker (OpenAlbumPicker).
    mainAlbumDestination(innerPadding, mainEventViewModel)
    // The manual editor (AppRoute.AldeDex, opened from the canvas on one image).
    composable<AppRoute.AldeDex> { entry ->
        val route = entry.toRoute<AppRoute.AldeDex>()
        // Null when the context isn't an Activity, and then the protection toggle below has no
        // effect.
        val window = (LocalContext.current as? android.app.Activity)?.window
        // The route's fields fill the input positionally: conversation, target image, origin
        // image, then url, project, count and the preview flag.
        AldeDexScreen(
            input = AldeDexInputInfo(
                route.conversationId,
                AldeDexImageParam(route.targetImagePath, route.targetImageWidth, route.targetImageHeight),
                AldeDexImageParam(route.originImagePath, route.originImageWidth, route.originImageHeight),
                route.originImageUrl, route.projectId, route.imageCount, route.isSinglePreview,
            ),
            isPerformanceOptimization = route.isScreenCaptureProtectionEnabled,
            overlayNavController = overlayNavController,
            onScreenCaptureProtectionChanged = { protect ->
                if (protect) window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                else window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
    // Auto enhance of a project's photos (NavigateToAutoEnhance, from the album).
    composable<AppRoute.AutoEnhance> { entry ->
        val route = entry.toRoute<AppRoute.AutoEnhance>()
        // Back pops only the overlay; view later and complete are handed the route so they can use
        // its project id.
        AutoEnhanceScreen(
            projectId = route.projectId,
            onBack = { overlayNavController.popBackStack() },
            onViewLater = HomeEntryAction(homeViewModel, overlayNavController, navController, route, sidebarState, sidebarQuery),
            onComplete = MainEventDispatchAction(0, mainEventViewModel, route),
        )
    }
    // The images saved are the paths of the last NavigateToSave (MainEventViewModel.sourceIds).
    composable(AppRoute.Save.route) {
        // Built once per entry composition from the paths at that moment, with ids by position;
        // e.g. sourceIds [a, b] gives image_0 for a and image_1 for b.
        val saveViewModel = remember {
            SaveViewModel(mainEventViewModel.sourceIds.mapIndexed { index, path -> SaveImageItem("image_$index", path) })
        }
        // Back pops the overlay; Home asks for the home pager with the sidebar closed.
        SaveScreen(
            viewModel = saveViewModel,
            onBackClick = { overlayNavController.popBackStack() },
            onHomeClick = { mainEventViewModel.dispatchEvent(NavigationTarget.NavigateToHomePager(shouldCloseSidebar = true)) },
            // Edit more starts a new edit from the album, with images or live photos.
            onEditMore = { livePhoto ->
                mainEventViewModel.dispatchEvent(
                    NavigationTarget.OpenAlbumPicker(
                        agentFromType = AgentEnterFromType.SAVE_PAGE,
                        mediaType = if (livePhoto) MediaType.LIVE_PHOTO else MediaType.IMAGE,
                    )
                )
            },
            // The card's link, tagged source=save_feature_card and carrying its requirements (tracked).
            onItemClick = { item -> SaveViewModel.resolveItemLink(item)?.let { mainEventViewModel.executeDeepLink(it) } },
            contentPadding = innerPadding,
        )
    }
}
