package com.renvozo.library.appcia.director

import android.app.Application
import com.renvozo.library.appcia.AppCIABuilder
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import com.renvozo.library.appcia.control.MTCloudControl
import com.renvozo.library.appcia.cpu.CPUOfficer
import com.renvozo.library.appcia.diskspace.DiskSpaceOfficerV2
import com.renvozo.library.appcia.launch.AppLaunchRecordOfficer
import com.renvozo.library.appcia.memory.MtMemoryOfficer
import com.renvozo.library.appcia.page.PageOfficer
import com.renvozo.library.appcia.trace.ext.MtSlowMethodService

/**
 * The main process' director: every monitor that the builder switches on is set up, handed to the
 * Secretary and registered under its service name.
 */
class Director : BaseDirector() {
    override fun initAppLaunch(application: Application, builder: AppCIABuilder) {
        if (builder.enableLaunchMonitor) {
            secretary.register(AppLaunchRecordOfficer(builder, builder.appLaunchRecorder, secretary))
        }
    }

    override fun initSlowMethod(application: Application, builder: AppCIABuilder) {
        MtCIAServiceManager.registerService(MtCIAServiceManager.SLOW_METHOD_SERVICE, MtSlowMethodService())
    }

    override fun initCPUService(application: Application, builder: AppCIABuilder) {
        val officer = CPUOfficer(builder.cpuInitConfig)
        secretary.register(officer)
        MtCIAServiceManager.registerService(MtCIAServiceManager.CPU_SERVICE, officer)
    }

    override fun initMemoryMonitor(application: Application, builder: AppCIABuilder) {
        secretary.register(MtMemoryOfficer(builder.memoryInitConfigBuilder))
    }

    override fun refreshDiskSpace() {
        MtCIAServiceManager.getDiskSpaceServiceV2()?.callDiskSpaceIdleHandlerCollect(MTCloudControl.controlState)
    }

    override fun initDiskSpace(application: Application, builder: AppCIABuilder) {
        if (builder.enableDiskSpaceMonitor) {
            val officer = DiskSpaceOfficerV2(application, builder, builder.dskAptSw, builder.dskAptNum,
                builder.dskAptTh, builder.dskAptCa, builder.diskSpaceInterval)
            secretary.register(officer)
            MtCIAServiceManager.registerService(MtCIAServiceManager.DISK_SPACE_SERVICE_V2, officer)
        }
    }

    // The IO officer (IOOfficer, on the new io/IOCollector) is not started yet: it lands in a later
    // cycle, so the IO service stays unregistered.
    override fun initIOService(application: Application, builder: AppCIABuilder) {
    }

    override fun initPageService(application: Application, builder: AppCIABuilder) {
        val officer = PageOfficer(builder.pageInitConfig)
        secretary.register(officer)
        MtCIAServiceManager.registerService(MtCIAServiceManager.PAGE_SERVICE, officer)
    }
}
