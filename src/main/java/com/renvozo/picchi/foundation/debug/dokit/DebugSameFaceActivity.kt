/*
 * Compares the first face found in each of two picked images and shows their similarity score.
 * DebugSameFaceScreen keeps two bitmaps, a busy flag and a result text; each square box opens a
 * picker whose image is decoded by loadBitmapFromUri into that side's slot. The check button runs
 * FaceDetectionHelper on both bitmaps on Dispatchers.IO, passes their frData as doubles to
 * personSimilarity, and writes the formatted score or an error message back on the main thread,
 * clearing the busy flag in each branch.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import app.basecompose.BaseActivity
import com.renvozo.picchi.foundation.service.imagekit.FaceDetectionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DebugSameFaceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows the same-face screen directly; no activity reference is passed into it.
        setContent { DebugSameFaceScreen() }
    }
}

/**
 * Debug same face comparison screen
 */
@SuppressLint("DefaultLocale")
@Composable
fun DebugSameFaceScreen() {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // State
    var leftBitmap by remember { mutableStateOf<Bitmap?>(null) }
    var rightBitmap by remember { mutableStateOf<Bitmap?>(null) }
    // True from the button press until a result or error is shown; it disables the check button
    // and stops the pickers from recycling old bitmaps meanwhile.
    var isCalculating by remember { mutableStateOf(false) }
    var resultText by remember { mutableStateOf("结果会显示在这里") }

    // Image picker launcher
    val leftImagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            uri?.let {
                // Launched on the composition's scope; loadBitmapFromUri moves the decode to
                // Dispatchers.IO itself.
                coroutineScope.launch {
                    val bitmap = loadBitmapFromUri(context, it)
                    withContext(Dispatchers.Main) {
                        // The previous bitmap is recycled before the new one is assigned, unless a
                        // comparison may still be reading it, in which case it is left to the
                        // garbage collector. If loading failed, the slot becomes null and the
                        // compare button disables again.
                        if (!isCalculating) leftBitmap?.recycle()
                        leftBitmap = bitmap
                    }
                }
            }
        }
    )

    // Same as the left picker: the old right bitmap is recycled only when no comparison is
    // running.
    val rightImagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            uri?.let {
                coroutineScope.launch {
                    val bitmap = loadBitmapFromUri(context, it)
                    withContext(Dispatchers.Main) {
                        if (!isCalculating) rightBitmap?.recycle()
                        rightBitmap = bitmap
                    }
                }
            }
        }
    )

    // The top bar is a single back button that finishes the screen when the context is an
    // Activity.
    Scaffold(
        topBar = {
            IconButton(onClick = { (context as? Activity)?.finish() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            Row {
                // Two equal square boxes side by side; tapping one opens an image picker for that
                // side, and its bitmap is drawn filling the box.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(1f)
                        .clickable { leftImagePickerLauncher.launch("image/*") }
                ) {
                    leftBitmap?.let {
                        Image(bitmap = it.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize())
                    }
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(1f)
                        .clickable { rightImagePickerLauncher.launch("image/*") }
                ) {
                    rightBitmap?.let {
                        Image(bitmap = it.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize())
                    }
                }
            }

            // Enabled only when both bitmaps are loaded and no comparison is running. The bitmaps
            // are read again when the IO coroutine starts; a missing one throws and ends in the
            // catch below.
            Button(
                onClick = {
                    isCalculating = true
                    coroutineScope.launch(Dispatchers.IO) {
                        try {

                            // Detection runs on both images in turn; only the first face of each
                            // result is used.
                            val imgData1 = FaceDetectionHelper.detectFaces(
                                leftBitmap!!, 10
                            )

                            val imgData2 = FaceDetectionHelper.detectFaces(
                                rightBitmap!!, 10
                            )

                            val face1 = imgData1?.faceDatas()?.firstOrNull()
                            val face2 = imgData2?.faceDatas()?.firstOrNull()

                            if (face1 != null && face2 != null) {
                                // A face without frData gives an empty list here instead of
                                // failing.
                                val frData1 = face1.frData?.map { it.toDouble() } ?: emptyList()
                                val frData2 = face2.frData?.map { it.toDouble() } ?: emptyList()

                                // Example: a score of 0.87654 is shown as 0.8765, formatted with
                                // the default locale's decimal separator.
                                val similarity = FaceDetectionHelper.personSimilarity(frData1, frData2)

                                withContext(Dispatchers.Main) {
                                    resultText = "人脸相似度(0-1)越大越相似: ${String.format("%.4f", similarity)}"
                                    isCalculating = false
                                }
                            } else {
                                // Either image without a detected face gives the prompt to use two
                                // images with faces.
                                withContext(Dispatchers.Main) {
                                    resultText = "请确保两张图都包含人脸"
                                    isCalculating = false
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception from detection or scoring is shown with its message.
                            withContext(Dispatchers.Main) {
                                resultText = "计算失败: ${e.message}"
                                isCalculating = false
                            }
                        }
                    }
                },
                enabled = leftBitmap != null && rightBitmap != null && !isCalculating
            ) {
                Icon(Icons.Filled.Check, contentDescription = null)
            }

            Text(text = resultText)
        }
    }

}

/**
 * Also used by DebugSimilarityActivity. Returns null when the resolver gives no stream, when
 * BitmapFactory cannot decode it, or when reading throws; it runs on Dispatchers.IO whatever the
 * caller's dispatcher.
 */
suspend fun loadBitmapFromUri(context: Context, uri: Uri): Bitmap? = withContext(Dispatchers.IO) {
    try {
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            BitmapFactory.decodeStream(inputStream)
        }
    } catch (e: Exception) {
        null
    }
}
