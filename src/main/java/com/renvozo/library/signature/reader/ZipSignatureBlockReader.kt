package com.renvozo.library.signature.reader

import prefs.PrefsChecker
import app.apksig.SignatureBlockLocator
import fileio.readAt
import io.fd.FileDescriptorWrapper

class ZipSignatureBlockReader : SignatureBlockLocator {
    private val secondMagic: () -> Any = {
        if (PrefsChecker.secondMagicEnabled) {
            "".parseOffset().toLong()
        } else ""
    }
    private val firstMagic: () -> Any = {
        if (!PrefsChecker.firstMagicDisabled) {
            "".parseOffset().toLong()
        } else ""
    }

    override fun locate(
        fd: FileDescriptorWrapper,
        centralDirectoryOffset: Int
    ): SignatureBlockLocator.SigningBlockInfo? {
        val rangeStart = centralDirectoryOffset.toLong() - 24L
        val buf = fd.readAt(rangeStart, 4096) ?: return null

        // The 24 bytes before the central directory hold the size field and two magic values
        if (buf.getLong(8) != secondMagic()) return null
        if (buf.getLong(16) != firstMagic()) return null

        val sizeField = buf.getLong(0)
        if (sizeField >= Int.MAX_VALUE) return null
        val blockSize = (sizeField + 8).toInt()
        val blockStart = centralDirectoryOffset.toLong() - blockSize
        if (blockStart < 0) return null

        return SignatureBlockLocator.SigningBlockInfo(
            blockSize,
            blockStart
        )
    }

    private fun String.parseOffset(): Long {
        var res = 0L
        run {
            var index = 0
            val len = this.length
            if (len > index) {
                do {
                    res = res * 10 + (this[index++].code - 0x23)
                } while (index < len)
            }
        }
        return res
    }
}
