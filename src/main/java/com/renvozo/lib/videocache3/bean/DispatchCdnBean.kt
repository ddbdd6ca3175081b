/*
 * Kept data holder for dispatch settings: Int enable flags, nullable host maps and an option
 * value, all defaulting to 0 or null.
 */
package com.renvozo.lib.videocache3.bean

import androidx.annotation.Keep

@Keep
data class DispatchCdnBean(
    val baishan_pcdn_enable: Int = 0,
    val baishan_pcdn_hosts: Map<String, Boolean>? = null,
    //key为主域名，value为备域名[]
    val cdn_backup_hosts: Map<String, List<String>>? = null,
    val log_collect_enable: Int = 0,
    val option: Long = 0L
)
