/*
 * Draws a web page in Compose, with a fixed 44 dp title bar above a system WebView and an error
 * overlay with a retry button. The WebScreenViewModel's UI state supplies both the displayed title
 * and the error flag, and the title is seeded from the title argument. WebViewFactory builds the
 * WebView from the view model, the url and a remembered holder, and the retry button reads that
 * holder to reload the page.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renvozo.picchi.R
import app.foundation.style.IconFontRes
import com.renvozo.picchi.foundation.service.web.viewmodel.WebScreenViewModel
import com.renvozo.picchi.foundation.style.PicchiTheme

@Composable
fun SystemWebScreen(
    url: String,
    title: String,
    innerPadding: PaddingValues,
    backAction: () -> Unit
) {
    // 获取ViewModel来管理错误状态
    val webViewVM = viewModel<WebScreenViewModel>()
    // Collected with lifecycle awareness, so updates pause while the screen is below STARTED;
    // pageTitle and hasError are both read from this one state.
    val uiState by webViewVM.uiStateFlow.collectAsStateWithLifecycle()
    // Held outside the factory so the retry button can reach the WebView; remember keeps it across
    // recompositions, and it is null until the view is stored.
    val webViewRef = remember { mutableStateOf<WebView?>(null) }
    
    // 初始化ViewModel
    LaunchedEffect(url, title) {
        // Runs again only when url or title change. The bar shows uiState.pageTitle, so the
        // argument reaches the screen only through the view model.
        initSystemWebTitle(webViewVM, title)
    }
    
    val pageTitle = uiState.pageTitle
    val colors = PicchiTheme.colors
    
    // The bar column has zIndex 1 so it draws above the content box, which is placed under the bar
    // by top padding rather than by layout order.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.backgroundPrimaryWhite)
    ) {
        // 自定义 TopBar，支持主题和返回键
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .background(colors.backgroundPrimaryWhite)
                .zIndex(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Pushes the bar below the caller's top inset. The same inset plus the bar's 44 dp
            // becomes the content box's top padding; a 24 dp inset, for example, starts the page
            // at 68 dp, right under the bar.
            Spacer(modifier = Modifier.height(innerPadding.calculateTopPadding()))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // 标题
                Text(
                    text = pageTitle,
                    modifier = Modifier.align(Alignment.Center).padding(horizontal = 40.dp),
                    color = colors.contentPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // 返回按钮
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 24.dp)
                        .size(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { backAction() },
                    contentAlignment = Alignment.Center
                ) {
                    // The back icon sits in a 24 dp box with no ripple indication, and tapping it
                    // calls backAction.
                    IconFontRes(
                        R.string.icon_left_back,
                        color = colors.contentPrimary,
                        fontSize = 24.sp
                    )
                }
            }
        }
        // 内容区域
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = (44f + innerPadding.calculateTopPadding().value).dp,
                    bottom = innerPadding.calculateBottomPadding()
                )
                .background(colors.backgroundPrimaryWhite),
            contentAlignment = Alignment.TopStart
        ) {

        // AndroidView calls the factory only when it first creates the view, so a later change of
        // url does not recreate the WebView through this call.
        AndroidView(
                factory = WebViewFactory(viewModel = webViewVM, url = url, webViewState = webViewRef),
            modifier = Modifier.fillMaxSize()
        )

            // Composed after the WebView in the same Box, so the overlay draws over the page
            // instead of replacing it, and the WebView keeps its state for a reload.
            if (uiState.hasError) {
                // The 32 dp padding keeps the icon, message and button off the edges, and the
                // content is centred on both axes.
                Column(
                    modifier = Modifier.fillMaxSize().padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The error icon uses the secondary content colour at 64 sp, so it reads as a
                    // placeholder rather than a control.
                    IconFontRes(
                        R.string.icon_default_error,
                        color = colors.contentSecondary, fontSize = 64.sp
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(
                        text = stringResource(R.string.web_screen_content_empty),
                        color = colors.contentSecondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                // This spacing separates the message from the retry button, which calls reload on
                // the stored WebView.
                Spacer(modifier = Modifier.height(32.dp))
                // The WebView reloads itself; nothing happens if it was never created.
                Button(
                    onClick = {
                        webViewRef.value?.reload()
                    },
                    shape = MaterialTheme.shapes.medium,
                    colors = ButtonDefaults.buttonColors(containerColor = colors.backgroundBtnBlack)
                ) {
                    // White label text stays readable on the black button background set just
                    // above.
                    Text(
                        text = stringResource(R.string.agent_editor_error_button),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color.White
                    )
                }
            }
        }
    }
    }

}
