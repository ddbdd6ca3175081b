/*
 * Forwards each received message to PicchiLogger at info level, tagged HomeResourceManager.
 */
package com.renvozo.picchi.business.main.home

import com.renvozo.picchi.basic.PicchiLogger

class HomeResourceLogCallback : (String) -> Unit {

    override fun invoke(message: String) {
        PicchiLogger.info("HomeResourceManager", message)
    }
}
