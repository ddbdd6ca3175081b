/*
 * Sends analytics events through MTTrackEventHelper. trackEvent builds its parameters by
 * reflection from any object and adds the app build number. trackPeakMemEvent sends four fields of
 * an MtMemoryBean under the fixed id "appcia_mem_peak_info".
 */
package com.renvozo.library.appcia.memory.utils

import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.appcia.base.utils.BasicConfig
import com.renvozo.library.appcia.base.utils.BuildInfoUtils
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper
import com.renvozo.library.appcia.memory.bean.MtMemoryBean
import java.util.LinkedList

internal object MtUploadUtil {

    fun trackEvent(eventId: String, value: Any? = null) {
        val params: MutableList<EventParam.Param?> = LinkedList()
        if (null != value) {
            // declaredFields gives only the fields declared on the object's own runtime class, not
            // inherited ones; GsonHelper turns each value into a string, and a null result becomes
            // "".
            for (field in value.javaClass.declaredFields) {
                // Private fields, such as Kotlin backing fields, cannot be read with field[value]
                // until this is set.
                field.isAccessible = true
                params.add(
                    EventParam.Param(
                        field.name,
                        GsonHelper.toString(field[value]).orEmpty()
                    )
                )
            }
        }
        // Added after any reflected fields, so an event sent with a null value still carries this
        // one parameter.
        params.add(
            EventParam.Param(
                "project_build",
                BuildInfoUtils.getBuildNumber(BasicConfig.application)
            )
        )
        MTTrackEventHelper.trackEvent(2, 1, eventId, 103, *params.filterNotNull().toTypedArray())
    }

    fun trackPeakMemEvent(mtMemoryBean: MtMemoryBean) {
        val params: MutableList<EventParam.Param?> = LinkedList()
        params.add(EventParam.Param("launch_time", GsonHelper.toString(mtMemoryBean.launch_time)))
        params.add(EventParam.Param("cia_sdk_version", GsonHelper.toString(mtMemoryBean.cia_sdk_version)))
        params.add(EventParam.Param("memory_total", GsonHelper.toString(mtMemoryBean.memory_total)))
        // The key is "mem_info", although the bean field is memory_info.
        params.add(EventParam.Param("mem_info", GsonHelper.toString(mtMemoryBean.memory_info)))
        MTTrackEventHelper.trackEvent(2, 1, "appcia_mem_peak_info", 103, *params.filterNotNull().toTypedArray())
    }
}
