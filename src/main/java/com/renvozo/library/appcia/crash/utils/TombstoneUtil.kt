/*
 * Turns a parsed tombstone protobuf message into a plain-text crash report, with tombstoneToText
 * as the only public entry. Every private printer appends to the one StringBuilder passed down
 * from it. The crashing thread comes first: signal, causes, registers, backtrace, heap backtraces,
 * MTE tag grid, memory dump and memory map. After it come the last log lines, every other thread
 * with its guest counterpart, open file descriptors and then the full logs. Hex field widths come
 * from pointerWidth, which is derived from the tombstone's architecture; helpers at the end decode
 * the PR_-named flag words and escape crash-detail strings.
 */
package com.renvozo.library.appcia.crash.utils

import android.os.Process
import android.system.OsConstants
import com.renvozo.library.appcia.crash.TombstoneProtos.Architecture
import com.renvozo.library.appcia.crash.TombstoneProtos.BacktraceFrame
import com.renvozo.library.appcia.crash.TombstoneProtos.Cause
import com.renvozo.library.appcia.crash.TombstoneProtos.MemoryDump.MetadataCase
import com.renvozo.library.appcia.crash.TombstoneProtos.MemoryError.LocationCase
import com.renvozo.library.appcia.crash.TombstoneProtos.Thread
import com.renvozo.library.appcia.crash.TombstoneProtos.Tombstone
import java.util.AbstractMap
import java.util.HashSet
import java.util.TreeSet

/**
 * Holds no mutable state; each call builds its own buffer, so separate calls never share output.
 */
object TombstoneUtil {

    /**
     * Sections are emitted strictly in the order written below. If tombstone.tid has no entry in
     * threads, output stops after the header block with a failure line, and logs, other threads
     * and open files are skipped.
     */
    fun tombstoneToText(
        tombstone: Tombstone
    ): String {
        val buffer = StringBuilder()

        buffer.appendLine2("*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***")
        buffer.appendLine2("Build fingerprint: %s", tombstone.buildFingerprint)
        buffer.appendLine2("Revision: %s", tombstone.revision)
        buffer.appendLine2("ABI: %s", abiString(tombstone.arch))
        if (tombstone.guestArch != Architecture.NONE) {
            buffer.appendLine2("Guest architecture: %s", abiString(tombstone.guestArch))
        }
        buffer.appendLine2("Timestamp: %s", tombstone.timestamp)
        buffer.appendLine2("Process uptime: %d s", tombstone.processUptime)
        // Page size is shown only when it differs from 4096. The 16 KB mode line appears only with
        // a 4096-byte page and hasBeen16KbMode set, so at most one of the two lines prints.
        if (tombstone.pageSize != 4096) {
            buffer.appendLine2("Page size: %d bytes", tombstone.pageSize)
        } else if (tombstone.hasBeen16KbMode) {
            buffer.appendLine2("Has been in 16kb mode: yes")
        }

        val threads = tombstone.threads
        val mainThread = threads[tombstone.tid]
        val mainGuestThread = tombstone.guestThreads[tombstone.tid]
        if (mainThread == null) {
            buffer.appendLine2("failed to find entry for main thread in tombstone")
        } else {
            printMainThread(buffer, tombstone, mainThread)
            // First log pass: with tail 50, only the last 50 messages of each buffer follow the
            // main thread. The logs are printed again in full at the end with tail 0.
            printLogs(buffer, tombstone, 50)
            if (mainGuestThread != null) {
                printGuestThread(buffer, tombstone, mainGuestThread, tombstone.tid)
            }

            // The TreeSet both drops the crashing tid and sorts the rest, so other threads print
            // in ascending tid order. E.g. keys {812, 7, 300} with main tid 300 print 7, then 812.
            val tids = TreeSet<Int>()
            for (tid in threads.keys) {
                if (tid != tombstone.tid) {
                    tids.add(tid)
                }
            }

            for (tid in tids) {
                buffer.appendLine2("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---")
                val thread = threads[tid]
                // Each tid came from threads.keys, so the lookup finds the entry the non-null
                // assertion expects.
                printThread(buffer, tombstone, thread!!)
                val guestThread = tombstone.guestThreads[tid]
                if (guestThread != null) {
                    printGuestThread(buffer, tombstone, guestThread, tid)
                }
            }
            if (tombstone.openFdsList.size > 0) {
                buffer.appendLine2("")
                buffer.appendLine2("open files:")
                for (fd in tombstone.openFdsList) {
                    // When an owner name is present the text is "owned by <owner> 0x<tag>". An
                    // empty owner falls through ifEmpty to "unowned", e.g. "fd 12: /dev/null
                    // (unowned)".
                    var owner: String? = ""
                    if (fd.owner.isNotEmpty()) {
                        owner = String.format(
                            "owned by %s 0x%x",
                            fd.owner,
                            fd.tag
                        )
                    }
                    buffer.appendLine2(
                        "    fd %d: %s (%s)",
                        fd.fd,
                        fd.path,
                        owner?.ifEmpty {
                            "unowned"
                        }
                    )
                }
            }

            printLogs(buffer, tombstone, 0)
        }
        return buffer.toString()
    }

    /**
     * tail counts messages per buffer, not in total. A nonzero tail prints the last tail entries
     * under a "tail end of log" heading; zero prints every entry under "log".
     */
    private fun printLogs(
        buffer: StringBuilder,
        tombstone: Tombstone,
        tail: Int
    ) {
        for (logBuffer in tombstone.logBuffersList) {
            if (tail != 0) {
                buffer.appendLine2("--------- tail end of log " + logBuffer.name)
            } else {
                buffer.appendLine2("--------- log " + logBuffer.name)
            }

            // Start of the tail window, clamped at 0. E.g. 120 messages with tail 50 start at
            // index 70, while 30 messages start at 0 and all of them print.
            val start = if (tail != 0) 0.coerceAtLeast(logBuffer.logsList.size - tail) else 0

            for (i in start until logBuffer.logsList.size) {
                val msg = logBuffer.logsList[i]
                // The priority number indexes the character table, so 4 prints 'I' and 6 prints
                // 'E'; values of 9 and up print '?'.
                val priority = if (msg.priority < ".!VDIWEFS".length) {
                    ".!VDIWEFS"[msg.priority]
                } else {
                    '?'
                }

                // Uses append plus '\n' instead of appendLine2, so a '%' inside a log tag or
                // message is never read as a format specifier.
                buffer.append(
                    "${msg.timestamp} ${msg.pid} ${msg.tid} $priority ${msg.tag}: ${msg.message}"
                )
                buffer.append('\n')
            }
        }
    }

    /**
     * Non-crashing threads get only header, registers, backtrace and memory dump. The signal,
     * cause, abort and memory-map sections belong to printMainThread alone.
     */
    private fun printThread(
        buffer: StringBuilder,
        tombstone: Tombstone,
        thread: Thread
    ) {
        printThreadHeader(buffer, tombstone, thread)
        printThreadRegisters(buffer, tombstone, thread)
        printThreadBacktrace(buffer, tombstone, thread)
        printThreadMemoryDump(buffer, tombstone, thread)
    }

    /**
     * Shares the header with printThread. Signal, cause, abort message and crash details go before
     * the registers; heap backtraces, tag grid, memory dump and memory maps follow the backtrace.
     */
    private fun printMainThread(
        os: StringBuilder,
        tombstone: Tombstone,
        thread: Thread
    ) {
        printThreadHeader(os, tombstone, thread)
        val signalInfo = tombstone.signalInfo
        val haveAbortMessage = tombstone.abortMessage.isNotEmpty()
        // A SIGSEGV with code 8 is treated as an async MTE fault. That drives the note after the
        // registers; code 8 or 9 (sync MTE) drives the closing MTE line after the tag dump.
        val causedByMTE = signalInfo.number == OsConstants.SIGSEGV && signalInfo.code == 8
        val tombstoneWithDelayedTags =
            causedByMTE || signalInfo.number == OsConstants.SIGSEGV && signalInfo.code == 9
        // Both strings are built before the hasSignalInfo check. The fault address is zero-padded
        // to twice the pointer width, e.g. 16 hex digits on arm64. It prints as eight dashes when
        // no fault address was recorded.
        val senderString =
            if (signalInfo.hasSender) String.format(
                " from pid %d, uid %d",
                signalInfo.senderPid,
                signalInfo.senderUid
            ) else ""
        val faultAddrString =
            if (signalInfo.hasFaultAddress) String.format(
                "0x%0" + pointerWidth(
                    tombstone
                ) * 2 + "x",
                signalInfo.faultAddress
            ) else "--------"
        if (tombstone.hasSignalInfo()) {
            os.appendLine2(
                "signal %d (%s), code %d (%s%s), fault addr %s", signalInfo.number,
                signalInfo.name, signalInfo.code, signalInfo.codeName,
                senderString, faultAddrString
            )
        } else {
            os.appendLine2("signal information missing")
        }
        // Only the first cause goes on this line. When there are several, the loop below repeats
        // each of them, the first included, under its own heading.
        if (tombstone.causesList.isNotEmpty()) {
            os.appendLine2("Cause: %s", tombstone.causesList[0].humanReadable)
        }
        if (haveAbortMessage) {
            os.appendLine2("Abort message: '%s'", tombstone.abortMessage)
        }
        for (crashDetail in tombstone.crashDetailsList) {
            // Name and data are decoded as UTF-8 and passed through octEncode, so embedded control
            // characters cannot break the line layout.
            val name = octEncode(crashDetail.name.toStringUtf8())
            val data = octEncode(crashDetail.data.toStringUtf8())
            os.appendLine2("Extra crash detail: %s: '%s'", name, data)
        }
        printThreadRegisters(os, tombstone, thread)
        // The async-MTE note sits between the registers and the backtrace because it explains what
        // that backtrace shows.
        if (causedByMTE) {
            os.appendLine2("Note: This crash is a delayed async MTE crash. Memory corruption has occurred")
            os.appendLine2("      in this process. The stack trace below is the first system call or context")
            os.appendLine2("      switch that was executed after the memory corruption happened.")
        }
        printThreadBacktrace(os, tombstone, thread)
        if (tombstone.causesCount > 1) {
            os.appendLine2("")
            os.appendLine2("Note: multiple potential causes for this crash were detected, listing them in decreasing order of likelihood.")
        }
        if (tombstone.hasStackHistoryBuffer()) {
            for (entry in tombstone.stackHistoryBuffer.entriesList) {
                // Stack history entries print fp, tag and relative pc as 16-digit hex whatever the
                // pointer width. The build id is appended only when it is present.
                var report = String.format(
                    "stack_record fp:0x%016x tag:0x%016x pc:%s+0x%016x",
                    entry.fp,
                    entry.tag,
                    entry.addr.fileName,
                    entry.addr.relPc
                )
                if (entry.addr.buildId.isNotEmpty()) {
                    report += String.format(" (BuildId: %s)", entry.addr.buildId)
                }
                os.appendLine2("%s", report)
            }
        }
        for (cause in tombstone.causesList) {
            if (tombstone.causesCount > 1) {
                os.appendLine2("")
                os.appendLine2("Cause: %s", cause.humanReadable)
            }
            // Heap backtraces print only for memory-error causes located on the heap. Deallocation
            // comes before allocation, each block is skipped when its backtrace is empty, and
            // thread ids are printed in hex.
            if (cause.detailsCase == Cause.DetailsCase.MEMORY_ERROR &&
                cause.memoryError.locationCase == LocationCase.HEAP
            ) {
                val heap = cause.memoryError.heap
                if (heap.deallocationBacktraceCount != 0) {
                    os.appendLine2("")
                    os.appendLine2("deallocated by thread %x:", heap.deallocationTid)
                    printBacktrace(
                        os,
                        tombstone,
                        heap.deallocationBacktraceList
                    )
                }
                if (heap.allocationBacktraceCount != 0) {
                    os.appendLine2("")
                    os.appendLine2("allocated by thread %x:", heap.allocationTid)
                    printBacktrace(
                        os,
                        tombstone,
                        heap.allocationBacktraceList
                    )
                }
            }
        }
        // printTagDump may write nothing. The MTE closing line below still prints for SIGSEGV code
        // 8 or 9 even when no tag grid was written.
        printTagDump(os, tombstone)
        if (tombstoneWithDelayedTags) {
            os.appendLine2("")
            os.appendLine2("Learn more about MTE reports: https://source.android.com/docs/security/test/memory-safety/mte-reports")
        }
        printThreadMemoryDump(os, tombstone, thread)
        // Guarded here because printMemoryMaps writes its header only from inside its loop.
        if (tombstone.memoryMappingsList.isNotEmpty()) {
            printMemoryMaps(os, tombstone)
        }
    }

    /**
     * Eight-byte pointers are split into two 32-bit halves joined by an apostrophe, e.g.
     * 0x7f12345678 becomes 0000007f'12345678. Other widths print as one field of width*2
     * zero-padded digits.
     */
    private fun formatPointer(
        pointerWidth: Int,
        value: Long
    ): String {
        if (pointerWidth == 8) {
            return String.format(
                "%08x'%08x",
                value shr 32,
                value and 0xffffffffL
            )
        }
        return String.format("%0" + pointerWidth * 2 + "x", value)
    }

    /**
     * Clears the top byte, where a 64-bit process keeps a pointer tag, e.g. 0xb400007100001000
     * becomes 0x7100001000. The test looks at the running process, not at the tombstone's
     * architecture.
     */
    private fun untagAddress(address: Long): Long {
        return if (Process.is64Bit()) address and 0x00ffffffffffffffL else address
    }

    /**
     * Bytes per pointer for the crashed architecture. Anything unrecognised, NONE included, falls
     * back to 8.
     */
    private fun pointerWidth(
        tombstone: Tombstone
    ): Int {
        return when (tombstone.arch) {
            Architecture.ARM32 -> 4
            Architecture.ARM64 -> 8
            Architecture.RISCV64 -> 8
            Architecture.X86 -> 4
            Architecture.X86_64 -> 8
            else -> 8
        }
    }

    private fun printThreadBacktrace(
        os: StringBuilder,
        tombstone: Tombstone,
        thread: Thread
    ) {
        os.appendLine2("")
        os.appendLine2("")
        os.appendLine2("%d total frames", thread.currentBacktraceList.size)
        os.appendLine2("backtrace:")

        if (thread.backtraceNoteCount != 0) {
            // Notes are joined with a newline plus prefix, so together with the format's own "
            // NOTE: " each note gets its own prefixed line.
            val backtraceNotes = thread.backtraceNoteList.joinToString("\n  NOTE: ")
            os.appendLine2("  NOTE: %s", backtraceNotes)
        }
        printBacktrace(os, tombstone, thread.currentBacktraceList)
    }

    /**
     * Prints one line per frame, numbered from #00 in list order. relPc is padded to the pointer
     * width, the map offset appears only when nonzero, then come function and build id. E.g. frame
     * 3 at relPc 0x1a2c in libfoo.so, function bar+12, on a 64-bit target gives "#03 pc
     * 0000000000001a2c  libfoo.so (bar+12)". functionOffset is printed in decimal.
     */
    private fun printBacktrace(
        buffer: StringBuilder,
        tombstone: Tombstone,
        backtrace: List<BacktraceFrame>
    ) {
        for ((i, frame) in backtrace.withIndex()) {
            var function = ""
            if (frame.functionName.isNotEmpty()) {
                function = " (" + frame.functionName + "+" + frame.functionOffset + ")"
            }

            var buildId = ""
            if (frame.buildId.isNotEmpty()) {
                buildId = " (BuildId: " + frame.buildId + ")"
            }

            var line = String.format(
                "      #%02d pc %0" + pointerWidth(
                    tombstone
                ) * 2 + "x  %s",
                i,
                frame.relPc,
                frame.fileName
            )
            if (frame.fileMapOffset != 0L) {
                line += " (offset 0x" + java.lang.Long.toHexString(frame.fileMapOffset) + ')'
            }
            line += function + buildId

            buffer.appendLine2("%s", line)
        }
    }

    /**
     * Reuses the register, backtrace and memory-dump printers under the host tid. It skips
     * printThreadHeader and puts one blank line, not two, before the frame count.
     */
    private fun printGuestThread(
        buffer: StringBuilder,
        tombstone: Tombstone,
        thread: Thread,
        tid: Int
    ) {
        buffer.appendLine2("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---")
        buffer.appendLine2("Guest thread information for tid: $tid")
        printThreadRegisters(buffer, tombstone, thread)

        buffer.appendLine2("")
        buffer.appendLine2("${thread.currentBacktraceList.size} total frames")
        buffer.appendLine2("backtrace:")

        val guestBacktrace = thread.currentBacktraceList
        printBacktrace(buffer, tombstone, guestBacktrace)
        printThreadMemoryDump(buffer, tombstone, thread)
    }

    /**
     * Each region is dumped 16 bytes per row: the row address, then the bytes grouped into
     * little-endian words of pointerWidth bytes, then a 16-character ASCII column.
     */
    private fun printThreadMemoryDump(
        buffer: StringBuilder,
        tombstone: Tombstone,
        thread: Thread
    ) {
        val dumpArrayList = thread.memoryDumpList
        val pointerWidth = pointerWidth(tombstone)
        for (dump in dumpArrayList) {
            buffer.appendLine2("")
            if (dump.mappingName.isEmpty()) {
                buffer.appendLine2("memory near " + dump.registerName + ":")
            } else {
                buffer.appendLine2(
                    "%s", "memory near " + dump.registerName + " (" + dump.mappingName + "):"
                )
            }
            val beginAddr = dump.beginAddress
            val memory = dump.memory.toByteArray()
            var i = 0

            while (i < memory.size) {
                // The row address carries the MTE tag of its first granule in the top byte
                var rowAddr = beginAddr
                if (dump.metadataCase == MetadataCase.ARM_MTE_METADATA) {
                    if (dump.armMteMetadata.memoryTags.size() > i / 16) {
                        // The tag byte for granule i/16 is shifted into bits 56-63, so with tag
                        // 0x3 a row at 0x7000 prints as 0x0300000000007000. Rows beyond the end of
                        // the tag list keep the plain address.
                        rowAddr = beginAddr or (dump.armMteMetadata.memoryTags.toByteArray()[i / 16].toLong() shl 56)
                    }
                }
                var line = String.format("    %0" + pointerWidth * 2 + "x", rowAddr + i)
                // The last row may be short; e.g. 40 bytes give rows of 16, 16 and 8.
                val bytesInThisRow = minOf(16, memory.size - i)
                // A full row holds two words when pointerWidth is 8 and four when it is 4. Bytes
                // are ORed in at rising shifts, so bytes 01 02 03 04 form 0x04030201.
                for (j in 0 until bytesInThisRow step pointerWidth) {
                    var value: Long = 0
                    for (k in 0 until pointerWidth) {
                        // In a short row, a word that runs past the available bytes stops early
                        // and keeps zeros in its high bytes.
                        if (j + k >= bytesInThisRow) {
                            break
                        }
                        value = value or ((memory[i + j + k].toLong() and 0xFF) shl k * 8)
                    }
                    line += String.format(" %0" + pointerWidth * 2 + "x", value)
                }
                line += "  "
                for (j in 0..15) {
                    if (j < bytesInThisRow) {
                        val c = memory[i + j]
                        // Only printable ASCII 0x20..0x7e shows as itself. Other bytes, and
                        // padding past a short row, show as '.', which keeps the column 16
                        // characters wide.
                        line += if (c >= 0x20 && c < 0x7f) {
                            c.toInt().toChar()
                        } else {
                            '.'
                        }
                    } else {
                        line += '.'
                    }
                }
                buffer.appendLine2("%s", line)

                i += 16
            }
        }
    }

    /**
     * Registers named in the architecture's list of interest are held back and printed together as
     * a final row. All other registers are flushed in rows of four, in the order they appear. An
     * unknown architecture prints a notice and no registers.
     */
    private fun printThreadRegisters(
        os: StringBuilder,
        tombstone: Tombstone,
        selectedThread: Thread
    ) {
        val otherRegisters: MutableList<Map.Entry<String, Long>> = ArrayList()
        val warrantingRegisters: MutableList<Map.Entry<String, Long>> = ArrayList()
        val namesOfInterest: MutableSet<String> = HashSet()
        val pointerWidth = pointerWidth(tombstone)

        when (tombstone.arch) {
            Architecture.ARM32, Architecture.ARM64 -> {
                val registersOfInterestArm: List<String> = listOf("ip", "lr", "sp", "pc", "pst")
                namesOfInterest.addAll(registersOfInterestArm)
            }
            Architecture.X86 -> {
                val registersOfInterestX86: List<String> = listOf("ebp", "esp", "eip")
                namesOfInterest.addAll(registersOfInterestX86)
            }
            Architecture.X86_64 -> {
                val registersOfInterestX86_64: List<String> = listOf("rbp", "rsp", "rip")
                namesOfInterest.addAll(registersOfInterestX86_64)
            }
            Architecture.RISCV64 -> {
                val registersOfInterestRISCV64 = listOf("ra", "sp", "pc")
                namesOfInterest.addAll(registersOfInterestRISCV64)
            }
            else -> {
                os.appendLine2(
                    "Unknown architecture " + tombstone.arch + " printing thread registers"
                )
                return
            }
        }

        for (entry in selectedThread.registersList) {
            if (namesOfInterest.contains(entry.name)) {
                warrantingRegisters.add(AbstractMap.SimpleEntry(entry.name, entry.u64))
            } else {
                otherRegisters.add(AbstractMap.SimpleEntry(entry.name, entry.u64))
            }

            if (otherRegisters.size == 4) {
                printRegisterRow(os, pointerWidth, otherRegisters)
                otherRegisters.clear()
            }
        }

        if (otherRegisters.isNotEmpty()) {
            printRegisterRow(os, pointerWidth, otherRegisters)
        }

        // Printed unconditionally, so a thread with none of the named registers still gets a row
        // holding only leading spaces.
        printRegisterRow(os, pointerWidth, warrantingRegisters)
    }

    /**
     * Each entry is the name, left-aligned to three characters, then the value in uppercase hex of
     * pointerWidth*2 digits, e.g. "  pc  0000007F12345678" on a 64-bit target.
     */
    private fun printRegisterRow(
        os: StringBuilder,
        pointerWidth: Int,
        row: List<Map.Entry<String, Long>>
    ) {
        val sb = StringBuilder("  ")
        for (entry in row) {
            sb.append(String.format("  %-3s %0" + pointerWidth * 2 + "X", entry.key, entry.value))
        }
        os.append(sb)
        os.append('\n')
    }

    /**
     * The value named primaryAbi is just the first command-line entry, or "<unknown>", and is
     * shown between >>> and <<<.
     */
    private fun printThreadHeader(
        os: StringBuilder,
        tombstone: Tombstone,
        thread: Thread
    ) {
        val primaryAbi: String
        if (tombstone.commandLineList.size > 0) {
            val commandLine = tombstone.commandLineList

            primaryAbi = tombstone.commandLineList[0]
            os.appendLine2(
                "Cmdline: %s", commandLine.joinToString(" ")
            )
        } else {
            primaryAbi = "<unknown>"
            os.appendLine2("Cmdline: <unknown>")
        }

        os.appendLine2(
            "pid: %d, tid: %d, name: %s  >>> %s <<<", tombstone.pid, thread.id,
            thread.name, primaryAbi
        )
        os.appendLine2("uid: %d", tombstone.uid)
        // -1 in taggedAddrCtrl or pacEnabledKeys suppresses that line. Any other value prints as
        // 16 hex digits followed by its decoded flag list.
        if (thread.taggedAddrCtrl != -1L) {
            os.appendLine2(
                "tagged_addr_ctrl: %016x%s",
                thread.taggedAddrCtrl,
                describeTaggedAddrCtrl(thread.taggedAddrCtrl)
            )
        }
        if (thread.pacEnabledKeys != -1L) {
            os.appendLine2(
                "pac_enabled_keys: %016x%s",
                thread.pacEnabledKeys,
                describePacEnabledKeys(thread.pacEnabledKeys)
            )
        }
    }

    /**
     * Draws the MTE tag grid. Each row covers 16 granules of 16 bytes, 256 bytes in all, and each
     * row start is aligned down to a multiple of 256.
     */
    private fun printTagDump(os: StringBuilder, tombstone: Tombstone) {
        if (!tombstone.hasSignalInfo()) {
            return
        }

        val signalInfo = tombstone.signalInfo

        if (!signalInfo.hasFaultAddress) {
            return
        }

        if (!signalInfo.hasFaultAdjacentMetadata()) {
            return
        }

        val metadata = signalInfo.faultAdjacentMetadata
        if (metadata.metadataCase == MetadataCase.ARM_MTE_METADATA
            && metadata.armMteMetadata.memoryTags.isEmpty
        ) {
            // No tag dump available.
            return
        }

        // Tags are read as a string with one character per granule, and each character's code is
        // printed as hex.
        val tags = metadata.armMteMetadata.memoryTags.toStringUtf8()

        os.appendLine2("")
        os.appendLine2(
            "Memory tags around the fault address (0x%016x), one tag per %d bytes:",
            signalInfo.faultAddress, 16
        )

        val numTags = tags.length
        // The fault address with its tag byte removed and its low four bits cleared, so it equals
        // the start of the granule that holds it.
        val faultGranule =
            untagAddress(signalInfo.faultAddress) and (16 - 1).inv().toLong()

        var tagIndex = 0
        var index = 0
        // Each row consumes the tags that fall inside it. E.g. beginAddress 0x1080 with 4 tags
        // gives one row at 0x1000: eight " . " cells, four tag cells for 0x1080..0x10b0, then four
        // more " . " cells. tagIndex then reaches 4 and the loop ends.
        while (tagIndex < numTags) {
            val rowAddress =
                (metadata.beginAddress + index * 16L * 16L) and (16L * 16L - 1).inv()

            var row = StringBuilder()
            var haveFaultGranule = false

            for (g in 0 until 16) {
                val granuleAddress = rowAddress + 16 * g

                // Granules outside [beginAddress, beginAddress + numTags*16) print as " . " and
                // consume no tag.
                if (granuleAddress < metadata.beginAddress
                    || granuleAddress >= metadata.beginAddress + numTags * 16
                ) {
                    row.append(" . ")
                    continue
                }

                // The faulting granule's tag is bracketed, and its row is marked with "=>".
                if (granuleAddress == faultGranule) {
                    row.append(String.format("[%1x]", tags[tagIndex].code))
                    haveFaultGranule = true
                } else {
                    row.append(String.format(" %1x ", tags[tagIndex].code))
                }
                ++tagIndex
            }
            // Cells such as " 5 " or " . " end in a space; the last one is trimmed so the row has
            // no trailing blank.
            if (row[row.length - 1] == ' ') {
                row = StringBuilder(row.substring(0, row.length - 1))
            }

            if (haveFaultGranule) {
                os.appendLine2("    =>0x%016x:%s", rowAddress, row)
            } else {
                os.appendLine2("      0x%016x:%s", rowAddress, row)
            }
            ++index
        }
    }

    /**
     * Lists every mapping with the fault address placed once. It gets a "--->" prefix when it lies
     * inside a mapping; otherwise a separate line says it falls before, between or after the
     * mappings. havePrintedFault keeps it from being placed twice.
     */
    private fun printMemoryMaps(
        os: StringBuilder,
        tombstone: Tombstone
    ) {
        val pointerWidth = pointerWidth(tombstone)
        val sb = StringBuilder(
            String.format(
                "memory map (%d %s):",
                tombstone.memoryMappingsCount,
                if (tombstone.memoryMappingsCount == 1) "entry" else "entries"
            )
        )

        var havePrintedFault = false
        var havePrintedHeader = false

        // The header is written on the first iteration because the "before any mapped regions"
        // case needs the first mapping's begin address.
        for (map in tombstone.memoryMappingsList) {
            if (!havePrintedHeader) {
                havePrintedHeader = true
                val hasFaultAddress = tombstone.signalInfo.hasFaultAddress
                val untaggedFaultAddress = untagAddress(tombstone.signalInfo.faultAddress)
                if (hasFaultAddress) {
                    if (untaggedFaultAddress < map.beginAddress) {
                        sb.append(
                            String.format(
                                "\n--->Fault address falls at %s before any mapped regions",
                                formatPointer(pointerWidth, untaggedFaultAddress)
                            )
                        )
                        havePrintedFault = true
                    } else {
                        sb.append(" (fault address prefixed with --->)")
                    }
                }
                os.appendLine2(sb.toString())
            }

            val line = StringBuilder("    ")

            // After the first mapping, a fault below this begin address lies in the gap before
            // this mapping, so the "between" line is printed ahead of it. A fault within [begin,
            // end) marks this line instead.
            if (tombstone.signalInfo.hasFaultAddress && !havePrintedFault) {
                val untaggedFaultAddress = untagAddress(tombstone.signalInfo.faultAddress)
                val begin = map.beginAddress
                if (untaggedFaultAddress < begin) {
                    havePrintedFault = true
                    os.appendLine2(
                        "--->Fault address falls at %s between mapped regions",
                        formatPointer(pointerWidth, untaggedFaultAddress)
                    )
                } else {
                    if (untaggedFaultAddress < map.endAddress &&
                        begin <= untaggedFaultAddress
                    ) {
                        line.append("--->")
                        havePrintedFault = true
                    }
                }
            }
            val r = if (map.read) "r" else "-"
            val w = if (map.write) "w" else "-"
            val x = if (map.execute) "x" else "-"

            // The end is shown inclusive as endAddress - 1. E.g. 0x1000..0x3000 prints
            // 00000000'00001000-00000000'00002fff on a 64-bit target; offset and size follow in
            // hex padded to 8.
            line.append(
                String.format(
                    "%s-%s", formatPointer(
                        pointerWidth, map.beginAddress
                    ), formatPointer(
                        pointerWidth, map.endAddress - 1
                    )
                )
            )

            line.append(String.format(" %s%s%s", r, w, x))
            line.append(
                String.format(
                    "  %8x  %8x",
                    map.offset, map.endAddress - map.beginAddress
                )
            )
            // Build id and load bias are appended only for named mappings.
            if (map.mappingName.isNotEmpty()) {
                line.append(String.format("  %s", map.mappingName))
                if (map.buildId.isNotEmpty()) {
                    line.append(String.format(" (BuildId: %s)", map.buildId))
                }
                if (map.loadBias != 0L) {
                    line.append(String.format(" (load bias 0x%x)", map.loadBias))
                }
            }
            os.appendLine2("%s", line.toString())
        }

        // Still unplaced after every mapping means the fault lies above the last one.
        if (tombstone.signalInfo.hasFaultAddress && !havePrintedFault) {
            os.appendLine2(
                "--->Fault address falls at %s after any mapped regions",
                formatPointer(pointerWidth, untagAddress(tombstone.signalInfo.faultAddress))
            )
        }
    }

    private const val BYTES_PER_LINE = 16

    private fun abiString(arch: Architecture): String = when (arch) {
        Architecture.ARM32 -> "arm"
        Architecture.ARM64 -> "arm64"
        Architecture.X86 -> "x86"
        Architecture.X86_64 -> "x86_64"
        Architecture.RISCV64 -> "riscv64"
        else -> "<unknown>"
    }

    /**
     * Bit values for the named flags. Any other name yields 0, which describeFlag never matches.
     */
    private fun getFlagValue(flagName: String): Long {
        return when (flagName) {
            "PR_TAGGED_ADDR_ENABLE" -> 1
            "PR_MTE_TCF_SYNC" -> 2
            "PR_MTE_TCF_ASYNC" -> 4
            "PR_PAC_APIAKEY" -> 1
            "PR_PAC_APIBKEY" -> 2
            "PR_PAC_APDAKEY" -> 4
            "PR_PAC_APDBKEY" -> 8
            "PR_PAC_APGAKEY" -> 16
            else -> 0
        }
    }

    /**
     * When flagName's bit is set, appends the name to desc, comma-separated, and returns value
     * with that bit cleared. Calls therefore chain, and whatever is left over at the end is
     * unexplained.
     */
    private fun describeFlag(
        value: Long,
        flagName: String,
        desc: StringBuilder
    ): Long {
        val flagValue: Long = getFlagValue(flagName)
        var val2 = value
        if ((val2 and flagValue) != 0L) {
            if (desc.isNotEmpty()) {
                desc.append(", ")
            }
            desc.append(flagName)
            val2 = val2 and flagValue.inv()
        }
        return val2
    }

    /**
     * Bits still set are reported as ", unknown 0x...". An empty description yields ""; otherwise
     * the text is wrapped as " (...)".
     */
    private fun describeEnd(
        value: Long,
        desc: StringBuilder
    ): String {
        if (value != 0L) {
            desc.append(String.format(", unknown 0x%x", value))
        }
        if (desc.isEmpty()) {
            return ""
        }
        return " ($desc)"
    }

    private const val kTagGranuleSize = 16 // Size of tag granule

    private const val kNumTagColumns = 16 // Number of columns in tag dump

    // Return a description of a tagged_addr_ctrl value.
    private fun describeTaggedAddrCtrl(value: Long): String {
        // Example: 0x7fff3 yields PR_TAGGED_ADDR_ENABLE and PR_MTE_TCF_SYNC and leaves 0x7fff0.
        // Bits 3..18 of that give mask 0xFFFE, and with nothing left the result is "
        // (PR_TAGGED_ADDR_ENABLE, PR_MTE_TCF_SYNC, mask 0xFFFE)".
        var value = value
        val desc = StringBuilder()
        value = describeFlag(value, "PR_TAGGED_ADDR_ENABLE", desc)
        value = describeFlag(value, "PR_MTE_TCF_SYNC", desc)
        value = describeFlag(value, "PR_MTE_TCF_ASYNC", desc)
        // The mask field is 16 bits starting at bit 3, i.e. 0x7FFF8. It is printed shifted down,
        // then cleared so describeEnd does not report it as unknown.
        val kTagMask = ((1 shl 16) - 1) shl 3
        val tagMask = value and kTagMask.toLong()
        if (tagMask != 0L) {
            desc.append(String.format(", mask 0x%04X", (tagMask shr 3)))
            value = value and kTagMask.toLong().inv()
        }
        return describeEnd(value, desc)
    }

    /**
     * E.g. 0x23 sets APIA and APIB and leaves 0x20, which describeEnd reports: " (PR_PAC_APIAKEY,
     * PR_PAC_APIBKEY, unknown 0x20)".
     */
    private fun describePacEnabledKeys(value: Long): String {
        var value = value
        val desc = StringBuilder()
        value = describeFlag(value, "PR_PAC_APIAKEY", desc)
        value = describeFlag(value, "PR_PAC_APIBKEY", desc)
        value = describeFlag(value, "PR_PAC_APDAKEY", desc)
        value = describeFlag(value, "PR_PAC_APDBKEY", desc)
        value = describeFlag(value, "PR_PAC_APGAKEY", desc)
        return describeEnd(value, desc)
    }

    // Escapes control and undefined characters of `data` as octal.
    private fun octEncode(data: String): String {
        val chars = data.toCharArray()
        val sb = StringBuilder(data.length)
        for (c in chars) {

            if (Character.isISOControl(c) || !Character.isDefined(c)) {
                // An escaped character becomes a backslash plus three octal digits of its code,
                // e.g. a newline becomes \012.
                sb.append(String.format("\\%03o", c.code))
            } else {
                sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * Formats with String.format, then appends '\n'. Callers pass text that may contain '%' as a
     * "%s" argument, not as the format, so it prints literally.
     */
    private fun StringBuilder.appendLine2(
        format: String,
        vararg args: Any?
    ) = appendLine(String.format(format, *args))
}
