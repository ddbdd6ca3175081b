/*
 * Persists memory records in an mmap-backed file under filesDir as a run of framed parcels: a
 * 4-byte length, the parcel payload, then a 4-byte END_FLAG tail. saveRecord overwrites the file
 * with one frame, and appendRecord adds frames after it. getRecord splits the bytes back into
 * frames, reading the first as the MtMemoryBean header and the rest as MemoryRecord entries. Every
 * public method synchronizes on the instance, so calls through one object never interleave.
 */
package com.renvozo.library.appcia.memory.core

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.FileChannelUtils
import com.renvozo.library.appcia.memory.bean.MtMemoryBean
import java.io.File

internal class MtMemoryStorage(
    private val mContext: Context,
    private val memoryRecordFileName: String = KEY_DEFAULT_MEMORY_RECORD, // 记录文件名
    private val memoryMMapLimitSize: Int = DEFAULT_MEMORY_MMAP_SIZE,      // MMap 大小
) {

    @Synchronized
    fun appendRecord(parcelable: Parcelable, overThresholdHandler: () -> Unit) {
        val data = parcel2Byte(parcelable)
        // 检测 mmap 用量，超出上限时先回调
        val size = 4 + FileChannelUtils.getContentLength(
            File(mContext.filesDir, memoryRecordFileName), memoryMMapLimitSize
        ) + data.size
        // The handler runs under this lock and before the append. The append then goes ahead
        // regardless, so any room has to be made by the handler.
        if (size > memoryMMapLimitSize) {
            AppCIALog.d1("MtMemory", "append memory record is full, so upload")
            overThresholdHandler.invoke()
        }
        FileChannelUtils.appendContent(File(mContext.filesDir, memoryRecordFileName), data, memoryMMapLimitSize)
    }

    @Synchronized
    fun getRecord(isListAlone: Boolean = true): MtMemoryBean? {
        val recordByte = getRecordByte()
        if (recordByte == null || recordByte.isEmpty()) {
            return null
        }
        var dataResults = splitRecord(recordByte)

        if (dataResults.isEmpty()) {
            return null
        }
        // 解析基础信息
        val infoData = dataResults[0]
        val info = createParcelable(infoData) { MtMemoryBean(it) }

        // 数据异常大时返回 null
        if (dataResults.size > INVALID_MEMORY_INFO_ARRAY_SIZE) {
            return null
        }

        //如果不分开list，直接返回
        if (!isListAlone) {
            // When isListAlone is false the caller gets only the header, and memory_info is left
            // as unmarshalled.
            return info
        }

        // 解析记录信息
        val items = mutableListOf<MtMemoryBean.MemoryRecord>()
        for (i in 1 until dataResults.size) {
            val recordData = dataResults[i]
            val item = createParcelable(recordData) { MtMemoryBean.MemoryRecord(it) }
            // One invalid or oversized record discards the whole result, not just that entry.
            if (!item.isValid()) return null
            if (item.scene_info?.size ?: 0 > INVALID_MEMORY_INFO_ARRAY_SIZE) return null
            items.add(item)
        }
        if (items.size > INVALID_MEMORY_INFO_ARRAY_SIZE) {
            return null
        }
        info.memory_info = items
        return info
    }

    @Synchronized
    fun resetRecord() {
        FileChannelUtils.reset(File(mContext.filesDir, memoryRecordFileName), memoryMMapLimitSize)
    }

    @Synchronized
    fun saveRecord(
        parcelable: Parcelable,
        overThresholdHandler: () -> Unit
    ) {
        val data = parcel2Byte(parcelable)
        // Unlike appendRecord, an oversized save is dropped once the handler has run, and the old
        // file content is kept.
        if (data.size > memoryMMapLimitSize) {
            AppCIALog.d1("MtMemory", "save memory record is full, can't record")
            overThresholdHandler.invoke()
            return
        }
        FileChannelUtils.mmapSetFileString(File(mContext.filesDir, memoryRecordFileName), data, memoryMMapLimitSize)
    }

    private fun isOutOfBounds(
        source: ByteArray,
        destination: ByteArray,
        sourceStart: Int,
        destinationStart: Int,
        endIndex: Int
    ): Boolean {
        // Checks that copying [sourceStart, endIndex) into destination at destinationStart stays
        // non-empty and inside both arrays. For example, with source size 10, the range 6..10 into
        // a 4-byte buffer at 0 passes, but endIndex 11 fails.
        val length = endIndex - sourceStart

        val invalidSource = sourceStart < 0 || sourceStart >= source.size || endIndex <= sourceStart || endIndex > source.size
        val invalidDestination = destinationStart < 0 || destinationStart >= destination.size || length + destinationStart <= destinationStart || length + destinationStart > destination.size

        return invalidSource || invalidDestination
    }


    private fun <T> createParcelable(data: ByteArray, create: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        // The parcel is recycled as soon as create returns, so the constructor must read all it
        // needs before then.
        parcel.unmarshall(data, 0, data.size)
        parcel.setDataPosition(0)
        val item = create.invoke(parcel)
        parcel.recycle()
        return item
    }

    private fun getRecordByte(): ByteArray? {
        return FileChannelUtils.mmapGetFileByte(File(mContext.filesDir, memoryRecordFileName), memoryMMapLimitSize)
    }

    private fun parcel2Byte(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        // This is a placeholder for the length header and is overwritten below once the payload
        // size is known.
        parcel.writeInt(0) // 占位

        parcelable.writeToParcel(parcel, 0)
        // The length counts only the payload. A 100-byte payload gives dataSize 104, length 100,
        // and 108 marshalled bytes once the tail is added.
        val length = parcel.dataSize() - DATA_START_POSITION
        parcel.writeInt(END_FLAG) // 写尾部标志

        // 写头部
        parcel.setDataPosition(0)
        parcel.writeInt(length)
        val byte = parcel.marshall()
        parcel.recycle()
        return byte
    }

    private fun getDataLen(index: Int, data: ByteArray): Int {
        val parcelHeader = Parcel.obtain()
        parcelHeader.unmarshall(data, index, DATA_START_POSITION)
        parcelHeader.setDataPosition(0)
        val recordLen = parcelHeader.readInt()
        parcelHeader.recycle()
        // Oversized lengths are clamped to limit + 1 so that splitRecord rejects them. Negative
        // values pass through and are rejected there as well.
        return if (recordLen > memoryMMapLimitSize) memoryMMapLimitSize + 1 else recordLen
    }

    private fun isValidData(data: ByteArray): Boolean {
        val parcelHeader = Parcel.obtain()
        parcelHeader.unmarshall(data, 0, data.size)
        parcelHeader.setDataPosition(0)
        val end = parcelHeader.readInt()
        parcelHeader.recycle()
        return end == END_FLAG
    }

    private fun splitRecord(data: ByteArray): List<ByteArray> {
        val resultList = mutableListOf<ByteArray>()

        var currentDataIndex = 0
        // Worked walk for one 100-byte payload at index 0: header at 0..3, payload at 4..103, tail
        // at 104..107, and the next frame starts at 108.
        while (currentDataIndex < data.size && currentDataIndex >= 0) {
            val len = getDataLen(currentDataIndex, data)
            // A bad length, including zero bytes where a header should be, discards every frame. A
            // truncated or unflagged tail below instead keeps the frames read so far.
            if (len <= 0 || len > memoryMMapLimitSize) {
                // 长度数据异常
                return emptyList()
            }
            val buffer = ByteArray(len)
            val tailBuffer = ByteArray(DATA_START_POSITION)

            val mTempIndex = currentDataIndex + DATA_START_POSITION
            val tailIndex = mTempIndex + len
            currentDataIndex = tailIndex + DATA_START_POSITION

            if (isOutOfBounds(data, tailBuffer, tailIndex, 0, currentDataIndex)) {
                return resultList
            }
            data.copyInto(tailBuffer, 0, tailIndex, currentDataIndex) // 尾部内容拷贝
            val validTail = isValidData(tailBuffer)
            if (!validTail) {
                // 尾部标志异常
                AppCIALog.w1("MtMemory", "invalid memory data, discard")
                return resultList
            }
            if (isOutOfBounds(data, buffer, mTempIndex, 0, tailIndex)) {
                return resultList
            }
            data.copyInto(buffer, 0, mTempIndex, tailIndex) // 有效内容拷贝
            resultList.add(buffer)
        }
        return resultList
    }

    companion object {
        /**
         * Tail marker that parcel2Byte writes after each payload and splitRecord checks.
         */
        private const val END_FLAG: Int = Int.MAX_VALUE

        private const val KEY_DEFAULT_MEMORY_RECORD = "memory_record"
        private const val DEFAULT_MEMORY_MMAP_SIZE = 500 * 1024

        /**
         * Size of one int, used for both the length header and the END_FLAG tail.
         */
        private const val DATA_START_POSITION = 4
        /**
         * Caps both the frame count and the scene_info size per record; getRecord returns null
         * above it.
         */
        private const val INVALID_MEMORY_INFO_ARRAY_SIZE = 50 * 1024
    }
}
