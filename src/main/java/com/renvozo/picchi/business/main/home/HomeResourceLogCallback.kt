package com.renvozo.picchi.business.main.home

import com.renvozo.picchi.basic.AppLogger

class HomeResourceLogCallback : (String) -> Unit {

    override fun invoke(message: String) {
        AppLogger.info("HomeResourceManager", message)
    }
}
