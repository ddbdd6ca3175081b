/*
 * Holds a same-person threshold and a multi-portrait check switch, both defaulted.
 */
package com.renvozo.picchi.foundation.http.helper

data class PortraitDistinguishConfig(
    val samePersonThreshold: Double = 0.3,//同一个人像的人的阈值
    val distinguishPortraitsEnable: Boolean = true,//是否需要多人像判断，默认开启
)
