/*
 * A debug screen lets the user pick several images, choose a detection type and a concurrency
 * limit, then runs the detectors over every image and shows a summary. Picked URIs go into Compose
 * state, and the start button launches a coroutine that creates one async job per type and image
 * pair on Dispatchers.Default, gated by a semaphore. Each job calls aIDetectionBatchDetectImage,
 * which decodes a bitmap, hands it to aIDetectionBatchDetectByType and recycles it. While a batch
 * runs, isProcessing disables every control, so settings cannot change mid-run.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.ext.SdkExtensions
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.mtimagekit.filters.specialFilters.hairFilter.MTIKHairFilter
import com.renvozo.picchi.foundation.service.imagekit.FaceDetectionHelper
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * All state is held with remember, so it lasts only while this composable stays in the
 * composition; leaving the screen drops the selection and any message.
 */
@Composable
fun AIDetectionBatchContent(modifier: Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val selectedType = remember { mutableStateOf(DetectionType.FACE) }
    // Starts at 18, the top of the slider range below.
    val concurrency = remember { mutableIntStateOf(18) }
    val images = remember { mutableStateOf<List<Uri>>(emptyList()) }
    val isProcessing = remember { mutableStateOf(false) }
    val resultMessage = remember { mutableStateOf("请选择检测类型和图片") }
    // Each pick replaces the previous selection, and an empty result, such as from cancelling,
    // clears it and shows a count of 0.
    val pickImageLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(
            // The system photo picker limit applies only where the system picker is available
            maxItems = if (Build.VERSION.SDK_INT >= 33 || (Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)) {
                MediaStore.getPickImagesMaxLimit()
            } else {
                // Elsewhere no cap is requested.
                Integer.MAX_VALUE
            }
        )
    ) { uris ->
        images.value = uris
        resultMessage.value = "已选择 ${uris.size} 张图片"
    }
    Column(
        modifier = modifier
            .background(Color.Black)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // One chip is drawn per enum entry, each weighted equally so they share the row width.
            DetectionType.entries.forEach { type ->
                FilterChip(
                    selected = selectedType.value == type,
                    onClick = { selectedType.value = type },
                    enabled = !isProcessing.value,
                    modifier = Modifier.weight(1f),
                    label = { Text(type.name) }
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            "并发数: ${concurrency.intValue}",
            color = Color.White,
            fontSize = 16.sp
        )
        // A range of 1 to 18 with 16 inner steps gives 18 stops, one for each whole number, so
        // toInt() yields the concurrency directly.
        Slider(
            value = concurrency.intValue.toFloat(),
            onValueChange = { concurrency.intValue = it.toInt() },
            valueRange = 1f..18f,
            steps = 16,
            modifier = Modifier.fillMaxWidth(),
            enabled = !isProcessing.value
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            "已选择: ${images.value.size} 张图片",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(24.dp))
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = Color.Gray.copy(alpha = 0.2f))
        ) {
            Text(
                text = resultMessage.value,
                color = Color.White,
                modifier = Modifier.padding(16.dp)
            )
        }
        Spacer(modifier = Modifier.height(32.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            Button(
                onClick = { pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                enabled = !isProcessing.value,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                content = { Text("选择图片") }
            )
            // The isProcessing check guards against a second start before recomposition disables
            // the button.
            Button(
                onClick = {
                    if (!isProcessing.value) {
                        scope.launch {
                            // An empty selection exits before isProcessing is set, so the controls
                            // are never locked.
                            val selectedImages = images.value.takeIf { it.isNotEmpty() } ?: run {
                                resultMessage.value = "请先选择图片"
                                return@launch
                            }
                            isProcessing.value = true
                            resultMessage.value = "正在检测中..."
                            try {
                                // ALL runs each concrete detector over every image.
                                val types = selectedType.value.concreteTypes
                                // Limits how many images are detected at the same time
                                val semaphore = Semaphore(concurrency.intValue)
                                // Jobs are built type by type and awaitAll keeps that order, so
                                // with 3 images and types [A, B] results are A0 A1 A2 B0 B1 B2;
                                // the step loop below reads image 1 at indices 1 and 4.
                                val results = withContext(Dispatchers.Default) {
                                    types.flatMap { type ->
                                        selectedImages.map { uri ->
                                            async {
                                                // The semaphore is created once per run from the
                                                // current slider value, so at most that many
                                                // detections run at once across all types.
                                                semaphore.withPermit {
                                                    aIDetectionBatchDetectImage(context, uri, type)
                                                }
                                            }
                                        }
                                    }.awaitAll()
                                }
                                // An image is counted as a success only if it loaded and none of
                                // its detectors threw. Failed images add 0 to the target total.
                                val success = selectedImages.indices.count { i ->
                                    (i until results.size step selectedImages.size).all { results[it].succeeded }
                                }
                                // Counts add up across types, so under ALL an image with 2 faces
                                // and hair contributes 3.
                                val totalCount = results.sumOf { it.detectedCount }
                                resultMessage.value = String.format(
                                    "检测完成！\n处理图片: %d 张\n成功: %d 张\n检测到: %d 个目标",
                                    selectedImages.size,
                                    success,
                                    totalCount
                                )
                            } catch (e: Exception) {
                                // Detector errors are turned into failed results per image, but
                                // anything that escapes a job, such as a decode exception raised
                                // before the per-image try, cancels the remaining jobs and ends
                                // the whole batch with only this message.
                                resultMessage.value = "检测出错: ${e.message}"
                            } finally {
                                // Runs on success, error or cancellation, so the controls are
                                // always re-enabled.
                                isProcessing.value = false
                            }
                        }
                    }
                },
                enabled = !isProcessing.value,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                content = { Text(if (isProcessing.value) "检测中..." else "开始检测") }
            )
        }
    }
}
/**
 * A black bar holding only a back button that calls onBack.
 */
@Composable
fun AIDetectionBatchTopBar(onBack: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.Black
    ) {
        TextButton(onClick = onBack) {
            Text("返回", color = Color.White)
        }
    }
}
/**
 * Does the work for one image and one concrete type; a new bitmap is decoded per call, so ALL
 * decodes each image once per type. Detection failures come back as results with succeeded false
 * rather than exceptions.
 */
internal fun aIDetectionBatchDetectImage(
    context: Context,
    uri: Uri,
    type: DetectionType
): DetectionResult {
    val bitmap = FaceDetectionHelper.decodeSampledBitmap(uri, context.contentResolver, 4032L)
    // A failed decode counts as a failure that adds nothing to the target total.
    if (bitmap == null) {
        return DetectionResult(description = "图片加载失败", detectedCount = 0, succeeded = false)
    }
    return try {
        aIDetectionBatchDetectByType(bitmap, type)
    } catch (e: Exception) {
        SafeLogger.error("AIDetectionBatchActivity", "$type 检测失败: ${e.message}", e)
        DetectionResult(description = e.message ?: "检测失败", detectedCount = 0, succeeded = false)
    } finally {
        // The bitmap is used only inside this call and the result keeps just counts and text, so
        // it is recycled whatever the outcome.
        bitmap.recycle()
    }
}
/**
 * Maps a concrete type to its detector and turns the output into a count; a null detector result
 * counts as 0 but still succeeded.
 */
internal fun aIDetectionBatchDetectByType(bitmap: Bitmap, type: DetectionType): DetectionResult {
    return when (type) {
        DetectionType.FACE -> {
            // Asks for at most 20 faces, so the count here never exceeds what the engine returns
            // under that limit.
            val result = MTIKAiEngineManager.detectFacesWithMaxFaceCount(bitmap, 20, 0.05f)
            val faceCount = result?.faceDatas()?.size ?: 0
            DetectionResult(description = "检测到 $faceCount 张人脸", detectedCount = faceCount, succeeded = true)
        }
        // This branch runs body detection and counts the body entries it returns.
        DetectionType.HAND -> {
            val result = MTIKAiEngineManager.detectBody(bitmap)
            val bodyCount = result?.bodys?.size ?: 0
            DetectionResult(description = "检测到 $bodyCount 个身体结果", detectedCount = bodyCount, succeeded = true)
        }
        DetectionType.HAIR -> {
            // The yes or no answer becomes a count of 1 or 0.
            val hasHair = MTIKHairFilter.detectHasHair(bitmap)
            DetectionResult(description = if (hasHair) "检测到头发" else "未检测到头发", detectedCount = if (hasHair) 1 else 0, succeeded = true)
        }
        // ALL is expected to be split into concrete types by the caller; if it arrives here,
        // error() throws and aIDetectionBatchDetectImage records a failed result.
        DetectionType.ALL -> error("全部模式必须按具体检测类型分阶段执行")
    }
}
