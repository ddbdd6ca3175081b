package com.renvozo.library.analytics.sdk.observer.param

/** Parameters of an analytics event, as handed to Teemo.trackEvent. */
class EventParam {

    /** One key/value pair of an event. */
    data class Param(val key: String?, val value: String?)
}
