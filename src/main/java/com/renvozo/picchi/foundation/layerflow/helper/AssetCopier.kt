/*
 * Recursively copies a path from the app's bundled assets onto disk. An empty listing is treated
 * as a single file, which is streamed to targetFile. Otherwise the directory is created and each
 * child is copied by a recursive call into the matching subpath.
 */
package com.renvozo.picchi.foundation.layerflow.helper

import android.app.Application
import com.renvozo.picchi.foundation.util.SafeLogger
import java.io.File

object AssetCopier {
    fun copyAssets(context: Application, assetPath: String, targetFile: File) {
        val names = runCatching {
            context.assets.list(assetPath) ?: emptyArray()
        }.getOrElse {
            SafeLogger.warn("NativeRenderResourceHelper", "copy asset directory failed: path=$assetPath, error=${it.message}")
            // Returns from copyAssets itself, so a failed listing copies nothing. Errors are only
            // logged, never thrown to the caller.
            return
        }

        // AssetManager.list returns no names for a file. If opening the path then fails, the
        // failure is logged and this path is skipped.
        if (names.isEmpty()) {
            runCatching {
                context.assets.open(assetPath).use { input ->
                    targetFile.parentFile?.mkdirs()
                    targetFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
            }.onFailure {
                SafeLogger.warn("NativeRenderResourceHelper", "copy asset file failed: path=$assetPath, error=${it.message}")
            }
            return
        }

        targetFile.mkdirs()
        names.forEach { name ->
            copyAssets(
                context = context,
                assetPath = "$assetPath/$name",
                targetFile = File(targetFile, name),
            )
        }
    }
}
