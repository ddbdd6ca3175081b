package com.renvozo.library.appcia.crash.bean

import android.os.Parcel
import android.os.Parcelable
import com.lingwen.memory.utils.MtMemoryUtil
import com.renvozo.library.appcia.crash.MTCrashInternal
import com.renvozo.library.appcia.crash.core.MTCrashUploadProcessor

/**
 * The crashed process' state that the upload process (":crash.upload") can't read itself: the
 * crashed process fills it when asked (KEY_GET_PRE_INFO) and sends it over as a parcel; the Java
 * OOM report is built from it.
 */
class MtMPCommonPreBean() : Parcelable {
    var customParams: Map<String, String> = emptyMap()
    var memoryInfo: MtMemoryRecord? = null
    var activityHistory: String = ""
    var threadInfo: String = ""
    var currentActivity: String = ""
    var cacheLogInMemory: String = ""
    var currentPage: String = ""
    var pageHistory: String = ""
    var isOpenMemoryMonitor: Int = 0
    var extCol: String? = null
    var oomInfo: String = ""

    /** Takes the crash processor's custom params ("other_params"). */
    fun updateCustomParams() {
        customParams = (MTCrashInternal.getCrashProcessor() as? MTCrashUploadProcessor)?.getCustomParams()?.let { HashMap(it) } ?: emptyMap()
    }

    /** Takes this process' memory now, as the crash reports do. */
    fun collectMemoryInfo() {
        val info = MtMemoryUtil.getLWMemoryInfo()
        memoryInfo = MtMemoryRecord().also {
            it.java_heap = MtMemoryUtil.getJavaHeap()
            it.dalvik_pss = info.dalvikPss
            it.graphics = info.graphics
            it.code_size = info.codeSize
            it.native_pss = info.nativePss
            it.total_pss = info.totalPss
            it.vm_size = MtMemoryUtil.getVmSize()
            it.java_heap_rate = MtMemoryUtil.getJavaHeapRate(it.java_heap)
        }
    }

    constructor(parcel: Parcel) : this() {
        val size = parcel.readInt()
        customParams = LinkedHashMap<String, String>(size).also { map ->
            repeat(size) { map[parcel.readString().orEmpty()] = parcel.readString().orEmpty() }
        }
        if (parcel.readInt() == 1) {
            memoryInfo = MtMemoryRecord().also {
                it.java_heap = parcel.readLong()
                it.dalvik_pss = parcel.readLong()
                it.graphics = parcel.readLong()
                it.code_size = parcel.readLong()
                it.native_pss = parcel.readLong()
                it.total_pss = parcel.readLong()
                it.vm_size = parcel.readLong()
                it.java_heap_rate = parcel.readFloat()
            }
        }
        activityHistory = parcel.readString().orEmpty()
        threadInfo = parcel.readString().orEmpty()
        currentActivity = parcel.readString().orEmpty()
        cacheLogInMemory = parcel.readString().orEmpty()
        currentPage = parcel.readString().orEmpty()
        pageHistory = parcel.readString().orEmpty()
        isOpenMemoryMonitor = parcel.readInt()
        extCol = parcel.readString()
        oomInfo = parcel.readString().orEmpty()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(customParams.size)
        customParams.forEach { (k, v) -> dest.writeString(k); dest.writeString(v) }
        val memory = memoryInfo
        dest.writeInt(if (memory != null) 1 else 0)
        if (memory != null) {
            dest.writeLong(memory.java_heap)
            dest.writeLong(memory.dalvik_pss)
            dest.writeLong(memory.graphics)
            dest.writeLong(memory.code_size)
            dest.writeLong(memory.native_pss)
            dest.writeLong(memory.total_pss)
            dest.writeLong(memory.vm_size)
            dest.writeFloat(memory.java_heap_rate)
        }
        dest.writeString(activityHistory)
        dest.writeString(threadInfo)
        dest.writeString(currentActivity)
        dest.writeString(cacheLogInMemory)
        dest.writeString(currentPage)
        dest.writeString(pageHistory)
        dest.writeInt(isOpenMemoryMonitor)
        dest.writeString(extCol)
        dest.writeString(oomInfo)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MtMPCommonPreBean> {
        override fun createFromParcel(parcel: Parcel) = MtMPCommonPreBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MtMPCommonPreBean>(size)
    }
}
