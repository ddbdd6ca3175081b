/*
 * Implements the BaseDirector hooks with empty bodies, so launch, CPU, memory, disk, IO and page
 * setup and refreshDiskSpace do nothing here; initSlowMethod is the one exception.
 */
package com.renvozo.library.appcia.director

import android.app.Application
import com.renvozo.library.appcia.AppCIABuilder
import com.renvozo.library.appcia.trace.AnrTrace

class SubDirector : BaseDirector() {
    override fun initAppLaunch(application: Application, builder: AppCIABuilder) {
    }

    override fun initSlowMethod(application: Application, builder: AppCIABuilder) {
        // This is the only setup this director performs: AnrTrace is told it is not running in the
        // main process.
        AnrTrace.setIsMainProcess(false)
    }

    override fun initCPUService(application: Application, builder: AppCIABuilder) {
    }

    override fun initMemoryMonitor(application: Application, builder: AppCIABuilder) {
    }

    override fun refreshDiskSpace() {
    }

    override fun initDiskSpace(application: Application, builder: AppCIABuilder) {
    }

    override fun initIOService(application: Application, builder: AppCIABuilder) {
    }

    override fun initPageService(application: Application, builder: AppCIABuilder) {
    }

}
