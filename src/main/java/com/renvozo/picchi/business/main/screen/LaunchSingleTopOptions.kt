/*
 * Callable that sets flag b to true on the options object passed to it.
 */
package com.renvozo.picchi.business.main.screen

import androidx.navigation.j_2

class LaunchSingleTopOptions : (j_2) -> Unit {
    override fun invoke(options: j_2) {
        options.b = true
    }
}
