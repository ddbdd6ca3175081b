package com.renvozo.library.analytics.base.db

import android.content.Context
import android.os.Bundle

/** Answers one MTBProvider.call() method for other processes (registered with TBPSManager.register). */
interface IContentProviderPlugin {
    fun call(context: Context?, method: String, arg: String?, extras: Bundle?): Bundle?
}
