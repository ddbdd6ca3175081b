package com.renvozo.library.appcia.crash

import java.io.InputStream

/**
 * Stand-in for the classes that protobuf-lite generates from Android's tombstone.proto (the
 * native crash record that ApplicationExitInfo.getTraceInputStream() gives on Android 12+).
 * protobuf-lite is not in this build, so [Tombstone.getDefaultInstance] and [Tombstone.parseFrom]
 * throw, as the generated classes would without their runtime, and the crash SDK reads such
 * traces as text instead (StaticsUtil.isProtoBufLiteSupport). Only the members the SDK reads.
 */
object TombstoneProtos {

    private fun unsupported(): Nothing =
        throw UnsupportedOperationException("protobuf-lite (tombstone.proto) is not in this build")

    enum class Architecture { ARM32, ARM64, X86, X86_64, RISCV64, NONE }

    interface ByteString {
        val isEmpty: Boolean
        fun size(): Int
        fun toByteArray(): ByteArray
        fun toStringUtf8(): String
    }

    interface Tombstone {
        val arch: Architecture
        val guestArch: Architecture
        val buildFingerprint: String
        val revision: String
        val timestamp: String
        val pid: Int
        val tid: Int
        val uid: Int
        val commandLineList: List<String>
        val processUptime: Int
        val pageSize: Int
        val hasBeen16KbMode: Boolean
        val signalInfo: Signal
        val abortMessage: String
        val crashDetailsList: List<CrashDetail>
        val causesList: List<Cause>
        val causesCount: Int
        val threads: Map<Int, Thread>
        val guestThreads: Map<Int, Thread>
        val memoryMappingsList: List<MemoryMapping>
        val memoryMappingsCount: Int
        val logBuffersList: List<LogBuffer>
        val openFdsList: List<FD>
        val stackHistoryBuffer: StackHistoryBuffer
        fun hasSignalInfo(): Boolean
        fun hasStackHistoryBuffer(): Boolean

        companion object {
            @JvmStatic
            fun getDefaultInstance(): Tombstone = unsupported()

            @JvmStatic
            fun parseFrom(input: InputStream): Tombstone = unsupported()
        }
    }

    interface CrashDetail {
        val name: ByteString
        val data: ByteString
    }

    interface StackHistoryBufferEntry {
        val addr: BacktraceFrame
        val fp: Long
        val tag: Long
    }

    interface StackHistoryBuffer {
        val entriesList: List<StackHistoryBufferEntry>
    }

    interface Signal {
        val number: Int
        val name: String
        val code: Int
        val codeName: String
        val hasSender: Boolean
        val senderUid: Int
        val senderPid: Int
        val hasFaultAddress: Boolean
        val faultAddress: Long
        val faultAdjacentMetadata: MemoryDump
        fun hasFaultAdjacentMetadata(): Boolean
    }

    interface HeapObject {
        val allocationTid: Long
        val allocationBacktraceList: List<BacktraceFrame>
        val allocationBacktraceCount: Int
        val deallocationTid: Long
        val deallocationBacktraceList: List<BacktraceFrame>
        val deallocationBacktraceCount: Int
    }

    interface MemoryError {
        enum class LocationCase { HEAP, LOCATION_NOT_SET }

        val locationCase: LocationCase
        val heap: HeapObject
    }

    interface Cause {
        enum class DetailsCase { MEMORY_ERROR, DETAILS_NOT_SET }

        val humanReadable: String
        val detailsCase: DetailsCase
        val memoryError: MemoryError
    }

    interface Register {
        val name: String
        val u64: Long
    }

    interface Thread {
        val id: Int
        val name: String
        val registersList: List<Register>
        val backtraceNoteList: List<String>
        val backtraceNoteCount: Int
        val currentBacktraceList: List<BacktraceFrame>
        val memoryDumpList: List<MemoryDump>
        val taggedAddrCtrl: Long
        val pacEnabledKeys: Long
    }

    interface BacktraceFrame {
        val relPc: Long
        val pc: Long
        val sp: Long
        val functionName: String
        val functionOffset: Long
        val fileName: String
        val fileMapOffset: Long
        val buildId: String
    }

    interface ArmMTEMetadata {
        val memoryTags: ByteString
    }

    interface MemoryDump {
        enum class MetadataCase { ARM_MTE_METADATA, METADATA_NOT_SET }

        val registerName: String
        val mappingName: String
        val beginAddress: Long
        val memory: ByteString
        val metadataCase: MetadataCase
        val armMteMetadata: ArmMTEMetadata
    }

    interface MemoryMapping {
        val beginAddress: Long
        val endAddress: Long
        val offset: Long
        val read: Boolean
        val write: Boolean
        val execute: Boolean
        val mappingName: String
        val buildId: String
        val loadBias: Long
    }

    interface FD {
        val fd: Int
        val path: String
        val owner: String
        val tag: Long
    }

    interface LogBuffer {
        val name: String
        val logsList: List<LogMessage>
    }

    interface LogMessage {
        val timestamp: String
        val pid: Int
        val tid: Int
        val priority: Int
        val tag: String
        val message: String
    }
}
