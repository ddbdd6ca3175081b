/*
 * Turns heap-dump leak analysis JSON into a list of MtJavaLeakBean, one for each GC path, for
 * crash reporting.
 */
package com.renvozo.library.appcia.crash.utils

import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.crash.bean.MtHprofBean
import com.renvozo.library.appcia.crash.bean.MtJavaLeakBean

import java.io.File

import kotlin.io.readText

object MtMemoryParserUtil {

    /**
     * hprof泄漏数据
     */
    fun parseHprofInfo(file: File, data: String?): MutableList<MtJavaLeakBean>? {
        var hprofInfo = data
        // Passed-in data takes priority; the file is read only when data is null or empty and the
        // file exists.
        if ((hprofInfo == null || hprofInfo.isEmpty()) && file.exists()) {
            hprofInfo = file.readText()
        }
        if (AppCIALog.isEnableLog()) {
            AppCIALog.w1("MtCrashCollector", "dumpHprof file:" + file.absolutePath)
        }
        if (hprofInfo == null || hprofInfo.isEmpty()) {
            return null
        }
        // Empty input, or JSON that cannot be mapped to MtHprofBean, returns null rather than an
        // empty list.
        val hprofBean = GsonHelper.toClass(hprofInfo, MtHprofBean::class.java) ?: return null
        val resultLeakList = mutableListOf<MtJavaLeakBean>()
        hprofBean.gcPaths.forEach { gcPath ->
            val leakBean = MtJavaLeakBean().apply {
                this.gcRoot = gcPath.gcRoot
                this.instanceCount = gcPath.instanceCount
                this.leakReason = gcPath.leakReason
                val sb = StringBuilder()
                // Each reference in the path becomes its own line, so a path of two references
                // gives two lines, each ending in a newline.
                gcPath.path.forEach {
                    sb.append("${it.reference}\n")
                }
                this.path = sb.toString()
            }
            resultLeakList.add(leakBean)
        }
        return resultLeakList
    }

}
