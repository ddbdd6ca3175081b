/*
 * Hands a native library to a callback as a FileChannel, read either from a plain file or from an
 * entry inside an archive path containing "!/". Archive entries go through an AssetManager built
 * reflectively per archive path and cached, so several libraries from one archive reuse it. Each
 * channel is closed after the callback returns; close() releases all cached managers.
 */
package com.renvozo.onelinker.internal

import com.renvozo.onelinker.internal.MethodFinder.findMethod
import android.annotation.SuppressLint
import android.content.res.AssetManager
import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel

/** 하나의 패토리 내 SF 를 여러 번 읽을 때 에셋 취급을 재사용하기 위한 도우미. */
internal class NativeLibraryFileHandler : Closeable {
    private val assetManagers = LinkedHashMap<String, AssetManager>()
    private var closed = false

    fun withChannel(nativePath: String, use: (FileChannel) -> Unit) {
        if (nativePath.contains("!/")) {
            // For "a.apk!/lib/x.so" this gives "lib/x.so", while checkNotClosed keys the manager
            // on "a.apk".
            val path = nativePath
                .split("!/")
                .last()
            val assetManager = checkNotClosed(nativePath)

            assetManager.openNonAssetFd(path).use { fd ->
                val position = fd.startOffset

                fd.createInputStream().use { inputStream ->
                    inputStream.channel.position(position)
                    inputStream.channel.use { use(it) }
                }
            }
        } else {
            val nonApkFile = File(nativePath).also {
                // A missing file throws IllegalStateException before any channel is opened.
                it.exists() || error("The nativePath file does not exist $nativePath")
            }

            RandomAccessFile(nonApkFile, "r").use { file ->
                file.channel.use { use(it) }
            }
        }
    }

    override fun close() {
        for (assetManager in assetManagers.values) {
            assetManager.close()
        }

        assetManagers.clear()
        // Afterwards archive paths fail in checkNotClosed, while plain files can still be read.
        closed = true
    }

    @SuppressLint("DiscouragedPrivateApi")
    private fun checkNotClosed(nativePath: String): AssetManager {
        check(!closed) {
            "libraryFileHandler is closed. $nativePath"
        }

        check(nativePath.contains("!/")) {
            "Non-memory-mapped native cannot be opened through Assets. $nativePath"
        }

        val assetPath = nativePath.split("!/")
            .first()

        return assetManagers.getOrPut(assetPath) {
            // Built through newInstance and the addAssetPath method found by reflection.
            val assetManager = AssetManager::class.java.newInstance()
            val addAssetPathMethod = findMethod(AssetManager::class.java, "addAssetPath", String::class.java)
            addAssetPathMethod.invoke(assetManager, assetPath)

            assetManager
        }
    }
}
