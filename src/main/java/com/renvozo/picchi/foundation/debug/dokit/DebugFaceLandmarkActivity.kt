/*
 * Lets a developer pick an image, run face landmark detection on it, see the JSON result, and save
 * that JSON to a chosen document. DebugFaceLandmarkScreen holds the selection, the preview bitmap,
 * a detection flag, the result text, the exportable JSON and a request counter in remembered
 * state, and hands these states to three suspend helpers. loadPickedImage decodes the preview,
 * detectFaceLandmarksJson runs detection and encodes the landmarks, and exportFaceLandmarksJson
 * writes the JSON out. Each does its work off the main thread and writes back on Dispatchers.Main;
 * the first two drop results that no longer match the current image or request.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.basecompose.BaseActivity
import com.renvozo.picchi.foundation.R
import com.renvozo.picchi.foundation.service.imagekit.FaceDetectionHelper
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.picchi.foundation.util.UriFileUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtil

class DebugFaceLandmarkActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses plain setContent with the landmark screen rather than setBaseContent.
        setContent { DebugFaceLandmarkScreen() }
    }
}

/**
 * All state is remembered here and passed to the helpers as MutableState objects, which they
 * update on the main thread. imageUri is the current selection and the reference for dropping
 * stale results; exportJson holds the last successful detection's JSON and enables the export
 * button.
 */
@Composable
fun DebugFaceLandmarkScreen() {
    val activity = LocalActivity.current
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()

    val imageUri = remember { mutableStateOf<Uri?>(null) }
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }
    val isDetecting = remember { mutableStateOf(false) }
    val resultText = remember { mutableStateOf("结果会显示在这里") }
    val exportJson = remember { mutableStateOf<String?>(null) }
    // Counts detection starts; each start takes the next number so a finished run can tell whether
    // a newer one began after it.
    val detectionRequestId = remember { mutableStateOf(0) }
    // A null Uri, when the picker is closed without a choice, changes nothing. A new pick clears
    // the preview, the exportable JSON and the result text first, so nothing from the previous
    // image stays visible or exportable.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            imageUri.value = uri
            bitmap.value = null
            exportJson.value = null
            resultText.value = "结果会显示在这里"
            val loadingUri = uri
            coroutineScope.launch {
                // The bitmap is only set if imageUri still equals this Uri, so when two picks load
                // at once the later selection wins.
                loadPickedImage(context, loadingUri, imageUri, bitmap)
            }
        }
    }
    // The JSON is read when the document has been created, not when export was pressed; writing
    // runs on IO, and a cancelled save with a null Uri does nothing.
    val exporter = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        val json = exportJson.value
        if (uri != null && json != null) {
            coroutineScope.launch(Dispatchers.IO) {
                exportFaceLandmarksJson(context, uri, json)
            }
        }
    }
    Scaffold(
        topBar = { DebugFaceLandmarkTopBar(activity) }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .verticalScroll(scrollState)
        ) {
            Button(onClick = { picker.launch("image/*") }) {
                Text(text = "选择图片")
            }
            // Enabled only with a selected image and no detection running.
            Button(
                enabled = imageUri.value != null && !isDetecting.value,
                onClick = {
                    val uri = imageUri.value
                    if (uri != null) {
                        // Example: with the counter at 3 this run carries 4; if the counter has
                        // moved past 4 when the result arrives, the result is discarded.
                        val requestId = detectionRequestId.value + 1
                        detectionRequestId.value = requestId
                        isDetecting.value = true
                        coroutineScope.launch(Dispatchers.IO) {
                            detectFaceLandmarksJson(
                                context,
                                uri,
                                requestId,
                                imageUri,
                                detectionRequestId,
                                isDetecting,
                                exportJson,
                                resultText
                            )
                        }
                    }
                }
            ) {
                Text(text = "人脸检测")
            }
            // Enabled only after a successful detection; face_landmarks.json is offered as the
            // file name.
            Button(
                enabled = exportJson.value != null,
                onClick = { exporter.launch("face_landmarks.json") }
            ) {
                Text(text = "导出")
            }
            // The preview appears once loadPickedImage has set a bitmap; a failed decode leaves it
            // hidden.
            bitmap.value?.let {
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            Text(text = resultText.value)
        }
    }
}

/**
 * Black full-width bar padded below the status bar; back finishes the hosting activity when there
 * is one.
 */
@Composable
fun DebugFaceLandmarkTopBar(
    activity: Activity?
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.Black
    ) {
        Row(
            modifier = Modifier.statusBarsPadding(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { activity?.finish() }) {
                Icon(
                    painter = painterResource(id = R.drawable.nav_ic_back),
                    contentDescription = "返回",
                    tint = Color.White
                )
            }
            Text(
                text = "人脸检测结果",
                color = Color.White
            )
        }
    }
}

/**
 * Reports only through the states it is given. Resolves the image's file path, asks
 * FaceDetectionHelper for landmarks and encodes them with FaceLandmarkJsonEncoder, turning each
 * outcome into a Result. A null path, a null helper result and an empty list each become their own
 * failure message; any other exception becomes a failure too, while cancellation is rethrown.
 */
private suspend fun detectFaceLandmarksJson(
    context: Context,
    imageUri: Uri,
    requestId: Int,
    activeImageUri: MutableState<Uri?>,
    detectionRequestId: MutableState<Int>,
    isDetecting: MutableState<Boolean>,
    faceLandmarksResult: MutableState<String?>,
    debugResultText: MutableState<String>
) {
    val path = UriFileUtil.resolveFilePath(context, imageUri)
    val result: Result<String> = if (path == null) {
        Result.failure(IllegalStateException("无法获取图片路径"))
    } else {
        try {
            val faceLandmarksList = FaceDetectionHelper.detectFaceLandmarks(path)
            if (faceLandmarksList == null) {
                Result.failure(IllegalStateException("人脸检测失败"))
            } else if (faceLandmarksList.isEmpty()) {
                Result.failure(IllegalStateException("未检测到人脸"))
            } else {
                // Each face is copied into a FaceLandmarkInfo with its face landmarks, head
                // landmarks and face id, in the helper's order.
                val jsonInfos = ArrayList<FaceLandmarkInfo>(faceLandmarksList.size)
                for (f in faceLandmarksList) {
                    jsonInfos.add(FaceLandmarkInfo(f.faceLandmarks, f.headLandmarks, f.faceId))
                }
                Result.success(FaceLandmarkJsonEncoder.toJson(jsonInfos))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    withContext(Dispatchers.Main) {
        // Drop results of superseded detections or of an image that is no longer selected.
        if (detectionRequestId.value != requestId) return@withContext
        // The flag is cleared for the latest request even when its image was replaced, so the
        // detect button works again. Example: detection starts on image A, B is picked, A's result
        // arrives: the flag clears but neither exportJson nor the text change.
        isDetecting.value = false
        if (activeImageUri.value == imageUri) {
            result
                .onSuccess { jsonResult ->
                    faceLandmarksResult.value = jsonResult
                    debugResultText.value = jsonResult
                }
                .onFailure { error ->
                    SafeLogger.instance.error(
                        TAG,
                        "获取人脸检测点数据失败: ${error.message}",
                        error
                    )
                    // Failures are logged and shown as text but leave exportJson as it was.
                    debugResultText.value = "获取失败: ${error.message}"
                }
        }
    }
}

/**
 * Writes the JSON as UTF-8 bytes to the chosen document and reports the outcome with a toast. A
 * null output stream counts as failure through the == true check; other exceptions are logged and
 * count as failure too, while cancellation is rethrown.
 */
private suspend fun exportFaceLandmarksJson(
    context: Context,
    saveUri: Uri,
    faceLandmarksJson: String
) {
    val exported = try {
        context.contentResolver.openOutputStream(saveUri)?.use { outputStream ->
            outputStream.write(faceLandmarksJson.toByteArray())
            true
        } == true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        SafeLogger.instance.error(TAG, "导出人脸检测点数据失败: ${e.message}", e)
        false
    }

    // The toast is shown on the main thread because the caller runs this on Dispatchers.IO.
    withContext(Dispatchers.Main) {
        ToastUtil.show(if (exported) "导出成功" else "导出失败")
    }
}

/**
 * Decodes the picked image for the preview; a missing stream, an undecodable image or a read error
 * gives a null bitmap, so the preview stays empty.
 */
private suspend fun loadPickedImage(
    context: Context,
    imageUri: Uri,
    activeImageUri: MutableState<Uri?>,
    selectedBitmap: MutableState<Bitmap?>
) {
    val bitmap = withContext(Dispatchers.IO) {
        try {
            context.contentResolver.openInputStream(imageUri)?.use { stream ->
                BitmapFactory.decodeStream(stream)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    withContext(Dispatchers.Main) {
        // Written only if this Uri is still the selection; a slower load for an older pick is
        // dropped.
        if (activeImageUri.value == imageUri) {
            selectedBitmap.value = bitmap
        }
    }
}

/**
 * Log tag for the detection and export error logs.
 */
private const val TAG = "DebugFaceLandmarkActivity"
