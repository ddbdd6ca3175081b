package com.renvozo.library.appcia.base.service

/**
 * The CPU monitor (CPUOfficer), registered as CPU_SERVICE.
 */
interface ICPUService {
    fun isOpenCPUMonitor(): Boolean
}
