/*
 * Holds one cache record for a cropped heap dump: the log id, crash time and download URL.
 * isCropEnabledWhenDump captures GlobalParams.enableCropHprof at the moment the bean is
 * constructed.
 */
package com.renvozo.library.appcia.crash.bean

import android.text.TextUtils

import com.renvozo.library.appcia.crash.core.GlobalParams

/**
 * 裁剪封装包-生成的hprof在服务器端发起的缓存数据记录信息实体类
 *
 */
class MtCropHprofCacheInfoBean {
        /**
         * 客户端日志Id
         */
        var logId: String = ""

        /**
         * 异常发生时间
         */
        var crashTime: Long = -1

        /**
         * 裁剪后的hprof下载Url
         */
        var downloadUrl: String = ""

        /**
         * 发生dump动作时，是否开启裁剪
         */
        var isCropEnabledWhenDump: Boolean = GlobalParams.enableCropHprof

        /**
         * 数据有效性检查
         */
        fun isValidData(): Boolean {
                // A new bean fails this check because crashTime starts at -1; all three fields
                // must be set first.
                return !TextUtils.isEmpty(logId)
                        && crashTime > 0
                        && !TextUtils.isEmpty(downloadUrl)
        }
}
