/*
 * Maps a crash type string to a per-type result by handing MTCrashTypes.handleType a TypeCallback,
 * which supplies one answer for each of the seven cases. The public methods differ only in which
 * callback they pass: adapters for fresh reports, adapters for logs left over from an earlier run,
 * adapters for the upload process, or the upload event id. The handlers create a new adapter
 * object on every call, so no adapter state is shared between reports.
 */
package com.renvozo.library.appcia.crash.adapter

import android.os.Parcelable
import com.renvozo.library.appcia.crash.base.IDataProcessAdapter
import com.renvozo.library.appcia.crash.core.MTCrashTypes
import com.renvozo.library.appcia.crash.utils.EVENT_APPCIA_ANR
import com.renvozo.library.appcia.crash.utils.EVENT_APPCIA_CRASH
import com.renvozo.library.appcia.crash.utils.EVENT_APPCIA_ERROR

object MTCrashInfoFactory {

    /**
     * Returns null for an unknown type, so the caller gets no adapter.
     */
    fun createCrashInfoAdapter(crashType: String): IDataProcessAdapter<Map<String, String>>? {
        return MTCrashTypes.handleType(crashType, crashInfoAdapterHandler())
    }

    /**
     * Java and native crashes, both OOM kinds and unknown types all share the crash event id; only
     * ANR and error get their own ids.
     */
    fun getUploadEventId(crashType: String): String {
        return MTCrashTypes.handleType(crashType, uploadEventIdHandler())
    }

    /**
     * Returns null for error and unknown types.
     */
    fun createUnReportCrashInfoAdapter(crashType: String): IDataProcessAdapter<Map<String, String>>? {
        return MTCrashTypes.handleType(crashType, unReportCrashInfoAdapterHandler())
    }

    /**
     * Only the Java OOM branch uses the parcelable; every other branch ignores it, even a non-null
     * one.
     */
    fun createMultiProcessCrashInfoAdapter(crashType: String, parcelable: Parcelable?): IDataProcessAdapter<Map<String, String>>? {
        return MTCrashTypes.handleType(crashType, multiProcessCrashInfoAdapterHandler(parcelable))
    }

    // A type without an adapter (null) is not reported.
    private fun crashInfoAdapterHandler() = object : MTCrashTypes.TypeCallback<IDataProcessAdapter<Map<String, String>>?> {
        override fun onJavaCrash() = MTJavaCrashInfoAdapter()
        override fun onJavaOOM() = MTJavaCrashInfoAdapter()
        override fun onNativeCrash() = MTNativeCrashInfoAdapter()
        override fun onNativeOOM() = MTNativeCrashInfoAdapter()
        override fun onANR() = MTAnrInfoAdapter()
        override fun onError() = MTErrorInfoAdapter()
        override fun onUnknown() = null
    }

    private fun uploadEventIdHandler() = object : MTCrashTypes.TypeCallback<String> {
        override fun onJavaCrash() = EVENT_APPCIA_CRASH
        override fun onJavaOOM() = EVENT_APPCIA_CRASH
        override fun onNativeCrash() = EVENT_APPCIA_CRASH
        override fun onNativeOOM() = EVENT_APPCIA_CRASH
        override fun onANR() = EVENT_APPCIA_ANR
        override fun onError() = EVENT_APPCIA_ERROR
        override fun onUnknown() = EVENT_APPCIA_CRASH
    }

    // Crash logs left from an earlier run: custom errors are never written to a log, so have none.
    private fun unReportCrashInfoAdapterHandler() = object : MTCrashTypes.TypeCallback<IDataProcessAdapter<Map<String, String>>?> {
        override fun onJavaCrash() = MtUnReportJavaCrashAdapter()
        override fun onJavaOOM() = MtUnReportJavaCrashAdapter()
        override fun onNativeCrash() = MtUnReportNativeCrashAdapter()
        override fun onNativeOOM() = MtUnReportNativeCrashAdapter()
        override fun onANR() = MtUnReportAnrInfoAdapter()
        override fun onError() = null
        override fun onUnknown() = null
    }

    // In the upload process a Java OOM carries the crashed process' state (parcelable).
    private fun multiProcessCrashInfoAdapterHandler(parcelable: Parcelable?) = object : MTCrashTypes.TypeCallback<IDataProcessAdapter<Map<String, String>>?> {
        override fun onJavaCrash() = MTJavaCrashInfoAdapter()
        override fun onJavaOOM() = MTMultiProcessJavaOOMInfoAdapter(parcelable)
        override fun onNativeCrash() = MTNativeCrashInfoAdapter()
        override fun onNativeOOM() = MTNativeCrashInfoAdapter()
        override fun onANR() = MTAnrInfoAdapter()
        override fun onError() = MTErrorInfoAdapter()
        override fun onUnknown() = null
    }
}
