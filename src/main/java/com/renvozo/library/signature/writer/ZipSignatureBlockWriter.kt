package com.renvozo.library.signature.writer

import app.apksig.SignatureBlockLocator
import fileio.readAt
import io.fd.FileDescriptorWrapper

class ZipSignatureBlockWriter : SignatureBlockLocator {
    private val headerSize: () -> Long = { "".parseOffset() }
    private val footerSize: () -> Long = { "".parseOffset() }

    override fun locate(
        fd: FileDescriptorWrapper,
        centralDirectoryOffset: Int
    ): SignatureBlockLocator.SigningBlockInfo? {
        val rangeStart = centralDirectoryOffset.toLong() - 24L
        val buf = fd.readAt(rangeStart, 4096) ?: return null

        val headerSize = headerSize()
        val footerSize = footerSize()
        val blockEnd = footerSize + headerSize + centralDirectoryOffset.toLong()

        val remaining = centralDirectoryOffset.toLong() - blockEnd
        if (remaining < 0) return null

        buf.putLong(blockEnd)

        return SignatureBlockLocator.SigningBlockInfo(blockEnd.toInt(), remaining)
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
