/*
 * Appends client_id and client_language query parameters to the first of two URL builders and
 * leaves the second untouched.
 */
package com.renvozo.picchi.foundation.http

import io.ktor.http.URLBuilder

class ClientParamsAppender(
    val clientId: String,
    val clientLanguage:String
): (URLBuilder,URLBuilder)->Unit{
    override fun invoke(p1: URLBuilder, p2: URLBuilder) {
        p1.parameters.append("client_id",clientId)
        p1.parameters.append("client_language",clientLanguage)
    }
}
