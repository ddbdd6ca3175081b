/*
 * Callable that sets field a to true on the options object it receives.
 */
package com.renvozo.picchi.business.main.screen

import q0.J_2

class PopUpToInclusive : (J_2) -> Unit {
    override fun invoke(options: J_2) {
        options.a = true
    }
}
