/*
 * Lists the places in the app that can trigger a login, each carrying the string sent as the event
 * value for that trigger.
 */
package com.renvozo.picchi.foundation.service.model

enum class AppLoginTrigger(val eventValue: String) {
    NO_ATTEMPTS("no_attempts"),
    HOME_PAGE_PRESET("homepage_preset"),
    HOME_PAGE_AGENT("homepage_agent"),
    HOME_PAGE_FREE_COMMEND("homepage_free_commend"),
    HOME_PAGE_LORA("homepage_lora"),
    SETTING_PAGE_LORA("settingpage_lora"),
    HOME_PAGE_CREATOR_DNA("homepage_creator_dna"),
    HOME_PAGE_MAKEUP("homepage_makeup"),
    SIDEBAR_TOP("siderbar_top"),
    SIDEBAR_LOGIN("siderbar_login"),
    SETTING("setting"),
    H5("H5"),
    SAVE("save")
}
