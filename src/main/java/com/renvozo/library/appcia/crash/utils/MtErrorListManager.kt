/*
 * Keeps recent errors reported through addMtError so that a crash report can carry them as JSON.
 * Ordinary errors go into a bounded list in the companion object, while GL out-of-memory and C++
 * allocation failures are held apart as one latest memory error; lock guards both.
 * getRecentErrorsList, which appendOOMInfo also uses, serializes the tail of the list plus the
 * memory error and then drops the reported entries, blanking call stacks for blacklisted sdk, type
 * or code combinations.
 */
package com.renvozo.library.appcia.crash.utils

import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.crash.bean.MtError
import com.renvozo.library.appcia.crash.core.GlobalParams

import kotlin.math.abs

/**
 * 用于在崩溃时记录关联错误信息，用于分析
 */
class MtErrorListManager {

    companion object {
        private val lock = Any()

        /**
         * Only one memory error is kept. It is replaced only when a new one lies outside
         * GlobalParams.crashPostErrorTime of it, and reading the recent errors does not clear it.
         */
        private var memoryError: MtError? = null

        private const val ERROR_TYPE_GL = 1
        private const val ERROR_TYPE_CPP = 2

        private const val ERROR_CODE_GL_OUT_OF_MEMORY = 0x0505
        private const val ERROR_CODE_GL_INVALID_OPERATION = 0x0502
        private const val ERROR_CODE_CPP_ALLOCATION_FAILED = 1

        private val mtErrorList = mutableListOf<MtError>()
        private val allMtErrors: List<MtError> get() = mtErrorList
        private const val SDK_NAME_IMAGEKIT = "MTImageKit"

        /**
         * The three key sets work at different levels: sdk alone, sdk_type, and sdk_type_code. An
         * error that matches any of them is treated as blacklisted.
         */
        private val sdkBlacklist = mutableSetOf<String>()
        private val sdkTypeBlacklist = mutableSetOf<String>()
        private val sdkTypeCodeBlacklist = mutableSetOf<String>()
        const val DETERMINE_SOURCE_SDK = "SDK"
        const val DETERMINE_SOURCE_BUSINESS = "Business"

        init {
            // 初始化时添加已知的黑名单
            addToBlacklist(SDK_NAME_IMAGEKIT, ERROR_TYPE_GL, ERROR_CODE_GL_INVALID_OPERATION)
        }

        /**
         * 判断是否为 GL 内存错误
         */
        private fun isGLMemoryError(error: MtError): Boolean {
            return error.type == ERROR_TYPE_GL &&
                    error.code == ERROR_CODE_GL_OUT_OF_MEMORY
        }

        /**
         * 判断是否为 C++ 内存错误
         */
        private fun isCPPAllocationError(error: MtError): Boolean {
            return error.type == ERROR_TYPE_CPP &&
                    error.code == ERROR_CODE_CPP_ALLOCATION_FAILED
        }

        private fun isInBlacklist(error: MtError): Boolean {
            return sdkTypeCodeBlacklist.contains("${error.sdk}_${error.type}_${error.code}") ||
                    sdkTypeBlacklist.contains("${error.sdk}_${error.type}") ||
                    sdkBlacklist.contains(error.sdk)
        }

        /**
         * 移除关联错误信息
         */
        private fun removeErrors(errors: Collection<MtError>) {
            synchronized(lock) {
                mtErrorList.removeAll(errors.toSet())
            }
        }

        fun addMtError(mtError: MtError) {
            synchronized(lock) {
                // 先判断是否为内存错误
                if (isGLMemoryError(mtError) || isCPPAllocationError(mtError)) {
                    // 如果没有内存错误记录或者距离上次内存错误超过时间阈值,则保存新的内存错误
                    if (memoryError == null ||
                        abs(mtError.timestamp - memoryError!!.timestamp) > GlobalParams.crashPostErrorTime
                    ) {
                        memoryError = mtError
                        return
                    }
                }

                // 不是内存错误或者距离上次内存错误在时间阈值内,保持原有逻辑
                if (mtErrorList.size >= GlobalParams.crashErrorLinkNum) {
                    mtErrorList.removeAt(0)
                }
                mtErrorList.add(mtError)
            }
        }
        fun addToBlacklist(sdk: String, type: Int? = null, code: Int? = null) {
            when {
                // Numbers are written in decimal, so the entry added at init becomes
                // MTImageKit_1_1282; a code passed without a type falls through to the sdk-wide
                // set.
                code != null && type != null -> sdkTypeCodeBlacklist.add("${sdk}_${type}_$code")
                type != null -> sdkTypeBlacklist.add("${sdk}_$type")
                else -> sdkBlacklist.add(sdk)
            }
        }

        fun clearBlacklist() {
            sdkBlacklist.clear()
            sdkTypeBlacklist.clear()
            sdkTypeCodeBlacklist.clear()
        }

        /**
         * 获取最近错误列表
         */
        fun getRecentErrorsList(): String {
            synchronized(lock) {
                // 不能直接返回mtErrorList，需要进行处理
                val errors = allMtErrors
                    .takeLast(GlobalParams.crashErrorLinkNum)
                    .map { error ->
                        //是否在黑名单中
                        if (isInBlacklist(error)) {
                            // This changes callStack on the stored error object itself, because
                            // map returns the same reference.
                            error.callStack = ""
                        }
                        error
                    }
                    .toMutableList()

                // 添加最后的内存错误信息
                memoryError?.let { errors.add(it) }

                if (errors.isEmpty()) {
                    return ""
                }

                // Reported entries are removed so the next report does not repeat them;
                // removeErrors takes lock again, which a JVM monitor allows for the thread that
                // already holds it.
                removeErrors(errors)

                return GsonHelper.toString(errors)
            }
        }

        fun hasMemoryErrorInRecent(eventTime: String): Boolean {
            val errorTimeStamp = TombstoneParserUtil.deFormatTimeLong(eventTime)
            return memoryError?.let {
                // An event time that cannot be parsed gives Long.MAX_VALUE, which fails the check
                // for any window below that value; with no stored memory error the result is
                // false.
                val timeDiff = errorTimeStamp?.minus(it.timestamp) ?: Long.MAX_VALUE
                abs(timeDiff) <= GlobalParams.crashPostErrorTime
            } ?: false
        }

        fun appendOOMInfo(enable: Boolean, data: MutableMap<String, String>) {
            if (enable) {
                val errors = getRecentErrorsList()
                if (errors.isNotEmpty()) {
                    data["oom_info"] = errors
                }
            }
        }
    }


}
