/*
 * Holds one captured stack with its capture time and thread name, plus the tags of consumers that
 * have already handled it.
 */
package com.renvozo.library.appcia.base.collect.bean

/**
 * 卡顿方法信息
 */
class SlowMethodRecord {

    //堆栈
    private var mStack: String = ""
    //采集时间
    private var mTime: Long = 0L
    //采集线程名称
    private var mThreadName: String = ""
    /**
     * Duplicates are allowed: a tag added twice needs two removals before isProcessed returns
     * false.
     */
    private val mProcessedTagList = ArrayList<String>()

    val stackTime: Long
        get() = mTime

    val stack: String
        get() = mStack

    fun setStackInfo(stack: String?, time: Long) {
        mStack = stack ?: ""
        mTime = time
    }

    val threadName: String
        get() = mThreadName

    fun setThreadName(threadName: String?) {
        mThreadName = threadName ?: ""
    }

    fun isProcessed(tag: String): Boolean {
        return mProcessedTagList.contains(tag)
    }

    fun updateProcessState(isProcessed: Boolean, tag: String) {
        if (isProcessed) {
            mProcessedTagList.add(tag)
        } else {
            mProcessedTagList.remove(tag)
        }
    }
}
