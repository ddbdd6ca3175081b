/*
 * Holds one process-wide MainEventViewModel reference, which stays null until some caller assigns
 * it.
 */
package com.renvozo.picchi.foundation.service.web.jsbridge

import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel

/**
 * 持有共享的 MainEventViewModel 实例。
 */
object MainEventViewModelHolder {
    @JvmField
    @Volatile
    var mainEventViewModel: MainEventViewModel? = null
}
