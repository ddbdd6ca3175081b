/*
 * Mutable settings for the CPU monitor: each property starts at its companion default, and the
 * setters return the same instance so values can be set in one chain, such as
 * setCpuSw(true).setCpuTopThread(5).
 */
package com.renvozo.library.appcia.cpu

class CPUInitConfig {

    var cpuSw: Boolean = INIT_CPU_SWITCH
    var cpuUsedThread:Int=INIT_CPU_USED_THREAD
    var cpuUsedProcess:Int=INIT_CPU_USED_PROCESS
    var cpuTopThread:Int=INIT_CPU_TOP_THREAD
    var cpuStackSw:Int=INIT_CPU_STACK_SW
    var cpuSampThreshold:Int=INIT_CPU_SAMP_THRESHOLD

    fun setCpuSw(cpuSw:Boolean)=this.also {
        this.cpuSw=cpuSw
    }

    fun setCpuUsedThread(cpuUsedThread:Int)=this.also {
        this.cpuUsedThread=cpuUsedThread
    }
    fun setCpuUsedProcess(cpuUsedProcess:Int)=this.also {
        this.cpuUsedProcess=cpuUsedProcess
    }

    fun setCpuTopThread(cpuTopThread:Int)=this.also{
        this.cpuTopThread=cpuTopThread
    }

    fun setCpuStackSw(cpuStackSw:Int)=this.also{
        this.cpuStackSw=cpuStackSw
    }

    fun setCpuSampThreshold(cpuSampThreshold:Int)=this.also{
        this.cpuSampThreshold=cpuSampThreshold
    }

    /**
     * Defaults used here and by CPUOfficer when the control state yields null; the sampling
     * threshold of 100 is read as a percent there, so by default every init is sampled.
     */
    companion object{
        const val INIT_CPU_SWITCH=false
        const val INIT_CPU_USED_THREAD=50
        const val INIT_CPU_USED_PROCESS=150
        const val INIT_CPU_TOP_THREAD=10
        const val INIT_CPU_STACK_SW=0
        const val INIT_CPU_SAMP_THRESHOLD=100
    }

}
