package com.renvozo.library.mtaigc.http

import com.renvozo.library.mtaigc.token.TokenItem
import httpcall.HttpCall

class RequestParams {
    var endpoint: HttpCall? = null
        internal set
    var baseUrl: String? = null
        internal set
    var tokenItem: TokenItem? = null
}
