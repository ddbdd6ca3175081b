/*
 * Kind 0 clears the view model's isRestoring flag, and kind 1 calls the source callback with the
 * default album entry. Any other kind reads the parser's uriString and lets
 * DeepLinkParser.parseFragment fill an attachment list and a message builder, returning them as a
 * pair.
 */
package com.renvozo.picchi.business.solratro.views.history

import android.net.Uri
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import com.renvozo.picchi.businessv2.album.AlbumConstants
import deeplink.DeepLinkParser

class HistoryUriLambda(
    val source: Any,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (source as OperationHistoryViewModel).isRestoring.value = false
            Unit
        }
        1 -> {
            (source as Function1<Any, Any>).invoke(AlbumConstants.DEFAULT_ENTRY)
            Unit
        }
        else -> (source as DeepLinkParser).uriString?.let { uriString ->
            val uri = Uri.parse(uriString)
            // A null uriString or a URI without a fragment yields null instead of a pair.
            if (uri.fragment != null) {
                val attachments = mutableListOf<String>()
                val message = StringBuilder()
                DeepLinkParser.parseFragment(
                    Uri.parse(uriString).fragment!!,
                    attachments,
                    message,
                )
                attachments to message.toString()
            } else {
                null
            }
        }
    }
}
