/*
 * Stores the whole config as one file under a named directory and reads it back, returning null
 * when no file exists.
 */
package com.renvozo.picchi.business.main.resource

import com.renvozo.konnect.core.io.encodeToBuffer
import com.renvozo.picchi.Picchi
import java.io.File

// 将完整配置写入本地文件
internal class PicchiWholeConfigStorage(private val folderName: String, private val fileName: String) : ConfigStorage {

    override suspend fun write(content: String) {
        val contentBuf = content.encodeToBuffer()
        // A false result from writeToFile becomes an exception, so the suspending caller sees a
        // failed write instead of a normal return.
        if (!contentBuf.writeToFile(filePath())) {
            throw IllegalStateException("Failed to write whole config cache")
        }
    }

    /**
     * 获取完整配置文件路径
     */
    fun filePath(): String {
        return "${Picchi.konnectIo.createDirectory(folderName)}/$fileName"
    }

    fun read(): String? {
        val filePath = filePath()
        // If exists2 passes but File then reports the file missing, this throws rather than
        // returning null.
        return if (Picchi.konnectIo.exists2(filePath)) {
            val file = File(filePath)
            if (!file.exists()) {
                throw IllegalArgumentException("File does not exist at path: $filePath")
            }
            file.readBytes().decodeToString()
        } else {
            null
        }
    }
}
