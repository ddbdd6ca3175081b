/*
 * Defines a disk-usage service that collects disk information, computes the app's size either
 * overall or for one target path filtered by a byte range and directory depth, and uploads results
 * to APM. Size results come back through AppSizeCallback rather than as return values, and
 * collection progress is reported to a CollectDiskCallback registered beforehand with
 * setCollectDiskCallback.
 */
package com.renvozo.library.appcia.base.service

import com.renvozo.library.appcia.base.cc.MTControlState

import java.util.HashMap

interface IDiskSpaceService {
    /**
     * Receives the app, data and cache sizes plus a map of String keys to Long sizes, or the
     * Throwable if computing the size failed.
     */
    interface AppSizeCallback {
        fun onAppSize(
            appSize: Long,
            dataSize: Long,
            cacheSize: Long,
            documentList: HashMap<String, Long>
        )

        fun onFailure(e: Throwable)
    }

    /**
     * Receives stage-completion notifications once registered through setCollectDiskCallback.
     */
    interface CollectDiskCallback {
        fun onTopDocumentFinish()
        fun onAppointTopDocumentFinish()
        fun onDocumentFinish()
    }

    /**
     * 在UI线程 [android.os.Looper] 空闲时，收集磁盘信息
     * **/
    fun callDiskSpaceIdleHandlerCollect(state: MTControlState? = null)

    /**
     * 设置缓存最大节点数
     * **/
    fun setCacheMaxNode(maxNode: Int)

    /**
     * 设置磁盘信息收集回调
     * **/
    fun setCollectDiskCallback(callback: CollectDiskCallback)

    /**
     * 触发磁盘信息上报
     * **/
    fun uploadDiskInfo2APM()

    /**
     * 计算应用磁盘占用大小
     * **/
    fun getAppDiskInfo(callback: AppSizeCallback)

    /**
     * 计算 targetFilePath 大小
     *
     * @param targetFilePath 统计的目标路径
     * @param minDlsInByte 上报的最小文件大小（字节）
     * @param maxDlsInByte 上报的最大文件大小（字节）
     * @param pathDepth 统计的目录深度
     * **/
    fun getAppDiskInfo(targetFilePath: String?,
                       minDlsInByte: Long,
                       maxDlsInByte: Long,
                       pathDepth: Int,
                       callback: AppSizeCallback)

    /**
     * 上报 targetFilePath 的磁盘信息
     * **/
    fun uploadDiskInfo2APM(targetFilePath: String?,
                           minDlsInByte: Long,
                           maxDlsInByte: Long,
                           pathDepth: Int)


    /**
     * 上报已收集的目录汇总信息
     * */
    fun uploadDiskSummaryInfo2APM()
}
