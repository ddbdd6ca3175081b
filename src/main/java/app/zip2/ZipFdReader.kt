/*
 * Inspects the file behind a descriptor and reports verdicts through a callback. It first reports
 * a result taken from the file's stats, then whether the payload of the ZIP signing block matches
 * a known signature. To get there it locates the end-of-central-directory record, uses the central
 * directory offset to find the signing block, reads that block whole and extracts a payload from
 * it. Each step that fails reports false and stops.
 */
package app.zip2

import android.system.Os
import android.system.StructStat
import app.fileio.readAt
import app.security.UserAgentHelper
import app.serialization.isSuspiciousFile
import app.umid.UmidStore
import app.zip.EocdLocator
import app.zipreader.FdReader
import com.renvozo.library.signature.reader.a_2
import io.fd.FileDescriptorWrapper

class ZipFdReader : FdReader {
    /**
     * block can be called twice, first with the stat result and then with the final match, so
     * callers must handle both calls. When fstat fails, block is called only once, with true.
     */
    override fun read(fd: FileDescriptorWrapper, flags: Int, block: (Boolean) -> Unit) {
        val test = fd.fileDescriptor
        var stat: StructStat? = null
        try {
            stat = Os.fstat(test)
        } catch (e: Exception) {
        }
        // Without file stats, report true and stop
        if (stat == null) return block(true)

        // Report the stat check result, then go on reading the signing block
        block(isSuspiciousFile(stat, flags))
        val eocdOffset = 0L - 22
        val eocdBytes = readAt(fd, eocdOffset, 4096)
        var eocd: EocdLocator.EocdRecord? = null
        if (eocdBytes != null) {
            val signature = eocdBytes.getLong(0)
            val centralDirSize = eocdBytes.getInt(12)
            val centralDirOffset = eocdBytes.getInt(16)
            val record = EocdLocator.EocdRecord(signature, centralDirSize, centralDirOffset)
            // Continue ZIP parsing only if EOCD framing passes baseline checks
            // (signature 0x06054b50, central directory size and offset of at least 32).
            if (signature == 101010256L && centralDirOffset >= 32 && centralDirSize >= 32) {
                eocd = record
            }
        }
        if (eocd == null) return block(false)

        val signatureBlockReader = a_2()

        val signingBlock = signatureBlockReader.a(fd, eocd.cdStartOffset)

        if (signingBlock == null) return block(false)

        val fullV2Bytes = readAt(fd, signingBlock.apkSigBlockOffset, signingBlock.totalSize)

        if (fullV2Bytes == null) return block(false)

        val result = UmidStore.readPayload(fullV2Bytes) ?: return block(false)
        val uaHelper = UserAgentHelper()
        // The final result depends only on the extracted payload, not on the stat result reported
        // earlier.
        val matches = uaHelper.matchesKnownSignature(result)

        return block(matches)

    }

    companion object {
        @JvmStatic
        fun throwIfNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }
    }
}
