package com.renvozo.picchi.foundation.http

import app.eventbus.CommonHeaders
import com.renvozo.picchi.foundation.initial.initializers.AbTestResolver
import com.renvozo.picchi.foundation.initial.initializers.ApplicationHolder
import io.ktor.client.HttpClient

class NetworkConfig{
    var headersProvider: CommonHeaders? = null
    var envProvider: AbTestResolver? = null
    var sigProvider : ApplicationHolder? = null
    lateinit var client: HttpClient

    /** The shared client that the API objects send their requests with. */
    fun get(): HttpClient = client
}
