/*
 * Dispatches on mode: 0 returns the negated Int argument, 1 calls the given string callback with
 * "picture_asset", and any other value stores the Boolean argument in SettingsRepo.prefs2.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.picchi.business.settings.SettingsRepo

class HomeMiscLambda(val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        if (mode != 0) {
            if (mode != 1) {
                SettingsRepo.prefs2.putBoolean("debugDefaultPassFace", p1 as Boolean)
                return Unit
            }
            (p1 as (String) -> Unit)("picture_asset")
            return Unit
        }
        return -(p1 as Int)
    }
}
