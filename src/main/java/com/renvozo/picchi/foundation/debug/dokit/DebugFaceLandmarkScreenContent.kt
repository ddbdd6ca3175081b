/*
 * Lays out a black, scrollable debug screen with three steps: picking a photo, fetching landmarks
 * for it, and a second launcher button, with a result card at the bottom. The caller owns every
 * launcher and state holder. This composable reads their values to decide what to draw and which
 * buttons are enabled, and hands the holders to action objects it remembers across recompositions.
 * The fetch button waits for imageUri and an idle isDetecting. The last button waits for
 * resultText, and detailState fills the card.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own, so the caller must keep every holder and launcher alive across
 * recompositions.
 */
@Composable
fun DebugFaceLandmarkScreenContent(
    paddingValues: PaddingValues,
    scrollState: ScrollState,
    pickImageLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    coroutineScope: CoroutineScope,
    context: Context,
    galleryLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    isDetecting: MutableState<Boolean>,
    selectedBitmap: MutableState<Bitmap?>,
    imageUri: MutableState<Uri?>,
    resultState: MutableState<Int>,
    resultText: MutableState<String?>,
    detailState: MutableState<String>
) {
    // padding(paddingValues) comes before background, so the inset area stays unpainted.
    // verticalScroll comes before the 16dp padding, so that padding scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(Color.Black)
            .verticalScroll(scrollState)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        // Keyed only on the launcher, so the same action object is reused across recompositions,
        // and the isDetecting holder passed at that time stays captured.
        val pickAction = remember(pickImageLauncher) {
            PhotoPickerAction(
                pickImageLauncher = pickImageLauncher,
                isDetecting = isDetecting
            )
        }
        Box(
            modifier = Modifier
                .size(180.dp)
                .background(Color.Gray.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
                .debouncedClickable(pickAction),
            contentAlignment = Alignment.Center
        ) {
            // Reading selectedBitmap.value makes the box recompose when a bitmap is set. Fit keeps
            // the whole image inside the 180dp square; without a bitmap, a placeholder label shows
            // instead.
            if (selectedBitmap.value != null) {
                Image(
                    bitmap = selectedBitmap.value!!.asImageBitmap(),
                    contentDescription = "已选图片",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            } else {
                Text(
                    text = "选择图片",
                    color = Color.White,
                    fontSize = 16.sp
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        // Rebuilt only when the scope or context changes; the other holders stay as captured at
        // that point.
        val fetchAction = remember(coroutineScope, context) {
            FetchLandmarksAction(
                coroutineScope = coroutineScope,
                imageUri = imageUri,
                resultState = resultState,
                isDetecting = isDetecting,
                resultText = resultText,
                detailState = detailState,
                context = context
            )
        }
        val stableFetchAction = rememberDebouncedClick(fetchAction)

        Button(
            onClick = stableFetchAction,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = !isDetecting.value && imageUri.value != null
        ) {
            FetchButtonContent(isDetecting)
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The result of FaceLandmarksJsonLaunchAction is cast to a no-argument action so it can be
        // wrapped like the other clicks.
        @Suppress("UNCHECKED_CAST")
        val galleryAction = remember(galleryLauncher) {
            androidx.compose.foundation.gestures.FaceLandmarksJsonLaunchAction(galleryLauncher, 2) as () -> Unit
        }
        val stableGalleryAction = rememberDebouncedClick(galleryAction)
        Button(
            onClick = stableGalleryAction,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = resultText.value != null,
            content = DebugComposableLambdas.mainContent
        )

        Spacer(modifier = Modifier.height(24.dp))
        // 结果显示
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = Color.Gray.copy(alpha = 0.2f)
            )
        ) {
            DebugLandmarkTextLambda(detailState)
        }
    }
}
