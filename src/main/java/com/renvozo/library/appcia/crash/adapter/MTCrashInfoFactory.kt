package com.renvozo.library.appcia.crash.adapter

import android.os.Parcelable
import com.renvozo.library.appcia.crash.base.IDataProcessAdapter
import com.renvozo.library.appcia.crash.core.MTCrashTypes

/**
 * Each method passes crashType to MTCrashTypes.handleType with its own handler, so which type maps
 * to which adapter or event id is decided by that dispatch.
 */
object MTCrashInfoFactory {

    fun createCrashInfoAdapter(crashType: String): IDataProcessAdapter<Map<String, String>> {
        return MTCrashTypes.handleType(crashType, crashInfoAdapterHandler())
    }

    fun getUploadEventId(crashType: String): String {
        return MTCrashTypes.handleType(crashType, uploadEventIdHandler())
    }

    fun createUnReportCrashInfoAdapter(crashType: String): IDataProcessAdapter<Map<String, String>> {
        return MTCrashTypes.handleType(crashType, unReportCrashInfoAdapterHandler())
    }

    fun createMultiProcessCrashInfoAdapter(crashType: String, parcelable: Parcelable?): IDataProcessAdapter<Map<String, String>> {
        return MTCrashTypes.handleType(crashType, multiProcessCrashInfoAdapterHandler(parcelable))
    }

}
