package com.renvozo.library.appcia.director

import android.app.Application
import android.content.Context
import com.renvozo.library.appcia.AppCIABuilder
import com.renvozo.library.appcia.AppCIAPreBuilder
import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.collect.MtDumpStack
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import com.renvozo.library.appcia.kit.MtMightyService
import com.renvozo.library.appcia.base.report.Secretary
import com.renvozo.library.appcia.base.utils.BasicConfig
import com.renvozo.library.appcia.control.MTCloudControl
import com.renvozo.library.appcia.crash.MTCrashInternal
import com.renvozo.library.appcia.upload.ApmUploader
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The setup that every process shares: crash monitoring (early in preInit, fully in init), the
 * uploader's identity (uid, channel, gid) and the monitors' Secretary. Each monitor has its own
 * step, which Director (main process) and SubDirector (other processes) fill in.
 */
abstract class BaseDirector : IDirector {
    @Volatile
    private var inited = false
    protected val secretary = Secretary()
    private var apmUploader: ApmUploader? = null

    /** Read by the slow-method trace: the extra thread it samples and its custom report params. */
    @Volatile
    var extendThreadId = -1L
        private set
    val slowMethodCustomParams: MutableMap<String, String> = ConcurrentHashMap()

    override fun isInit(): Boolean = inited

    override fun preInit(context: Context, builder: AppCIAPreBuilder) {
        MTCrashInternal.preInit(context, builder.crashInitConfig)
    }

    override fun init(application: Application, builder: AppCIABuilder) {
        BasicConfig.application = application
        BasicConfig.debug = builder.debug
        BasicConfig.gid = builder.gid
        MTActivityMonitor.initialize(application)
        apmUploader = ApmUploader(application, builder.debug, builder.channel, builder.gid, builder.uid)
        MTCrashInternal.init(builder.crashInitConfig)
        if (builder.isEnableCustomDumpStack) {
            MtDumpStack.enableCustomDumpStack(true)
            MtCIAServiceManager.registerService(MtCIAServiceManager.MIGHTY_KIT_SERVICE, MtMightyService)
            MtMightyService.init()
        }
        initAppLaunch(application, builder)
        initSlowMethod(application, builder)
        initCPUService(application, builder)
        initMemoryMonitor(application, builder)
        initDiskSpace(application, builder)
        initIOService(application, builder)
        initPageService(application, builder)
        secretary.initAll(application, MTCloudControl.controlState)
        inited = true
    }

    abstract fun initAppLaunch(application: Application, builder: AppCIABuilder)

    abstract fun initSlowMethod(application: Application, builder: AppCIABuilder)

    abstract fun initCPUService(application: Application, builder: AppCIABuilder)

    abstract fun initMemoryMonitor(application: Application, builder: AppCIABuilder)

    abstract fun refreshDiskSpace()

    abstract fun initDiskSpace(application: Application, builder: AppCIABuilder)

    abstract fun initIOService(application: Application, builder: AppCIABuilder)

    abstract fun initPageService(application: Application, builder: AppCIABuilder)

    override fun setUid(uid: String?) {
        apmUploader?.setUid(uid)
    }

    override fun setChannel(channel: String?) {
        apmUploader?.setChannel(channel)
    }

    override fun setGid(gid: String?) {
        BasicConfig.gid = gid
        apmUploader?.setGid(gid)
    }

    override fun setExtendThreadId(threadId: Long) {
        extendThreadId = threadId
    }

    override fun appendCustomParams(key: String, value: String) {
        slowMethodCustomParams[key] = value
    }

    override fun getCurrentReports(): Map<String, JSONObject> = secretary.getCurrentReports()
}
