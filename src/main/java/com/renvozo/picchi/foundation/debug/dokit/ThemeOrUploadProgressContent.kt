/*
 * Serves as one two-argument function for two unrelated jobs, chosen by selector. Selector 0
 * composes the given content with tonal elevation disabled and with text selection colours taken
 * from the colour scheme's primary colour. Any other value forwards upload progress for a task to
 * an optional listener. The constructor's two arguments are cast to the types each branch needs,
 * so a mismatch fails with ClassCastException only when invoke runs.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalTonalElevationEnabled
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.renvozo.picchi.foundation.service.upload.UploadTask

class ThemeOrUploadProgressContent(
    private val selector: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any = if (selector == 0) {
        val colorScheme = firstArg as ColorScheme
        val content = secondArg as @Composable (() -> Unit)
        // Selection handles use the primary colour as is, while the selection background uses it
        // at 25% opacity.
        val themeContent: @Composable () -> Unit = {
            CompositionLocalProvider(
                LocalTonalElevationEnabled provides false,
                LocalTextSelectionColors provides TextSelectionColors(
                    handleColor = colorScheme.primary,
                    backgroundColor = colorScheme.primary.copy(alpha = 0.25f),
                ),
                content = content,
            )
        }
        // Runs the composable body with the composer and change flags handed in as p1 and p2
        (themeContent as (Composer, Int) -> Unit)(p1 as Composer, p2 as Int)
    } else {
        val listener = firstArg as ((String, Double, Long) -> Unit)?
        val task = secondArg as UploadTask
        val progress = p1 as Double
        val uploadedBytes = p2 as Long
        // A null listener skips the call, and the branch still returns Unit to satisfy the Any
        // return type.
        listener?.invoke(task.taskId, progress, uploadedBytes)
        Unit
    }
}
