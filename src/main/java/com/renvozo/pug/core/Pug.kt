/*
 * Static logging facade that forwards every call to the shared PugImplEnum.INSTANCE, turning each
 * method letter into the numeric level noted below. Calls take one of two routes on that instance:
 * printAndRecord, used by d/i/w/e/v, logStack and recordD, or print, used by the print family. The
 * config getter and setters work on the pugConfig held by that same instance, so init should run
 * first; until then the setters do nothing. The upload overloads either hand a cause and message
 * to the implementation, or check that a given file exists before passing it on.
 */
package com.renvozo.pug.core

import android.util.Log
import com.renvozo.pug.monitor.PugMonitor
import com.renvozo.pug.upload.PugUploadCallBack
import org.json.JSONException
import java.io.File
import java.util.Locale
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object Pug {

    const val CAUSE_CRASH = "crash"
    const val CAUSE_FEEDBACK = "feedback"
    const val CUSTOM = "custom"

    /**
     * One instance shared by every method here, so the config given to init is seen by all later
     * logging and upload calls.
     */
    private val innerPug = PugImplEnum.INSTANCE


    /**
     * Not cached: each read returns whatever pugConfig the implementation holds at that moment.
     */
    @get:JvmStatic
    val config: PugConfig?
        get() = innerPug.pugConfig


    @JvmStatic
    fun init(config: PugConfig) {
        innerPug.init(config)

    }


    // d\i\w\e
    // 级别：0 = v, 1 = d, 2 = i, 3 = w, 4 = e

    @JvmStatic
    fun d(tag: String, msg: String, vararg args: Any?) {
        // Message overloads pass null in the fourth slot and spread args; the object overloads
        // further down put null as the message and their object in that slot instead.
        innerPug.printAndRecord(1, tag, msg, null, *args)
    }

    @JvmStatic
    fun i(tag: String, msg: String, vararg args: Any?) {
        innerPug.printAndRecord(2, tag, msg, null, *args)
    }

    @JvmStatic
    fun w(tag: String, msg: String, vararg args: Any?) {
        innerPug.printAndRecord(3, tag, msg, null, *args)
    }

    @JvmStatic
    fun e(tag: String, msg: String, vararg args: Any?) {
        innerPug.printAndRecord(4, tag, msg, null, *args)
    }

    @JvmStatic
    fun logStack(tag: String?, msg: String, vararg args: Any?) {
        // A null tag falls back to a fixed default, so the stack is still logged.
        val actualTag: String = tag ?: "Pug-Default"
        // The message is formatted with Locale.US so numbers read the same on every device, then
        // wrapped in a new Throwable so the logged text carries the caller's stack; for msg
        // "id=%d" and args 7 it starts with "id=7". The entry goes out at level 3 through w. A
        // pattern that does not match args makes String.format throw.
        w(actualTag,  Log.getStackTraceString(Throwable(java.lang.String.format(Locale.US, msg, *args))))
    }

    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable) {
        innerPug.printAndRecord(4, tag, msg, tr)
    }

    @JvmStatic
    fun e(tag: String, tr: Throwable, msg: String, vararg args: Any?) {
        innerPug.printAndRecord(4, tag, msg, tr, *args)
    }

    @JvmStatic
    fun e(tag: String, tr: Throwable) {
        innerPug.printAndRecord(4, tag, null, tr)
    }

    @JvmStatic
    fun d(tag: String, obj: Any?) {
        // The object may be null and is passed through as is, with no message.
        innerPug.printAndRecord(1, tag, null, obj)
    }

    @JvmStatic
    fun i(tag: String, obj: Any?) {
        innerPug.printAndRecord(2, tag, null, obj)
    }

    @JvmStatic
    fun w(tag: String, obj: Any?) {
        innerPug.printAndRecord(3, tag, null, obj)
    }

    @JvmStatic
    fun e(tag: String, obj: Any?) {
        innerPug.printAndRecord(4, tag, null, obj)
    }

    @JvmStatic
    fun d(tag: String, obj: Any, msg: String) {
        // Here the object is non-null and travels with an explicit message.
        innerPug.printAndRecord(1, tag, msg, obj)
    }

    @JvmStatic
    fun i(tag: String, obj: Any, msg: String) {
        innerPug.printAndRecord(2, tag, msg, obj)
    }

    @JvmStatic
    fun w(tag: String, obj: Any, msg: String) {
        innerPug.printAndRecord(3, tag, msg, obj)
    }

    @JvmStatic
    fun e(tag: String, obj: Any, msg: String) {
        innerPug.printAndRecord(4, tag, msg, obj)
    }

    @JvmStatic
    fun v(tag: String, msg: String, vararg args: Any?) {
        innerPug.printAndRecord(0, tag, msg, null, *args)
    }

    @JvmStatic
    fun v(tag: String, obj: Any?) {
        innerPug.printAndRecord(0, tag, null, obj)
    }

    @JvmStatic
    fun v(tag: String, obj: Any, msg: String) {
        innerPug.printAndRecord(0, tag, msg, obj)
    }


    // print

    /**
     * 执行强制Log.d输出
     * 警告：该函数禁止在release版本中使用，避免出现不必要的信息泄露
     * ===
     *
     * @param tag
     * @param msg
     * @param args
     */
    @JvmStatic
    fun print(tag: String, msg: String, vararg args: Any?) {
        // Uses the print route, not printAndRecord, always at level 1.
        innerPug.print(1, tag, msg, null, *args)
    }

    /**
     * 执行强制Log.e输出
     * 警告：该函数禁止在release版本中使用，避免出现不必要的信息泄露
     *
     * @param msg
     * @param args
     */
    @JvmStatic
    fun printE(tag: String, msg: String, vararg args: Any?) {
        innerPug.print(4, tag, msg, null, *args)
    }

    /**
     * 只需要打印在logcat中即可
     * Debug版中可以体现出来，Release版不应该打印
     */
    @JvmStatic
    fun printThrowableForDebug(tag: String, msg: String, tr: Throwable) {
        innerPug.print(1, tag, msg, tr)
    }

    /**
     * 执行强制Log.d输出
     * 警告：该函数禁止在release版本中使用，避免出现不必要的信息泄露
     *
     * @param obj 等同于obj.toString
     */
    @JvmStatic
    fun print(tag: String, obj: Any?) {
        innerPug.print(1, tag, null, obj)
    }


    /**
     * 只需要打印在logcat中即可
     * Debug版中可以体现出来，Release版不应该打印
     * Comment:警告：该函数禁止在release版本中使用，避免出现不必要的信息泄露
     * 若需要线上，可使用[printE]
     */
    @JvmStatic
    fun printThrowableForDebug(tag: String, tr: Throwable?) {
        innerPug.print(1, tag, null, tr)
    }


    // printAndRecord

    @JvmStatic
    fun printAndRecord(level:Int, tag: String, msg: String, vararg args: Any?) {
        // The level is passed on unchecked, so values outside 0 to 4 reach the implementation
        // unchanged.
        innerPug.printAndRecord(level, tag, msg, null, *args)
    }

    @JvmStatic
    fun printAndRecord(level:Int, tag: String, obj: Any?) {
        innerPug.printAndRecord(level, tag, null, obj)
    }

    @JvmStatic
    fun print(level: Int, tag: String, msg: String, vararg args: Any?) {
        innerPug.print(level, tag, msg, null, *args)
    }



    @JvmStatic
    fun recordD(tag: String, msg: String, vararg args: Any?) {
        // Identical to d: same route and level 1.
        d(tag, msg, *args)
    }


    // 配置项相关


    @JvmStatic
    fun setCloseTagList(closeTagList: List<String>?) {
        // The safe call drops the list silently when no config exists yet.
        config?.closeTagList = closeTagList
    }

    @JvmStatic
    fun setGid(gid:String){
        config?.gid = gid
    }

    @JvmStatic
    fun setSessionId(sessionId: String){
        // Stored on PugMonitor rather than on the config, so the config null check used by the
        // other setters does not apply.
        PugMonitor.sessionId = sessionId
    }


    // 手动上传LogcatFile到服务器 便捷使用

    @JvmOverloads
    @JvmStatic
    fun upload(cause: String?, msg: String?, isRestore: Boolean = false) {
        // JvmOverloads gives Java callers a two-argument form with isRestore false; no callback is
        // attached.
        innerPug.upload(cause, msg, null, isRestore)
    }

    @JvmStatic
    fun upload(cause: String?, msg: String?, pugUploadCallBack: PugUploadCallBack) {
        innerPug.upload(cause, msg, pugUploadCallBack, false)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun upload(cause: String?, msg: String?, filePug: File?): Boolean {
        return upload(cause, msg, filePug, null)
    }


    /**
     * 上传指定的日志文件到服务器
     *
     * @param cause     原因（单词标识即可）
     * @param msg       备注（可存储翻译后的描述信息）
     * @param filePug   指定的日志文件
     * @param pugUploadCallBack  上传回调
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun upload(cause: String?, msg: String?, filePug: File?, pugUploadCallBack: PugUploadCallBack?): Boolean {
        // A null or missing file returns false without touching the implementation. True only
        // means the file was passed on; the result of uploadSpecifiedFile is not checked.
        return if (filePug == null || !filePug.exists()) {
            false
        } else {
            innerPug.uploadSpecifiedFile(cause, msg, filePug, pugUploadCallBack)
            true
        }
    }



    @JvmStatic
    fun print(tag: String, obj: Any?, msg: String?) {
        // The parameters arrive as obj then msg but go to the implementation as msg then obj, at
        // level 1.
        innerPug.print(1, tag, msg, obj)
    }

}
