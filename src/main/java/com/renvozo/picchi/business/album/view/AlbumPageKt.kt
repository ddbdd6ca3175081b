/*
 * Shows the photo album screen and drives it from one AlbumViewModel built from the page params
 * and interceptor. On first composition it asks for the media permissions that fit the device API
 * level, may show a one-time toast for some entry sources, and starts forwarding membership events
 * to AutoEnhanceVipCollector. After that it mostly reads uiState and sends user actions back to
 * the view model. Children of the outer Box draw in order, so the backdrop is at the bottom and
 * the preview and loading dialog are on top. The three LoRA alerts are shown one at a time:
 * duplicate groups first, then reversed order, then the creation confirm.
 */
package com.renvozo.picchi.business.album.view

import album.ui.list.AlbumListOverlay
import app.album.mode.AlbumPageParams
import android.Manifest
import android.app.Application
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import androidx.compose.runtime.withFrameNanos
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.album.view.bottomselection.BottomSelectionArea
import com.renvozo.picchi.business.album.view.preview.PhotoPreviewPage
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.businessv2.album.MediaType
import com.renvozo.picchi.foundation.components.AlertInfo
import com.renvozo.picchi.foundation.components.FullScreenAlertOverlay
import com.renvozo.picchi.foundation.components.FullScreenLoadingDialog
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.business.album.viewmodel.appAlbumViewModelFactory
import app.album.ui.CloudUploadAlertWithLinksContent
import app.album.model.AlbumInterceptor
import kotlinx.coroutines.flow.update
import app.album.photogrid.PhotoListArea
import app.album.ui.AlbumScreenContent
import app.foundation.style.LocalPicchiColors
import toast.ToastUtil

// 相册Page
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun AlbumPage(
    params: AlbumPageParams,
    interceptor: AlbumInterceptor,
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    // Entry & VM
    val vm: AlbumViewModel = viewModel(factory = appAlbumViewModelFactory(params, interceptor))
    // collectAsState recomposes the page on every uiState emission, and every branch below reads
    // this one snapshot.
    val uiState by vm.uiState.collectAsState()
    val context = LocalContext.current
    // This is null when the host is not a FragmentActivity. In that case the collector drops its
    // events and the cloud upload alert is never shown.
    val activity = LocalActivity.current as? FragmentActivity

    // Observe auto-enhance VIP navigation events
    LaunchedEffect(vm, activity) {
        // Collection suspends for the life of the effect. It restarts when vm or activity changes,
        // so the collector always holds the current pair.
        vm.events.collect(AutoEnhanceVipCollector(activity, vm))
    }

    // Permission effect
    val vmPermissionCallback = remember(vm, context) { PermissionPopClick(vm, context) }
    // The list is rebuilt on every recomposition. On API 34 with live photos it holds three
    // permissions (images, video, user-selected), on API 33 without live photos it holds one, and
    // below API 33 it holds only READ_EXTERNAL_STORAGE.
    val permissions = mutableListOf<String>()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
        // The video permission is only requested when the configured media types include live
        // photos.
        if (vm.config.mediaType.includes(MediaType.LIVE_PHOTO)) {
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // API 34+ 部分授权兜底
            permissions.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        }
    } else {
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    // Grant results go to vmPermissionCallback, which is remembered per vm and context so the same
    // callback survives recompositions.
    val permissionState = rememberMultiplePermissionsState(
        permissions = permissions,
        onPermissionsResult = vmPermissionCallback
    )
    // Keyed on Unit, so it runs once when the page enters composition, not after each
    // recomposition.
    LaunchedEffect(Unit) {
        // all() on this non-empty list is true only if every requested entry is the user-selected
        // permission. In that case neither the analytics event nor the request is sent.
        val hasVisualOnly = permissionState.permissions.all {
            it.permission == Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        }
        if (!hasVisualOnly) {
            AnalyticsUtil.trackEventWithParams(
                "picchi_permission_pop_exp",
                mapOf("name" to "相册")
            )
            // The event is tracked before the system dialog is launched, so every request that is
            // shown gets counted.
            permissionState.launchMultiplePermissionRequest()
        }
    }

    // 特定入口进入时只提示一次
    LaunchedEffect(Unit) {
        // This suspends until the next frame, so the toast appears only after the page has drawn
        // once.
        withFrameNanos { }
        // The flag lives on the view model, so it survives recomposition and effect restarts. The
        // toast appears at most once per view model instance.
        if (!vm.mediaToastShown) {
            when (vm.config.enterFrom) {
                AlbumEnterFrom.HOT_PICK,
                AlbumEnterFrom.BUBBLE_HELP_REPAIR,
                AlbumEnterFrom.BUBBLE_PROMPT,
                AlbumEnterFrom.SCENE_PROMPT,
                AlbumEnterFrom.HOME_RECOMMENDED_CARD,
                AlbumEnterFrom.SAVE_FEATURE_CARD,
                AlbumEnterFrom.BUBBLE_PRESET,
                AlbumEnterFrom.HOME_CREATOR_DNA,
                AlbumEnterFrom.HOME_MAKEUP -> {
                    // The flag is set before the toast is shown, so it is already true even if
                    // showing the toast fails.
                    vm.mediaToastShown = true
                    // The text is read through the Application from the view model rather than the
                    // composition context.
                    ToastUtil.show(vm.getApplication<Application>().getString(R.string.album_load_media_toast))
                }
                else -> {}
            }
        }
    }

    // LoRA 购买标记为 true 时打开订阅页并重置标记
    LaunchedEffect(uiState.shouldShowLoraPurchase) {
        // The effect also restarts when the flag turns false, so this check keeps that second run
        // from opening the page again.
        if (uiState.shouldShowLoraPurchase) {
            // If the context is not a FragmentActivity, the cast gives null and null is passed on.
            VipManager.openProSubscribePage(context as? FragmentActivity, 12, null, null, null, null, null)
            // The flag is reset so that the next true value changes the effect key and fires
            // again. Without the reset, a repeated purchase request would be ignored.
            vm.dismissLoraPurchase()
        }
    }

    // Lifecycle observer
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner: a new owner disposes the old observer before registering a fresh one.
    // The effect's result removes the observer when the effect leaves composition or the owner
    // changes.
    DisposableEffect(lifecycleOwner, effect = AlbumObserverEffect(lifecycleOwner, vm))

    // Back Handler
    BackHandler {
        // Intercepts every back press while this page is composed; default back handling never
        // runs here.
        // While a preview is shown back only closes it; otherwise the selection is cancelled.
        if (uiState.previewData != null) vm.closePreview() else vm.cancelSelection()
    }

    // Layout
    Box(modifier = Modifier.fillMaxSize().background(LocalPicchiColors.current.backgroundWhite)) {
        // 底层背景，拦截点击；位于 Box 最前面，处于内容下方
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    // 禁用水波纹
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                )
                .testTag("album_page_backdrop")
        )
        // Declared after the backdrop, so the content sits above it and receives taps first.
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the top inset of contentPadding is applied; the other sides are not used.
            Spacer(modifier = Modifier.height(contentPadding.calculateTopPadding()))
            // The null argument is passed as is.
            AlbumScreenContent(vm, uiState, null)
            PhotoListArea(vm, uiState)
        }

        // 底部已选区域
        if (vm.canFinish()) {
            // This is aligned to the bottom of the Box and overlaps the photo list. canFinish is
            // checked again on every recomposition.
            BottomSelectionArea(
                Modifier.align(Alignment.BottomCenter), vm, uiState, params
            )
        }

        // 相册列表浮层
        if (uiState.isShowingAlbumList && uiState.hasPermission) {
            // The album list also needs permission, so a stale open flag shows nothing without
            // access.
            AlbumListOverlay(vm, uiState)
        }

        // 云上传授权弹窗
        if (uiState.isShowingCloudUploadAlert && activity != null) {
            // Both callbacks only forward to the view model, which decides what happens next.
            CloudUploadAlertWithLinksContent(
                LocalPicchiColors.current,
                activity,
                { vm.confirmCloudUpload() },
                { vm.dismissCloudUpload() }
            )
        }

        // 重复分组提示 Alert
        if (uiState.isShowLoraDuplicateGroupsAlert) {
            // The colors are read from the composition local, so the alert follows the current
            // theme.
            val colors = LocalPicchiColors.current
            // Group indices are joined with "、", so [1, 3] becomes "1、3" inside the message.
            val cloudUploadSubTitle = stringResource(R.string.album_lora_cloud_upload_alert_message, uiState.duplicateGroupIndices.joinToString("、"))
            val cloudUploadAlertInfo = AlertInfo(
                AlertInfo.TitleInfo(stringResource(R.string.album_lora_cloud_upload_alert_title), TextAlign.Start),
                AlertInfo.TitleInfo(cloudUploadSubTitle, TextAlign.Start),
                listOf(
                    AlertInfo.BtnInfo(
                        stringResource(R.string.album_lora_cloud_upload_alert_confirm),
                        colors.contentWhite,
                        TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                        colors.backgroundBtnBlack,
                        null,
                        { vm.dismissGroupMismatch() }
                    )
                ),
                AlertInfo.BtnStyle.VERTICAL,
                colors.backgroundPrimaryWhite,
                false
            )

            // visible is always true here because the enclosing if decides whether the alert
            // exists. Tapping outside does the same as the confirm button.
            FullScreenAlertOverlay(
                visible = true,
                alertInfo = cloudUploadAlertInfo,
                onDismiss = { vm.dismissGroupMismatch() }
            )
        }

        // 图片倒序提示 Alert — 重复分组提示优先
        if (uiState.isShowLoraPhotoReversedAlert && !uiState.isShowLoraDuplicateGroupsAlert) {
            // This alert is hidden while the duplicate groups alert is up. It shows once that
            // alert is dismissed, if its own flag is still set.
            val colors = LocalPicchiColors.current
            // reversedGroupIndices is formatted the same way as the duplicate groups list.
            val reversedIndicesText = uiState.reversedGroupIndices.joinToString("、")
            val photoReversedAlertInfo = AlertInfo(
                AlertInfo.TitleInfo(stringResource(R.string.album_lora_cloud_upload_alert_title), TextAlign.Start),
                AlertInfo.TitleInfo(stringResource(R.string.album_creation_lora_train_photo_reversed_message, reversedIndicesText), TextAlign.Start),
                listOf(
                    // "No": the order is right, creation goes on. "Yes": the user goes back to swap them.
                    AlertInfo.BtnInfo.createOutlined(stringResource(R.string.album_creation_lora_train_reversed_no), colors) {
                        // Confirming keeps the current order.
                        vm.confirmReversedOrder()
                    },
                    AlertInfo.BtnInfo.createFilled(stringResource(R.string.album_creation_lora_train_reversed_yes), colors) {
                        // The same call handles dismissal, so closing the alert counts as choosing
                        // to go back and reorder.
                        vm.dismissReversedConfirm()
                    },
                ),
                AlertInfo.BtnStyle.HORIZONTAL,
                colors.backgroundPrimaryWhite,
                false
            )
            // onDismiss matches the "Yes" button rather than "No", so dismissing never continues
            // creation.
            FullScreenAlertOverlay(
                visible = true,
                alertInfo = photoReversedAlertInfo,
                onDismiss = { vm.dismissReversedConfirm() }
            )
        }

        // 确认创建 LoRA 提示 Alert — 其他提示都未显示时才显示
        if (uiState.isShowConfirmLoraCreationAlert && !uiState.isShowLoraPhotoReversedAlert && !uiState.isShowLoraDuplicateGroupsAlert) {
            // This alert has the lowest priority and appears only when neither of the other two
            // LoRA alerts is showing.
            val colors = LocalPicchiColors.current
            val loraPhotoInfoAlertInfo = AlertInfo(
                AlertInfo.TitleInfo(stringResource(R.string.album_selected_groups_upload), TextAlign.Start),
                AlertInfo.TitleInfo(stringResource(R.string.album_selected_groups_upload_desc), TextAlign.Start),
                listOf(
                    AlertInfo.BtnInfo.createOutlined(stringResource(R.string.lora_edit_photo_no), colors) {
                        // "No" and dismissal both call dismissLoraConfirm, so only the filled
                        // button starts creation.
                        vm.dismissLoraConfirm()
                    },
                    AlertInfo.BtnInfo.createFilled(stringResource(R.string.lora_edit_photo_yes), colors) {
                        // Creation starts only from this button.
                        vm.confirmLoraCreation()
                    },
                ),
                AlertInfo.BtnStyle.HORIZONTAL,
                colors.backgroundPrimaryWhite,
                false
            )

            // Declared after the other alerts, so it would draw above them, but the conditions
            // keep it from showing alongside them.
            FullScreenAlertOverlay(
                visible = true,
                alertInfo = loraPhotoInfoAlertInfo,
                onDismiss = {
                    vm.dismissLoraConfirm()
                }
            )
        }

        // 预览模式
        uiState.previewData?.let { previewData ->
            PhotoPreviewPage(vm, previewData)
        }

        // Loading
        val isFullScreenLoading = uiState.isFullScreenLoading
        // A null loadingText becomes an empty string, and the dialog still follows
        // isFullScreenLoading.
        val loadingText = uiState.loadingText ?: ""
        FullScreenLoadingDialog(isFullScreenLoading, loadingText, false)
    }
}
