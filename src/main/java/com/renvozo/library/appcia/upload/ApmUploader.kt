/*
 * Lazily builds one ApmClient per uploader, installs it as ApmSdk.instance and copies the stored
 * debug, channel, gid and uid into its config. The setters update the stored values and, once a
 * client exists, its config as well, so values set before or after get() both take effect.
 */
package com.renvozo.library.appcia.upload

import apm.ApmClient
import apm.ApmSdk
import android.app.Application

class ApmUploader(
    private val application: Application,
    private var debug: Boolean,
    private var channel: String?,
    private var gid: String?,
    private var uid: String?
) {

    private var singletonApm: ApmClient? = null

    public fun get(): ApmSdk {
        var apmSdk = singletonApm
        if (apmSdk != null) {
            return apmSdk
        }
        val builder = ApmSdk.Builder(application)
        apmSdk = ApmClient(builder.application, builder)
        ApmSdk.instance = apmSdk
        apmSdk.config.debug = debug
        apmSdk.config.channel = channel
        apmSdk.config.gnum = gid
        apmSdk.config.uid = uid
        singletonApm = apmSdk
        return apmSdk
    }

    public fun setChannel(channel: String?) {
        this.channel = channel
        singletonApm?.config?.channel = channel
    }

    public fun setGid(gid: String?) {
        this.gid = gid
        singletonApm?.config?.gnum = gid
    }

    public fun setUid(uid: String?) {
        this.uid = uid
        singletonApm?.config?.uid = uid
    }
}
