package com.renvozo.library.talnenix.core.net

import okhttp3.Response

/**
 * The subscription server answered with an HTTP status other than 200.
 */
class MTSubscriptionServerException(val code: Int, val response: Response) :
    Exception("subscription server answered $code: $response")
