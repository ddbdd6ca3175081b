/*
 * Records the timing and identity of a looper message and reuses instances through a pool. obtain
 * pops the head of a singly linked pool under sPoolSync, or allocates a new instance when the pool
 * is empty. recycleUnchecked resets the fields and pushes the instance back while the pool holds
 * fewer than 100.
 */
package com.renvozo.library.appcia.crash.bean

import androidx.annotation.Keep

/**
 * message info
 */
@Keep
internal class LooperMessage {
    companion object {
        //缓存池最大容量
        private const val MAX_POOL_SIZE = 100
        /**
         * Head of the pool list; each pooled instance links to the next through next.
         */
        private var sPool: LooperMessage? = null
        /**
         * Kept equal to the list length, so the cap can be checked without walking the list.
         */
        private var sPoolSize = 0
        /**
         * The lock shared by obtain and recycleUnchecked, so pops and pushes cannot interleave.
         */
        private val sPoolSync = Any()

        fun obtain(): LooperMessage {
            synchronized(sPoolSync) {
                //使用单链表的方式复用缓存池中的LooperMessage
                sPool?.let {
                    val m = it
                    sPool = m.next
                    // Detaches the returned instance from the rest of the pool.
                    m.next = null
                    sPoolSize--
                    return m
                }
            }
            return LooperMessage()
        }
    }

    class Type {
        companion object {
            val NORMAL_MSG = 1
            val IDLE_MSG = 2
            val CURRENT_MSG = 3
            val PENDDING_MSG = 4
            val SYSTEM_MSG = 5
            val CURRENT_MSG_IDLE = 6
        }
    }

    //cpu耗时
    var cpuTime: Int = -1

    //实际执行耗时，包括被抢占的时间
    var wallTime: Int = 0

    var count: Int = 0

    //msg类型
    var type: Int = Type.NORMAL_MSG

    //id
    var id: Int = 0

    //循环耗时
    var blockTime: Int = 0
    var obj: String = ""
    var what: Int = -1
    var stack: String = ""
    var callback: String = ""
    var mCallback: String = ""
    var target: String = ""

    /**
     * Marked transient, so serializers that honor the modifier leave out the pool link.
     */
    @Transient
    private var next: LooperMessage? = null

    /**
     * Every field except id returns to its initial value; once the pool is full, the instance is
     * simply not kept.
     */
    fun recycleUnchecked() {
        cpuTime = -1
        wallTime = 0
        count = 0
        type = Type.NORMAL_MSG
        blockTime = 0

        obj = ""
        what = -1
        stack = ""

        callback = ""
        mCallback = ""
        target = ""
        synchronized(sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool
                sPool = this
                sPoolSize++
            }
        }
    }

    /**
     * callback and mCallback are not included in this text.
     */
    override fun toString(): String {
        return "{" +
            "wallTime:" + wallTime +
            ", cpuTime:" + cpuTime +
            ", count:" + count +
            ", type:" + type +
            ", id:" + id +
            ",blockTime:" + blockTime +
            ", obj:" + obj +
            ", what:" + what +
            ",target:$target" +
            ",stack:".plus(stack) +
            '}'
    }


}
