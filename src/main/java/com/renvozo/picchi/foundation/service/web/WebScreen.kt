/*
 * Shows a web page in a full-screen Compose layout, with a title bar, an error page with a reload
 * button, and a close button over the error page. A view model supplies the page title and error
 * flag. One remembered holder for the CommonWebView is shared by the factory that creates the
 * view, the reload action and the disposer. Side effects tied to the activity, the feedback flag
 * and the view model start and stop with composition.
 */
package com.renvozo.picchi.foundation.service.web

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.webview.core.CommonWebView

@Composable
fun WebScreen(
    url: String,
    title: String,
    paddingValues: PaddingValues,
    showToolbar: Boolean,
    hasFeedback: Boolean,
    onBack: () -> Unit,
    onWebViewCreated: (WebView) -> Unit
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions and the effects below all use the same view model.
    val viewModel: MTWebViewVM = viewModel()
    // Collection runs only while the lifecycle is at least STARTED, so title and error changes
    // that arrive in the background show up once the screen is visible again.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // This is null when the composition's context is not a FragmentActivity, and that null is
    // passed on as both effect key and argument.
    val lifecycleOwner = context as? FragmentActivity
    // This holder starts empty and is remembered across recompositions. The factory, the reload
    // action and the disposer all receive this same instance.
    val webViewState = remember { mutableStateOf<CommonWebView?>(null) }

    // Runs again whenever url or title changes. It gets the title parameter, while the bar below
    // shows uiState.pageTitle.
    LaunchedEffect(url, title) { initWebTitle(viewModel, title) }

    // Keyed on the activity, so the effect is disposed and started again if a different activity
    // owns the composition.
    DisposableEffect(lifecycleOwner, com.renvozo.picchi.foundation.service.web.SendMessageEffect(viewModel, lifecycleOwner))

    // Keyed on hasFeedback, so flipping the flag tears down the old effect and starts a new one
    // with the new value.
    DisposableEffect(hasFeedback, com.renvozo.picchi.foundation.service.web.FeedbackListenerEffect(hasFeedback, viewModel))

    val toolbarHeightDp = 44f
    // When showToolbar is false, the web content is pushed below the custom bar. For example, a
    // 24dp top inset gives 44 + 24 = 68dp. When it is true, the content starts at the top with no
    // top padding.
    val topBarHeight = if (showToolbar) 0.dp else toolbarHeightDp.dp + paddingValues.calculateTopPadding()
    // This shadows the title parameter, so every later use of title in this function reads the
    // view model's page title.
    val title = uiState.pageTitle

    Box(
        modifier =
            Modifier.fillMaxSize()
                .background(PicchiTheme.colors.backgroundPrimaryWhite)
                .imePadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The custom bar is drawn only when showToolbar is false. zIndex 1 keeps it above the web
        // content box declared after it.
        if (!showToolbar) {
            Column(
                modifier =
                    Modifier.align(Alignment.TopCenter)
                        .fillMaxWidth()
                        .background(PicchiTheme.colors.backgroundPrimaryWhite)
                        .zIndex(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Fills the top inset so the 44dp bar sits just below the status area, matching
                // the top padding of the content box.
                Spacer(modifier = Modifier.height(paddingValues.calculateTopPadding()))

                Box(
                    modifier =
                        Modifier.fillMaxWidth()
                            .height(toolbarHeightDp.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The 40dp horizontal padding keeps the one-line centered title from running
                    // under the 24dp back icon, which sits 24dp from the start edge.
                    Text(
                        text = title,
                        modifier =
                            Modifier.align(Alignment.Center)
                                .padding(horizontal = 40.dp),
                        color = PicchiTheme.colors.contentPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )

                    val interactionSource = remember { MutableInteractionSource() }
                    // The back button is 24dp square with no ripple, because indication is null. A
                    // tap calls onBack directly.
                    Box(
                        modifier =
                            Modifier.align(Alignment.CenterStart)
                                .padding(start = 24.dp)
                                .size(24.dp)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = onBack,
                                ),
                        contentAlignment = Alignment.Center,
                    ) {
                        IconFontRes(
                            resId = R.string.agent_common_icon_back,
                            color = PicchiTheme.colors.contentPrimary,
                            fontSize = 24.sp,
                        )
                    }
                }
            }
        }

        Box(
            modifier =
                Modifier.fillMaxSize()
                    .padding(
                        top = topBarHeight,
                        bottom = paddingValues.calculateBottomPadding(),
                    ).background(PicchiTheme.colors.backgroundPrimaryWhite),
            contentAlignment = Alignment.TopStart,
        ) {
            // A new factory is built only when url, viewModel or onWebViewCreated changes.
            // AndroidView runs its factory when it first creates the view.
            val webViewFactory =
                remember(url, viewModel, onWebViewCreated) {
                    CommonWebViewFactory(
                        viewModel = viewModel,
                        url = url,
                        configure = onWebViewCreated,
                        webViewState = webViewState,
                    )
                }

            AndroidView(
                factory = webViewFactory,
                modifier = Modifier.fillMaxSize(),
            )

            // Declared after the AndroidView in the same Box, so the error column is drawn on top
            // of the web page.
            if (uiState.hasError) {
                Column(
                    modifier =
                        Modifier.fillMaxSize()
                            .padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    IconFontRes(
                        resId = R.string.agent_common_icon_sadface,
                        color = PicchiTheme.colors.contentSecondary,
                        fontSize = 64.sp,
                    )

                    Spacer(modifier = Modifier.height(20.dp))

                    Text(
                        text = stringResource(id = R.string.agent_web_load_failed),
                        color = PicchiTheme.colors.contentSecondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )

                    Spacer(modifier = Modifier.height(32.dp))

                    // Keyed only on viewModel. webViewState is the same remembered holder on every
                    // recomposition, so it needs no key.
                    val reloadAction =
                        remember(viewModel) {
                            WebViewReloadAction(viewModel, webViewState)
                        }

                    Button(
                        onClick = reloadAction,
                        shape = MaterialTheme.shapes.medium,
                        colors =
                            ButtonDefaults.buttonColors(
                                containerColor = PicchiTheme.colors.backgroundBtnBlack,
                            ),
                    ) {
                        Text(
                            text = stringResource(id = R.string.agent_web_reload),
                            color = PicchiTheme.colors.contentWhite,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
        }

        // Without the toolbar, the error page still needs a way to close the screen.
        if (showToolbar && uiState.hasError) {
            val toolbarHeightDp = 44f
            val interactionSource = remember { MutableInteractionSource() }
            // zIndex 2 draws this 48dp target above both the web content and the custom bar. Its
            // top offset is 44dp plus the top inset, the same height the custom bar takes up.
            Box(
                modifier =
                    Modifier.align(Alignment.TopStart)
                        .padding(start = 6.dp, top = toolbarHeightDp.dp + paddingValues.calculateTopPadding())
                        .size(48.dp)
                        .zIndex(2f)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = onBack,
                        ),
                contentAlignment = Alignment.Center,
            ) {
                IconFontRes(
                    resId = R.string.agent_common_icon_close,
                    color = PicchiTheme.colors.contentPrimary,
                    fontSize = 24.sp,
                )
            }
        }
    }

    // The result from CommonWebViewDisposer serves as this effect's dispose handle, so its cleanup
    // runs, with the shared webViewState, when the view model changes or the screen leaves
    // composition.
    DisposableEffect(viewModel) { CommonWebViewDisposer(viewModel, webViewState) }
}
