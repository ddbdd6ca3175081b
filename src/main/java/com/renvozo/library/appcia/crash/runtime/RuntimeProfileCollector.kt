/*
 * Builds a text list of the app's own native libraries mapped into this process, with each
 * library's GNU build id and file size. The no-argument entry reads /proc/self/maps, and
 * filterAppSoPaths keeps executable .so mappings under the native library directory. readBuildId
 * then parses the ELF header, walks the section headers to the note sections and hex-encodes the
 * first build-id note it finds. Malformed or oversized structures yield null, which becomes
 * "unknown".
 */
package com.renvozo.library.appcia.crash.runtime

import com.renvozo.library.appcia.base.log.AppCIALog
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object RuntimeProfileCollector {
    private const val SHT_NOTE = 7
    private const val NT_GNU_BUILD_ID = 3
    private const val MAX_SECTION_COUNT = 512
    private const val MAX_BUILD_ID_SIZE = 64
    private const val MAX_NOTE_SIZE = 4096L

    /**
     * Produces one formatLine result per distinct library path, joined with newlines. A library
     * whose size can't be read reports 0.
     */
    fun collectUploadPayload(mapsLines: List<String>, nativeLibraryDir: String): String {
        return filterAppSoPaths(mapsLines, nativeLibraryDir)
            .map { soPath ->
                val file = File(soPath)
                formatLine(
                    path = soPath,
                    buildId = readBuildId(file),
                    fileSize = runCatching { file.length() }.getOrDefault(0L),
                )
            }
            .joinToString("\n")
            .trim()
    }

    fun filterAppSoPaths(mapsLines: List<String>, nativeLibraryDir: String): List<String> {
        // A set removes duplicates when one library appears in several mapping lines, and it keeps
        // first-seen order.
        return buildSet {
            mapsLines.forEach { raw ->
                val line = raw.trim()
                // A maps line has address, permissions, offset, device, inode and path columns.
                // The limit of 6 keeps a path that contains spaces in one piece.
                val columns = line.split(Regex("\\s+"), limit = 6)
                if (columns.size < 6) return@forEach
                val perms = columns[1]
                val path = columns[5]
                // Only executable mappings of .so files qualify. Paths containing "!/" name
                // entries inside an archive and are skipped.
                if (!perms.startsWith("r-x") || !path.endsWith(".so") || "!/" in path) return@forEach
                if (path.startsWith("/system/") || path.startsWith("/apex/") || path.startsWith("/vendor/")) return@forEach
                // A blank library directory rejects every path, because any string starts with an
                // empty prefix.
                if (!isAppOwnedSo(path, nativeLibraryDir)) return@forEach
                add(path)
            }
        }.toList()
    }

    fun formatLine(path: String, buildId: String, fileSize: Long): String {
        return "$path (BuildId: $buildId. FileSize: $fileSize)"
    }

    fun readBuildId(file: File): String {
        // Missing files, non-regular files and any parse exception, such as a short read, all map
        // to "unknown".
        if (!file.exists() || !file.isFile) return "unknown"
        return runCatching {
            RandomAccessFile(file, "r").use { raf ->
                readBuildIdFromElf(raf) ?: "unknown"
            }
        }.getOrDefault("unknown")
    }

    private fun isAppOwnedSo(path: String, nativeLibraryDir: String): Boolean {
        if (nativeLibraryDir.isBlank()) return false
        return path.startsWith(nativeLibraryDir)
    }

    private fun readBuildIdFromElf(raf: RandomAccessFile): String? {
        // 64 bytes covers the larger ELF64 header, so the header reads below can't run past the
        // end.
        if (raf.length() < 64L) return null
        val ident = ByteArray(16)
        raf.seek(0)
        raf.readFully(ident)
        if (ident[0] != 0x7f.toByte() || ident[1] != 'E'.code.toByte() ||
            ident[2] != 'L'.code.toByte() || ident[3] != 'F'.code.toByte()
        ) {
            return null
        }
        // EI_CLASS == 2 means ELF64, EI_DATA == 2 means big endian.
        val is64 = ident[4].toInt() == 2
        val order = if (ident[5].toInt() == 2) ByteOrder.BIG_ENDIAN else ByteOrder.LITTLE_ENDIAN
        return if (is64) {
            readBuildId64(raf, order)
        } else {
            readBuildId32(raf, order)
        }
    }

    // Reads e_shoff, e_shentsize and e_shnum from the ELF32 header.
    private fun readBuildId32(raf: RandomAccessFile, order: ByteOrder): String? {
        val buf = readBuffer(raf, 0L, 52, order)
        return scanNoteSections(
            raf = raf,
            order = order,
            sectionOffset = buf.getInt(32).toLong() and 0xffffffffL,
            sectionEntrySize = buf.getShort(46).toInt() and 0xffff,
            sectionCount = buf.getShort(48).toInt() and 0xffff,
            is64 = false,
        )
    }

    // Reads e_shoff, e_shentsize and e_shnum from the ELF64 header.
    private fun readBuildId64(raf: RandomAccessFile, order: ByteOrder): String? {
        val buf = readBuffer(raf, 0L, 64, order)
        return scanNoteSections(
            raf = raf,
            order = order,
            sectionOffset = buf.getLong(40),
            sectionEntrySize = buf.getShort(58).toInt() and 0xffff,
            sectionCount = buf.getShort(60).toInt() and 0xffff,
            is64 = true,
        )
    }

    private fun scanNoteSections(
        raf: RandomAccessFile,
        order: ByteOrder,
        sectionOffset: Long,
        sectionEntrySize: Int,
        sectionCount: Int,
        is64: Boolean,
    ): String? {
        // A zero section table offset means the file has no section headers.
        if (sectionOffset <= 0L || sectionEntrySize <= 0 || sectionCount <= 0) return null
        // Caps the loop so a corrupt count can't drive hundreds of thousands of reads.
        if (sectionCount > MAX_SECTION_COUNT) return null
        for (index in 0 until sectionCount) {
            val section = readBuffer(
                raf = raf,
                offset = sectionOffset + index.toLong() * sectionEntrySize,
                size = sectionEntrySize,
                order = order,
            )
            val type = section.getInt(4)
            if (type != SHT_NOTE) continue
            // sh_offset and sh_size of the section header.
            val offset = if (is64) section.getLong(24) else section.getInt(16).toLong() and 0xffffffffL
            val size = if (is64) section.getLong(32) else section.getInt(20).toLong() and 0xffffffffL
            val buildId = readGnuBuildIdNote(raf, order, offset, size)
            // The first note section that yields a non-blank id wins, and later sections are not
            // read.
            if (!buildId.isNullOrBlank()) return buildId
        }
        return null
    }

    private fun readGnuBuildIdNote(
        raf: RandomAccessFile,
        order: ByteOrder,
        offset: Long,
        size: Long,
    ): String? {
        // Notes must hold at least the 12-byte header plus some data and stay within 4096 bytes.
        // Only the first note in a section is examined.
        if (offset <= 0L || size < 16L || size > MAX_NOTE_SIZE) return null
        val note = readBuffer(raf, offset, size.toInt(), order)
        val nameSize = note.getInt(0)
        val descSize = note.getInt(4)
        val noteType = note.getInt(8)
        if (noteType != NT_GNU_BUILD_ID || nameSize <= 0 || descSize <= 0 || descSize > MAX_BUILD_ID_SIZE) {
            return null
        }
        // The descriptor follows the 12-byte note header and the 4-byte aligned name.
        val descOffset = 12 + align4(nameSize)
        // Rejects a descriptor that would run past the bytes read from the section.
        if (descOffset + descSize > note.capacity()) return null
        val desc = ByteArray(descSize)
        note.position(descOffset)
        note.get(desc)
        // Each byte becomes two lowercase hex digits, so a 20-byte id gives 40 characters.
        return desc.joinToString("") { "%02x".format(it) }
    }

    private fun align4(value: Int): Int {
        // Rounds up to a multiple of 4. For example, 5 becomes 8 and 4 stays 4, so a 4-byte name
        // puts the descriptor at offset 16.
        return (value + 3) and 0x3.inv()
    }

    private fun readBuffer(
        raf: RandomAccessFile,
        offset: Long,
        size: Int,
        order: ByteOrder,
    ): ByteBuffer {
        val bytes = ByteArray(size)
        raf.seek(offset)
        // readFully throws if the file ends early. The caller's runCatching turns that into
        // "unknown".
        raf.readFully(bytes)
        return ByteBuffer.wrap(bytes).order(order)
    }

    /**
     * Reading the maps file can fail. Any failure is logged and gives an empty payload.
     */
    fun collectUploadPayload(nativeLibraryDir: String): String {
        return runCatching {
            collectUploadPayload(File("/proc/self/maps").readLines(), nativeLibraryDir)
        }.onFailure {
            AppCIALog.d1("MtCrashCollector", "rtp maps fail $it")
        }.getOrDefault("")
    }
}
