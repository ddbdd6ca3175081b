/*
 * Wraps a callback as a function object that passes each URI list through unchanged.
 */
package com.renvozo.picchi.business.lora.view.dialog

import android.net.Uri

class UriListForwarder(private val callback: (List<Uri>) -> Unit) : (List<Uri>) -> Unit {
    override fun invoke(uris: List<Uri>) {
        callback(uris)
    }
}
