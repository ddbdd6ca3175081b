/*
 * Renders a debug page that compares two chosen images: tapping either box opens the system photo
 * picker, a button starts the similarity calculation, and a card shows the text result. All state
 * lives in the MutableState holders passed to the constructor, so the caller owns it and this
 * class only reads and writes it. Reading those states during invoke means that any write to them
 * recomposes the page. A comparison needs both Uris set and no load running, and starting one sets
 * isLoading and a placeholder text before the work moves to the IO dispatcher.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 相似度对比页面的内容区域
 */
class SimilarityPickerContent(
    private val scope: CoroutineScope,
    private val context: Context,
    private val leftPicker: ActivityResultLauncher<PickVisualMediaRequest>,
    private val leftBitmap: MutableState<Bitmap?>,
    private val rightPicker: ActivityResultLauncher<PickVisualMediaRequest>,
    private val rightBitmap: MutableState<Bitmap?>,
    private val isLoading: MutableState<Boolean>,
    private val leftUri: MutableState<Uri?>,
    private val rightUri: MutableState<Uri?>,
    private val compareResult: MutableState<String>,
) {
    /**
     * Called like a function with the outer content padding, which is applied before the black
     * background, so the background does not extend under that padding; the later 16dp is inner
     * spacing.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(Color.Black)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 添加顶部间距
            Spacer(modifier = Modifier.height(20.dp))
            
            // 图片选择区域 - 左右排列
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // 左侧图片选择区
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 图片选择框
                    Box(
                        modifier = Modifier
                            .size(150.dp)
                            .border(
                                width = 8.dp,
                                color = Color.Gray.copy(alpha = 0.3f)
                            )
                            .clickable {
                                // Each tap builds a fresh request limited to images, so the picker
                                // offers no videos; the picked result goes to the callback
                                // leftPicker was registered with, not back into this lambda.
                                val pickRequest = PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                                    .build()
                                leftPicker.launch(pickRequest)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // When leftBitmap is null the box shows a placeholder caption instead;
                        // ContentScale.Fit keeps the whole picture visible inside the 150dp square
                        // and letterboxes it if the aspect ratios differ.
                        leftBitmap.value?.let { bitmap ->
                            Image(
                                bitmap = bitmap.asImageBitmap(),
                                contentDescription = "左图",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Fit
                            )
                        } ?: Text(
                            text = "选图1",
                            color = Color.White,
                            fontSize = 16.sp
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // This caption under the box stays the same whether or not an image has been
                    // picked.
                    Text(
                        text = "选图1",
                        color = Color.White,
                        fontSize = 14.sp
                    )
                }
                
                // Both columns carry weight 1f, so after this fixed 16dp gap they split the
                // remaining row width equally.
                Spacer(modifier = Modifier.width(16.dp))
                
                // 右侧图片选择区
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 图片选择框
                    Box(
                        modifier = Modifier
                            .size(150.dp)
                            .border(
                                width = 8.dp,
                                color = Color.Gray.copy(alpha = 0.3f)
                            )
                            .clickable {
                                // Same image-only request as on the left, but launched on
                                // rightPicker, so the result is delivered to that launcher's own
                                // callback.
                                val pickRequest = PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                                    .build()
                                rightPicker.launch(pickRequest)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The preview here comes from rightBitmap, while comparing depends on
                        // rightUri, so the preview and the button's enabled state follow two
                        // separate states.
                        rightBitmap.value?.let { bitmap ->
                            Image(
                                bitmap = bitmap.asImageBitmap(),
                                contentDescription = "右图",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Fit
                            )
                        } ?: Text(
                            text = "选图2",
                            color = Color.White,
                            fontSize = 16.sp
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "选图2",
                        color = Color.White,
                        fontSize = 14.sp
                    )
                }
            }
            
            Spacer(modifier = Modifier.height(30.dp))
            
            // 对比按钮
            // 条件是没有loading，同时选图1,选图2都有才可以是有效的
            val canCompare =
                !isLoading.value && leftUri.value != null && rightUri.value != null
            // canCompare is read during composition and disables the button while a calculation
            // runs or until both Uris are set; for example, leftUri set with rightUri null gives
            // false.
            Button(
                onClick = {
                    // Both Uris must be set; if either is missing, only the prompt changes.
                    if (leftUri.value != null && rightUri.value != null) {
                        // Setting isLoading makes canCompare false on the next recomposition, so
                        // the button stays disabled while this calculation runs.
                        isLoading.value = true
                        // This placeholder replaces any earlier text in the result card while the
                        // work runs.
                        compareResult.value = "计算中..."
                        // Dispatchers.IO keeps the calculation off the main thread, and the job
                        // belongs to the caller-supplied scope, so cancelling that scope cancels
                        // it.
                        scope.launch(Dispatchers.IO) {
                            // The state holders are passed themselves, not their current values,
                            // so the call can read the chosen Uris and write compareResult and
                            // isLoading.
                            calculateSimilarity(context, leftUri, rightUri, compareResult, isLoading)
                        }
                    } else {
                        // Only the prompt text changes on this path: isLoading stays false and
                        // nothing is launched.
                        compareResult.value = "请先选择两张图片"
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = canCompare,
                content = { SimilarityButtonLabel(isLoading) }
            )
            
            // The card below renders compareResult, so it shows the prompt, the placeholder or
            // whatever text was last written there.
            Spacer(modifier = Modifier.height(30.dp))
            
            // 相似度分数显示区域
            Card(
                modifier = Modifier
                    .fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = Color.Gray.copy(alpha = 0.2f)
                ),
                content = { SimilarityResultText(compareResult) }
            )
        }
    }
}
