package com.renvozo.library.appcia.crash.base

import android.content.Context
import xcrash.ICrashCallback
import xcrash.XCrash

/**
 * Starts xCrash with the parameters MTCrashInternal built; an app may set its own
 * (AppCIAPreBuilder.setXCrashInitializer), DefaultXCrashInitializer otherwise.
 */
interface IXCrashInitializer {
    fun init(context: Context, defaultParams: XCrash.InitParameters, callback: ICrashCallback)
}
