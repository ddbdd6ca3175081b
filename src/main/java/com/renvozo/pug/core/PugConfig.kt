/*
 * Collects the settings of a logging library through a chained Builder and turns them into a
 * PugConfig. Each Builder setter stores one value, and all of them except logDirConfig return the
 * builder so calls can be chained. build() rejects a missing application, then the PugConfig init
 * block copies every builder field. While copying, it keeps the default tag when the builder's tag
 * is empty and puts a placeholder in place of a missing process name. Log directory paths come
 * from an IValidLogDir strategy, which receives the application and the optional logDir.
 */
package com.renvozo.pug.core

import android.app.Application
import com.renvozo.pug.helper.DefaultLogDir
import com.renvozo.pug.helper.IValidLogDir
import com.renvozo.pug.internal.DefaultStorageData
import com.renvozo.pug.internal.IPugStorageData
import com.renvozo.pug.monitor.PugSessionDelegate
import com.renvozo.pug.upload.ApmGetter
import com.renvozo.pug.upload.UploadEventListener

/**
 * The constructor is private, so Builder.build() is the only way to create an instance, and the
 * null-application check always runs first. Most properties have private setters; gid, the three
 * debug levels and closeTagList stay writable after construction.
 */
class PugConfig private constructor(builder: Builder) {

    var application: Application? = null
        private set

    var gid: String? = null

    var apmTag: String = "xiuxiu-log"
        private set

    var cipherKey: String? = null
        private set

    var logcatDebugLevel: Int = 0
        get
        set(value) {
            field = value
            PugLogcat.setDebugLevel(value)
        }

    var recordDebugLevel: Int = 0

    var lifecycleOutPutLevel: Int = 0

    var apmGetter: ApmGetter? = null
        private set

    var storageData: IPugStorageData = DefaultStorageData()
        private set

    var pugSessionImpl: PugSessionDelegate? = null
        private set

    /**
     * Kept private with no getter; it can only be chosen before build() through
     * Builder.logDirConfig, and the default is DefaultLogDir.
     */
    private var validLogDir: IValidLogDir = DefaultLogDir()
    var logDir: String? = null
        private set

    var buildNumber: String? = null
        private set

    var isDebug: Boolean = false
        private set

    var customHeadParams: Map<String, String>? = null
        private set

    var closeTagList: List<String>? = null

    var uploadEventListener: UploadEventListener? = null
        private set

    var checkLength: Int = 0
        private set

    var threshold: Int = 0
        private set

    var currentProcessName: String? = null
        private set

    init {
        application = builder.application
        gid = builder.gid
        logDir = builder.logDir
        logcatDebugLevel = builder.logcatDebugLevel
        recordDebugLevel = builder.recordDebugLevel
        lifecycleOutPutLevel = builder.lifecycleOutPutLevel
        cipherKey = builder.cipherKey
        apmGetter = builder.apmGetter
        storageData = builder.storageData
        pugSessionImpl = builder.pugSessionImpl
        validLogDir = builder.validLogDir
        buildNumber = builder.buildNumber
        isDebug = builder.isDebug
        customHeadParams = builder.customHeadParams
        closeTagList = builder.closeTagList
        uploadEventListener = builder.uploadEventListener
        checkLength = builder.checkLength
        threshold = builder.threshold

        // The builder starts with the same default tag, so this only matters when apmTag("") was
        // called explicitly; an empty tag is ignored and "xiuxiu-log" stays.
        if (builder.apmTag.isNotEmpty()) {
            apmTag = builder.apmTag
        }

        // Both null, from currentProcessName never being called or called with null, and "" fall
        // back to the placeholder, so this property is non-null after init.
        currentProcessName = if (builder.currentProcessName.isNullOrEmpty()) {
            "Undefined_Pug_Current_Process_Name"
        } else {
            builder.currentProcessName
        }
    }

    /**
     * The application!! cannot fail on a built config, because build() rejects a null application
     * and the setter is private.
     */
    val defaultLogDir: String
        get() = validLogDir.getDefaultLogDir(application!!, logDir)

    /**
     * Asks the strategy for the directory to use, given the application and the optional logDir.
     * How a null logDir is handled is left to the IValidLogDir implementation.
     */
    fun getValidLogDir(): String {
        return validLogDir.getValidLogDir(application!!, logDir)
    }

    /**
     * Lists only a subset of the settings; storageData, buildNumber, isDebug, customHeadParams,
     * closeTagList, uploadEventListener and the high-frequency values are left out.
     */
    override fun toString(): String {

        return "PugConfig: {" +
                " application: " + application +
                ", apmTag: " + apmTag +
                ", gid: " + gid +
                ", logDir:" + logDir +
                ", cipherKey:" + cipherKey +
                ", logcatDebugLevel: " + logcatDebugLevel +
                ", recordDebugLevel: " + recordDebugLevel +
                ", lifecycleOutPutLevel: " + lifecycleOutPutLevel +
                ", currentProcessName: " + currentProcessName +
                ", apmGetter: " + apmGetter +
                ", pugSessionImpl: " + pugSessionImpl +
                " }"
    }

    /**
     * A null application is accepted here and only rejected later by build(), so a builder can be
     * filled in before the failure shows up.
     */
    class Builder(application: Application?) {
        var application: Application? = null
            private set
        var apmTag = "xiuxiu-log"
            private set
        var gid: String? = null
            private set
        var logDir: String? = null
            private set
        var logcatDebugLevel: Int = 0
            private set
        var recordDebugLevel: Int = 0
            private set

        var lifecycleOutPutLevel: Int = 0
            private set

        var cipherKey: String? = null
            private set
        var apmGetter: ApmGetter? = null
            private set
        var pugSessionImpl: PugSessionDelegate? = null
            private set
        var storageData: IPugStorageData = DefaultStorageData()
            private set
        /**
         * Unlike the other builder fields, this setter is public, so it can be assigned directly
         * as well as through logDirConfig.
         */
        var validLogDir: IValidLogDir = DefaultLogDir()

        var buildNumber: String? = null
            private set

        var isDebug = false
            private set

        var closeTagList: List<String>? = null
            private set

        var customHeadParams: Map<String, String>? = null
            private set

        var currentProcessName: String? = null
            private set

        var uploadEventListener: UploadEventListener? = null
            private set

        var checkLength = 0
            private set

        var threshold = 0
            private set

        init {
            this.application = application
        }

        fun addUploadEventListener(listener: UploadEventListener): Builder {
            uploadEventListener = listener
            return this
        }

        fun apmGetter(apmGetter: ApmGetter?): Builder {
            this.apmGetter = apmGetter
            return this
        }

        fun apmTag(apmTag: String): Builder {
            this.apmTag = apmTag
            return this
        }

        /**
         * Throws IllegalArgumentException rather than returning null, so callers get a PugConfig
         * whose application is guaranteed to be set.
         */
        fun build(): PugConfig {
            if (application == null) {
                throw IllegalArgumentException("application == null")
            }
            return PugConfig(this)
        }

        /**
         * The two values are set together. Their defaults are 0 and 0 when this method is never
         * called.
         */
        fun checkHighFrequency(checkLength: Int, threshold: Int): Builder {
            this.checkLength = checkLength
            this.threshold = threshold
            return this
        }

        fun cipherKey(cipherKey: String?): Builder {
            this.cipherKey = cipherKey
            return this
        }

        fun currentProcessName(processName: String?): Builder {
            // Every colon becomes a dash, so "com.app:remote" is stored as "com.app-remote". A
            // null name stays null here and is turned into the placeholder by the PugConfig init
            // block.
            this.currentProcessName = processName?.replace(":", "-")
            return this
        }

        fun gid(gid: String?): Builder {
            this.gid = gid
            return this
        }

        fun logcatDebugLevel(level: Int): Builder{
            this.logcatDebugLevel = level
            return this
        }

        fun recordDebugLevel(level: Int): Builder {
            this.recordDebugLevel = level
            return this
        }

        fun lifecycleOutPutLevel(level: Int): Builder {
            this.lifecycleOutPutLevel = level
            return this
        }

        fun logDir(logDir: String?): Builder {
            this.logDir = logDir
            return this
        }

        /**
         * Returns Unit instead of the builder, so it ends a call chain and must be called as a
         * separate statement.
         */
        fun logDirConfig(iValidLogDir: IValidLogDir) {
            this.validLogDir = iValidLogDir
        }

        fun pugSessionImpl(pugSessionImpl: PugSessionDelegate?): Builder {
            this.pugSessionImpl = pugSessionImpl
            return this
        }

        fun storageData(storageData: IPugStorageData): Builder {
            this.storageData = storageData
            return this
        }

        fun setBuildNumber(buildNumber: String): Builder {
            this.buildNumber = buildNumber
            return this
        }

        fun isDebug(isDebug: Boolean): Builder {
            this.isDebug = isDebug
            return this
        }

        fun setCloseTagList(tagList: List<String>?): Builder {
            this.closeTagList = tagList
            return this
        }

        fun setCustomHeadParams(paramsMap: Map<String, String>): Builder {
            this.customHeadParams = paramsMap
            return this
        }
    }

    /**
     * The init block already replaces a null or empty name with the same placeholder, so this
     * returns either the builder's name with colons turned into dashes or the placeholder.
     */
    fun getProcessName(): String {
        return currentProcessName ?: "Undefined_Pug_Current_Process_Name"
    }
}
