/*
 * Keeps a rolling crash log. Each print formats a line with time, pid, thread id, level and tag,
 * and appends it to an in-memory StringBuilder. Once that buffer passes the cache limit, it is
 * flushed to one file under the app's files directory. FileHelper owns that file and recreates it
 * empty when it is missing or when the next flush would push it past FILE_MAX_SIZE, so the file
 * holds roughly one flush window. getAllLog joins the tail of the file with the memory text. init
 * must run first; saving, flushing and reading share mLock, while init locks the object itself.
 */
package com.renvozo.library.appcia.crash.core

import android.app.Application
import android.os.Process
import android.util.Log
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MTCacheLog {
    /**
     * Limit in characters (30 * 1024) for both a single message and the memory buffer; setCache
     * can only lower the flush threshold below it.
     */
    private const val CACHE_MAX_SIZE = 30720
    private var mContext: Application? = null
    private var mCacheSize = CACHE_MAX_SIZE
    private var mIsInitialized = false
    /**
     * Pending lines not yet written to the file; guarded by mLock and replaced by an empty builder
     * in init.
     */
    private var mCacheLog = StringBuilder(64)
    private var mFileHelper: FileHelper? = null
    private var mFilePath = ""
    /**
     * Set from Process.myPid() in init and written into every record.
     */
    private var mPid = 0
    private val mLock = Any()
    private var mIsInWriteFile = false
    private val mDateFormat: SimpleDateFormat?
    val cacheLogInMemory: String
        get() = mCacheLog.toString()

    private fun assembleLog(level: String, tag: String, inputMsg: String, tid: Long, date: Date): String {
        var msg = inputMsg
        if (msg.length > CACHE_MAX_SIZE) {
            // 只保留最后的部分
            msg = msg.substring(msg.length - CACHE_MAX_SIZE)
        }
        val timestamp: String
        timestamp = if (mDateFormat != null) {
            @Suppress("SynchronizeOnNonFinalField")
            synchronized(mDateFormat) {
                mDateFormat.format(date)
            }
        } else {
            // Used only when the formatter could not be built in the object initializer.
            date.toString()
        }
        return StringBuilder(64 + msg.length)
            .append(timestamp).append(" ")
            .append(mPid).append(" ")
            .append(tid).append(" ").append(level).append(" ").append(tag).append(": ")
            .append(msg).append("\u0001").append("\r\n")
            .toString()

    }

    private fun cacheLogLength(): Int {
        return mCacheLog.length
    }

    private fun saveLog(level: String, tag: String, msg: String, date: Date) {
        // mFilePath stays empty until init sets it, so nothing is saved before then.
        if (mFileHelper == null && mFilePath.isEmpty()) {
            AppCIALog.d1("MTCL", "helper null and path=$mFilePath")
            return
        }
        val logContent = assembleLog(level, tag, msg, Process.myTid().toLong(), date)
        synchronized(mLock) {
            try {
                // 数据写到缓存
                mCacheLog.append(logContent)
                // 如果超过限制大小，则写到文件中去
                if (cacheLogLength() > mCacheSize && !mIsInWriteFile) {
                    // This flag is cleared when the flush attempt ends, whether or not it succeeds.
                    // While it is set, lines keep accumulating in memory without a flush.
                    mIsInWriteFile = true
                    // The helper is created lazily on the first flush; its constructor deletes and
                    // recreates the file.
                    var helper: FileHelper? = mFileHelper
                    if (helper == null) {
                        helper = FileHelper(mFilePath)
                        mFileHelper = helper
                    } else if (!helper.isFileCreated || helper.fileLength + cacheLogLength() > FileHelper.FILE_MAX_SIZE) {
                        helper.createNewFile()
                    }
                    val content = mCacheLog.toString()
                    val ret = helper.writeFile(content)
                    // On a failed write the buffer is kept, so its lines are retried with the next
                    // flush.
                    if (ret) {
                        mCacheLog.setLength(0)
                        mIsInWriteFile = false
                    }
                }
            } catch (e: Throwable) {
                if (AppCIALog.getLogLevel() <= Log.DEBUG) {
                    AppCIALog.d("CLog", e, "")
                }
            } finally {
                mIsInWriteFile = false
            }
        }
    }

    val allLog: String
        get() {
            // getAllLog takes mLock again; JVM monitors are reentrant, so this does not block, and
            // the memory snapshot and the file read happen under one hold of the lock.
            synchronized(mLock) {
                val logInMemory = cacheLogInMemory
                return getAllLog(logInMemory)
            }
        }

    /**
     * Locks the object monitor, not mLock. Only the first call has effect, and the file is not
     * touched until the first flush.
     */
    @Synchronized
    fun init(app: Application) {
        if (mIsInitialized) return
        try {
            mCacheLog = StringBuilder(0)
            mContext = app
            mFilePath = app.filesDir.path + "/MTCrashLog.txt"
            mPid = Process.myPid()
        } catch (ignore: Throwable) {
        }
        mIsInitialized = true
    }

    fun print(level: String, tag: String, throwable: Throwable?) {
        if (throwable != null) {
            val logContent = Log.getStackTraceString(throwable)
            print(level, tag, logContent)
        }
    }

    /**
     * Clamps to 0..30720: -5 becomes 0, so every saved line triggers a flush, and 40000 becomes
     * 30720.
     */
    fun setCache(cacheSize: Int) {
        synchronized(mLock) {
            mCacheSize = cacheSize
            if (cacheSize < 0) {
                mCacheSize = 0
            } else if (cacheSize > CACHE_MAX_SIZE) {
                mCacheSize = CACHE_MAX_SIZE
            }
        }
    }

    /**
     * Returns "" before init. Otherwise it returns the file's last FILE_MAX_SIZE characters
     * followed by the given memory text; pass null or empty to get the file content alone.
     */
    fun getAllLog(logInMemory: String?): String {
        if (!mIsInitialized) return ""
        val stringBuilder: StringBuilder = synchronized(mLock) {
            val helper = mFileHelper
            val fileLength = if (helper == null) 0 else helper.fileLength.toInt()
            val stringBuilder = StringBuilder(fileLength + mCacheLog.length)

            //1.先读取文件中保存的日志内容
            if (helper != null) {
                // false keeps the tail of the file, which holds the newest lines.
                val fileContent: String? = helper.readFile(FileHelper.FILE_MAX_SIZE, false)
                stringBuilder.append(fileContent)
            }

            //2.再拼接缓存中的内容
            if (!logInMemory.isNullOrEmpty()) {
                stringBuilder.append(logInMemory)
            }
            stringBuilder
        }
        return stringBuilder.toString()
    }

    fun print(level: String, tag: String, msg: String) {
        if (!mIsInitialized) return
        try {
            // Taken here so the timestamp is that of the call, even if the save runs later.
            val date = Date()
            safeCallAppCIABackgroundThread {
                saveLog(level, tag, msg, date)
            }

        } catch (e: Exception) {
            // Only failures of the hand-off itself land here; saveLog catches its own errors.
            AppCIALog.w1("", e.toString())
        }
    }

    /**
     * Wraps one log file path. mIsEnableWriteFile records whether the last create or write
     * succeeded and gates writeFile.
     */
    class FileHelper(filePath: String) {
        private var mFile: File
        private var mFilePath: String
        private var mIsEnableWriteFile = false

        private val isEnableReadFile: Boolean
            get() = (mFilePath.isNotEmpty()
                    && mFile.exists() && mFile.canRead())

        /**
         * Replaces any existing file with an empty one. Returns false if deletion or creation
         * fails, which blocks writes until a later success.
         */
        fun createNewFile(): Boolean {
            if (mFilePath.isEmpty()) return false
            try {
                //1.删除文件
                mFile = File(mFilePath)
                if (mFile.exists() && !mFile.delete()) {
                    return false
                }
                //2.创建文件
                mIsEnableWriteFile = mFile.createNewFile()
                return mIsEnableWriteFile
            } catch (e: Throwable) {
                AppCIALog.w1("", e.toString())
            }
            return false
        }

        val fileLength: Long
            get() = if (mFilePath.isEmpty()) 0 else mFile.length()

        val isFileCreated: Boolean
            get() = (mFilePath.isNotEmpty()
                    && mFile.exists())

        private fun safeCloseReader(reader: BufferedReader?) {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: Exception) {
                    AppCIALog.w1("", e.toString())
                }
            }
        }

        /**
         * Reads line by line and re-adds "\n", since readLine strips CRLF. The limit counts
         * characters. Example: with limit 10 and 14 chars read, false removes the first 4 and
         * keeps the last 10, while true drops everything from index 10 on. On error it returns
         * what was read; it returns null if the file is missing or unreadable.
         */
        fun readFile(byteMaxSize: Int, isDeleteFromEnd: Boolean): String? {
            if (isEnableReadFile) {
                var reader: BufferedReader? = null
                var line: String? = null
                val content = StringBuilder()
                try {
                    var inputStream: InputStream = FileInputStream(mFile)
                    reader = BufferedReader(InputStreamReader(inputStream, "utf-8"))

                    while (reader.readLine().also { line = it } != null) {
                        content.append(line).append("\n")
                        if (byteMaxSize > 0) {
                            // 文件过大，只截取一段
                            if (content.length > byteMaxSize) {
                                // 从末尾截取
                                if (isDeleteFromEnd) {
                                    content.delete(byteMaxSize, content.length)
                                } else {
                                    // 从开头截取
                                    content.delete(0, content.length - byteMaxSize)
                                }
                            }
                        }
                    }
                    return content.toString()
                } catch (e: Throwable) {
                    AppCIALog.w1("", e.toString())
                    return content.toString()
                } finally {
                    safeCloseReader(reader)
                }
            }
            return null
        }

        /**
         * 写文件
         */
        fun writeFile(content: String): Boolean {
            // Appends UTF-8 bytes to the end of the file. Any failure returns false and disables
            // writing until createNewFile succeeds again.
            if (!mIsEnableWriteFile) return false
            var outputStream: FileOutputStream? = null
            try {
                outputStream = FileOutputStream(mFile, true)
                outputStream.write(content.toByteArray(Charset.forName("UTF-8")))
                outputStream.flush()
                outputStream.close()
                mIsEnableWriteFile = true
            } catch (e: Throwable) {
                AppCIALog.w1("", e.toString())
                mIsEnableWriteFile = false
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close()
                    } catch (e: IOException) {
                    }
                }
            }
            return mIsEnableWriteFile
        }

        companion object {
            /**
             * Same 30 * 1024 as CACHE_MAX_SIZE, but compared against File.length(), which counts
             * bytes.
             */
            const val FILE_MAX_SIZE = 30 * 1024
        }

        init {
            mFilePath = filePath
            mFile = File(filePath)

            // 构造创建文件
            mIsEnableWriteFile = createNewFile()
        }
    }

    /**
     * Builds the formatter once; if that throws, mDateFormat stays null and assembleLog falls back
     * to Date.toString().
     */
    init {
        var dateFormat: SimpleDateFormat? = null
        try {
            dateFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)
        } catch (e: Throwable) {
            AppCIALog.w1("", "${e.cause}")
        }
        mDateFormat = dateFormat
    }
}
