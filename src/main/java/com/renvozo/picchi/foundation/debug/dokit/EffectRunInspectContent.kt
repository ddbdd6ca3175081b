/*
 * Lays out a debug result for one effect run in this order: the source effects, then the output
 * section, then any error, then the raw JSON. The output section appears only when a path exists
 * and shows the bitmap from bitmapState with the path and a hint. Because the bitmap is read from
 * State, the image appears once it loads, without the caller rebuilding this object. A long press
 * passes the output path, not the bitmap, to onSaveImage.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.debug.dokit.TaskStatus.TaskStatusError

/**
 * 效果运行检查弹窗的内容：效果列表、输出图片、错误信息与 JSON 文本。
 * 长按输出图片时通过 [onSaveImage] 保存。
 */
class EffectRunInspectContent(
    val effectResult: EffectRunUiState,
    val errorInfo: TaskStatusError?,
    val bitmapState: State<Bitmap?>,
    val onSaveImage: (String) -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Inside horizontalScroll the column gets unbounded width, so long lines such as the JSON
        // scroll sideways instead of wrapping.
        Column(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // joinToString uses ", " as the default separator, so the effects ["a", "b"] render as
            // "effect: a, b".
            Text(
                "effect: ${effectResult.sourceEffects.joinToString()}",
            )

            // Copying the path to a local lets the null check smart-cast it to String, which the
            // remember key and the save callback need.
            val output = effectResult.outputImagePath

            if (output != null) {
                // 输出图片
                bitmapState.value?.let {
                    // Keyed on onSaveImage and output, so a new callback or a new path produces a
                    // new lambda. Otherwise the same instance is reused.
                    val onSaveImageLongClick = remember(onSaveImage, output) {
                        { onSaveImage(output) }
                    }
                    // combinedClickable requires an onClick, so a remembered no-op is passed and
                    // only the long press does anything.
                    val onImageClick = remember {
                        {}
                    }

                    Image(
                        bitmap = it.asImageBitmap(),
                        contentDescription = effectResult.moduleName,
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(320.dp)
                            .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(10.dp))
                            .combinedClickable(
                                onLongClick = onSaveImageLongClick,
                                onClick = onImageClick,
                            ),
                        contentScale = ContentScale.Fit,
                    )
                }

                Text("output: $output")

                Text(
                    text = "长按图片或点击下方按钮可保存到相册",
                    color = Color.Gray,
                    fontSize = 11.sp,
                )
            }

            // The error lines are independent of the output section, so one run can show both an
            // image and an error.
            errorInfo?.let { error ->
                Text("code: ${error.code}")
                Text(
                    "message: ${error.message}",
                )
            }

            Text(
                "json: ${effectResult.json}",
            )
        }
    }
}
