/*
 * Holds a call, a base URL and a token item; the first two can only be set within this module.
 */
package com.renvozo.library.mtaigc.http

import com.renvozo.library.mtaigc.token.TokenItem
import okhttp3.Call

class RequestParams {
    var endpoint: Call? = null
        internal set
    var baseUrl: String? = null
        internal set
    var tokenItem: TokenItem? = null
}
