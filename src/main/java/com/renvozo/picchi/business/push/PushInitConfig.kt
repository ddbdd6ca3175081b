/*
 * Mutable holder of four nullable strings and two flags that default to false.
 */
package com.renvozo.picchi.business.push

class PushInitConfig {
    var title: String? = null
    var content: String? = null
    var channelId: String? = null
    var targetUrl: String? = null
    var enabled: Boolean = false
    var vibrate: Boolean = false
}
