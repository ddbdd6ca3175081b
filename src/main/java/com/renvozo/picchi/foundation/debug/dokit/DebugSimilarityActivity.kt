/*
 * Compares two picked images in two ways and shows both scores together: a ZalraRixHelper pHash
 * distance turned into a fraction by (100 − distance) / 100, and the cosine similarity of
 * ImageFeatureExtractor features. DebugSimilarityScreen keeps the two Uris, their decoded bitmaps,
 * a busy flag and a result text, and passes all of them to SimilarityPickerContent.
 * loadPickedBitmap fills a bitmap state in the background, while calculateSimilarity reads the
 * Uris, computes both scores and writes the text and flag on the main thread.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.basecompose.BaseActivity
import app.feature.ImageFeatureExtractor
import app.zalrarix.ZalraRixHelper
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.picchi.foundation.util.UriFileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DebugSimilarityActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses setContent rather than setBaseContent; no activity reference is passed into the screen.
        setContent { DebugSimilarityScreen() }
    }
}

/** 仅供调试：选择两张图片并同时显示 ZalraRixHelperV3 与 ZalraRixHelper 的相似度。 */
@SuppressLint("DefaultLocale")
@Composable
fun DebugSimilarityScreen() {
	val context = LocalContext.current
	val scope = rememberCoroutineScope()
	// Each side keeps its Uri, which the scores are computed from, and its bitmap, which is only
	// displayed, as separate states.
	val leftImageUri = remember { mutableStateOf<Uri?>(null) }
	val rightImageUri = remember { mutableStateOf<Uri?>(null) }
	val leftBitmap = remember { mutableStateOf<Bitmap?>(null) }
	val rightBitmap = remember { mutableStateOf<Bitmap?>(null) }
	val isCalculating = remember { mutableStateOf(false) }
	val resultText = remember { mutableStateOf("结果会显示在这里") }
	// A null Uri comes back when the picker closes without a choice, and nothing changes. The Uri is
	// stored before the bitmap is decoded in the background.
	val leftImagePickerLauncher = rememberLauncherForActivityResult(
		contract = ActivityResultContracts.PickVisualMedia(),
		onResult = { uri: Uri? ->
			if (uri != null) {
				leftImageUri.value = uri
				scope.launch(Dispatchers.IO) { loadPickedBitmap(context, uri, leftBitmap) }
			}
		}
	)
	val rightImagePickerLauncher = rememberLauncherForActivityResult(
		contract = ActivityResultContracts.PickVisualMedia(),
		onResult = { uri: Uri? ->
			if (uri != null) {
				rightImageUri.value = uri
				scope.launch(Dispatchers.IO) { loadPickedBitmap(context, uri, rightBitmap) }
			}
		}
	)
	// SimilarityPickerContent returns a function of the padding, which is called at once with the
	// Scaffold's inner padding.
	Scaffold(topBar = { SimilarityTopBar(context) }) { padding ->
		SimilarityPickerContent(
			scope = scope, context = context, leftPicker = leftImagePickerLauncher, leftBitmap = leftBitmap,
			rightPicker = rightImagePickerLauncher, rightBitmap = rightBitmap, isLoading = isCalculating,
			leftUri = leftImageUri, rightUri = rightImageUri, compareResult = resultText
		)(padding)
	}
}

/** Full-width black top bar: a back button that closes the activity, and the (empty) title. */
@Composable
private fun SimilarityTopBar(context: Context) {
	Surface(modifier = Modifier.fillMaxWidth(), color = Color.Black) {
		Row(
			modifier = Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.statusBars)
				.height(64.dp).padding(horizontal = 4.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {
			IconButton(onClick = { (context as? Activity)?.finish() }) { Text("←") }
			Text(
				text = "",
				modifier = Modifier.weight(1f).wrapContentWidth(Alignment.CenterHorizontally),
				color = Color.White,
				fontSize = 20.sp,
				fontWeight = FontWeight.Medium
			)
			// A fixed width on the right balances the back button so the weighted title sits in
			// the bar's centre.
			Spacer(modifier = Modifier.width(48.dp))
		}
	}
}

/**
 * Both Uris must be set: a null one throws at !! and is reported by the outer catch as 计算失败. Both
 * are turned into file paths, and a null path for either gives 无法获取图片路径. Each outcome writes
 * resultText and clears isCalculating on the main thread.
 */
internal suspend fun calculateSimilarity(
	context: Context,
	leftUri: MutableState<Uri?>,
	rightUri: MutableState<Uri?>,
	resultText: MutableState<String>,
	isCalculating: MutableState<Boolean>
) {
	try {
		val leftPath = UriFileUtil.uriToFilePath(leftUri.value!!)
		val rightPath = UriFileUtil.uriToFilePath(rightUri.value!!)
		if (leftPath != null && rightPath != null) {
			val pHashDist = ZalraRixHelper.pHashDistance(leftPath, rightPath)
			// Example: a distance of 12 gives (100 − 12) / 100 = 0.88; a distance of 0 gives 1.0.
			val pHasSimilarity = (100.0f - pHashDist) / 100.0f
			// The V3 score has its own try, so an extractor error only replaces that part of the
			// text with a message and the pHash score is still shown.
			val v3Similarity = try {
				val helper = ImageFeatureExtractor(context)
				val features1 = helper.getCachedFeatures(leftPath)
				// The second image is only read when the first one produced features
				val features2 = if (features1 != null) helper.getCachedFeatures(rightPath) else null
				// If either feature set is missing the score is 0, shown as 0.0000, rather than an
				// error.
				val similarity = if (features1 != null && features2 != null) ImageFeatureExtractor.cosineSimilarity(
					features1 ,
					features2
				) else 0f
				// Four decimals with the default locale, as in DebugSameFaceScreen.
				String.format("%.4f", similarity)
			} catch (error: Exception) {
				SafeLogger.instance.error(
					"DebugSimilarityActivity",
					"ZalraRixHelperV3 error: ${error.message}",
					error
				)
				"V3 计算失败: ${error.message}"
			}
			withContext(Dispatchers.Main) {
				resultText.value =
					"ZalraRixHelper (pHash):\n相似度: $pHasSimilarity\n\nZalraRixHelperV3 (TensorFlow):\n相似度: $v3Similarity\n"
				isCalculating.value = false
			}
		} else {
			withContext(Dispatchers.Main) {
				resultText.value = "无法获取图片路径"
				isCalculating.value = false
			}
		}
	} catch (e: Exception) {
		SafeLogger.instance.error("DebugSimilarityActivity", "Calculate similarity error: ${e.message}", e)
		withContext(Dispatchers.Main) {
			resultText.value = "计算失败: ${e.message}"
			isCalculating.value = false
		}
	}
}

/**
 * Decodes the picked image through loadBitmapFromUri and stores whatever comes back on the main
 * thread, null included, so a failed load clears that side's bitmap.
 */
internal suspend fun loadPickedBitmap(
	context: Context,
	uri: Uri,
	bitmapState: MutableState<Bitmap?>
) {
	val bitmap = withContext(Dispatchers.IO) {
		try {
			loadBitmapFromUri(context, uri)
		} catch (error: Exception) {
			SafeLogger.instance.error("DebugSimilarityActivity", "Load bitmap error: ${error.message}", error)
			null
		}
	}
	withContext(Dispatchers.Main) { bitmapState.value = bitmap }
}
