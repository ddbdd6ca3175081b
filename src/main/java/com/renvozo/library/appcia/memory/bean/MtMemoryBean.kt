package com.renvozo.library.appcia.memory.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One memory report: the common params (device RAM, launch time, SDK version) and the samples
 * ([memory_info]) collected since the last upload. It and its records are written one by one to
 * the memory storage file as parcels and read back in the same order.
 */
class MtMemoryBean() : Parcelable {
    var memory_total: Long = 0L
    var launch_time: Long = 0L
    var cia_sdk_version: String = ""
    var memory_info: List<MemoryRecord>? = null

    constructor(parcel: Parcel) : this() {
        memory_total = parcel.readLong()
        launch_time = parcel.readLong()
        cia_sdk_version = parcel.readString().orEmpty()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(memory_total)
        dest.writeLong(launch_time)
        dest.writeString(cia_sdk_version)
    }

    override fun describeContents(): Int = 0

    /** One memory sample (sizes in KB); taken from and given back to [MtMemoryRecordPool]. */
    class MemoryRecord() : Parcelable {
        var time: Long = 0L
        /** 1 in the background, 0 in the foreground. */
        var _background: Int = 0
        var java_heap: Long = 0L
        var dalvik_pss: Long = 0L
        var graphics: Long = 0L
        var code_size: Long = 0L
        var native_pss: Long = 0L
        var total_pss: Long = 0L
        var vm_size: Long = 0L
        var java_heap_rate: Float = 0f
        var scene_info: List<SceneRecord>? = null
        /** The resident size (pages) that made this a peak sample; peaks are kept largest first. */
        var lastRssPage: Long = 0L
        /** Position in its report, from 1. */
        var order: Int = 0

        constructor(parcel: Parcel) : this() {
            time = parcel.readLong()
            _background = parcel.readInt()
            java_heap = parcel.readLong()
            dalvik_pss = parcel.readLong()
            graphics = parcel.readLong()
            code_size = parcel.readLong()
            native_pss = parcel.readLong()
            total_pss = parcel.readLong()
            vm_size = parcel.readLong()
            java_heap_rate = parcel.readFloat()
            scene_info = parcel.createTypedArrayList(SceneRecord.CREATOR)
            lastRssPage = parcel.readLong()
            order = parcel.readInt()
        }

        /** A record read back from storage is usable when it has a time and a total. */
        fun isValid(): Boolean = time > 0L && total_pss > 0L

        fun recycle() {
            MtMemoryRecordPool.recycleRecord(this)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(time)
            dest.writeInt(_background)
            dest.writeLong(java_heap)
            dest.writeLong(dalvik_pss)
            dest.writeLong(graphics)
            dest.writeLong(code_size)
            dest.writeLong(native_pss)
            dest.writeLong(total_pss)
            dest.writeLong(vm_size)
            dest.writeFloat(java_heap_rate)
            dest.writeTypedList(scene_info)
            dest.writeLong(lastRssPage)
            dest.writeInt(order)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<MemoryRecord> {
            override fun createFromParcel(parcel: Parcel) = MemoryRecord(parcel)
            override fun newArray(size: Int) = arrayOfNulls<MemoryRecord>(size)
        }
    }

    /** The memory that a traced scene (page, job, tag) added: [delta] KB since it began. */
    class SceneRecord() : Parcelable {
        var type: Int = 0
        var scene: String = ""
        var delta: Long = 0L
        var params: Map<String, String>? = null

        constructor(parcel: Parcel) : this() {
            type = parcel.readInt()
            scene = parcel.readString().orEmpty()
            delta = parcel.readLong()
            val size = parcel.readInt()
            if (size >= 0) {
                params = LinkedHashMap<String, String>(size).also { map ->
                    repeat(size) { map[parcel.readString().orEmpty()] = parcel.readString().orEmpty() }
                }
            }
        }

        @JvmName("setTypeValue") fun setType(type: Int) { this.type = type }
        @JvmName("setSceneValue") fun setScene(scene: String) { this.scene = scene }
        @JvmName("setDeltaValue") fun setDelta(delta: Long) { this.delta = delta }
        @JvmName("setParamsValue") fun setParams(params: Map<String, String>?) { this.params = params }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(type)
            dest.writeString(scene)
            dest.writeLong(delta)
            val map = params
            dest.writeInt(map?.size ?: -1)
            map?.forEach { (k, v) -> dest.writeString(k); dest.writeString(v) }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<SceneRecord> {
            override fun createFromParcel(parcel: Parcel) = SceneRecord(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SceneRecord>(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<MtMemoryBean> {
        override fun createFromParcel(parcel: Parcel) = MtMemoryBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MtMemoryBean>(size)
    }
}
