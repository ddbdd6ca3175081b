package com.renvozo.picchi.foundation.http.new_.function

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiSharedEnv

// Builds the URLs of the message endpoints. Each URL takes its host from the current environment.
object MessageApi {

    /**
     * Picchi.sharedEnv is read on every call, not cached, so a URL built after the environment
     * changes points at the new host.
     */
    @JvmStatic
    fun analyticsEventUrl(eventName: String?): String {
        // This when has no else branch, so adding a PicchiSharedEnv value breaks compilation here
        // and in every method below until a host is added for it.
        val baseUrl = when (Picchi.sharedEnv) {
            // DEBUG and TEST share one host, and it is the only one reached over plain http.
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        // A null eventName is interpolated as the text "null", so the path ends in
        // "/analytics/null". The value is inserted without URL encoding, so a "/" or "?" in it
        // changes the path or starts a query. An empty value leaves a trailing slash.
        return "$baseUrl/api/v2/messages/analytics/$eventName"
    }


    /**
     * This URL is creatorDnaLiveUrl() plus "/" and the message id. Unlike the other id parameters,
     * messageId is non-null, so a Java caller passing null fails at the call instead of building a
     * path.
     */
    @JvmStatic
    fun creatorDnaLiveDetailUrl(messageId: String): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/creator-dna/live/$messageId"
    }

    @JvmStatic
    fun loraInferItemUrl(itemId: String?): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        // A null itemId yields ".../lora-infer/null". With an id, the result is loraInferUrl()
        // plus "/" and that id.
        return "$baseUrl/api/v2/messages/lora-infer/$itemId"
    }

    @JvmStatic
    fun settleDeferredDebtUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/deferred-debt/settle"
    }

    @JvmStatic
    fun batchUpdateExtrasUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        // This URL is batchUpdateUrl() with "/extras" appended.
        return "$baseUrl/api/v2/messages/batch-update/extras"
    }

    @JvmStatic
    fun batchUpdateUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/batch-update"
    }

    @JvmStatic
    fun cancelCreatorDnaLiveUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        // Here "cancel" comes before "creator-dna/live". This URL is not creatorDnaLiveUrl() with
        // a suffix.
        return "$baseUrl/api/v2/messages/cancel/creator-dna/live"
    }

    @JvmStatic
    fun agentEditUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/agent-edit"
    }

    @JvmStatic
    fun analyticsUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        // analyticsEventUrl builds on this path, adding a final segment for the event name.
        return "$baseUrl/api/v2/messages/analytics"
    }

    @JvmStatic
    fun autoEnhanceUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/auto-enhance"
    }

    @JvmStatic
    fun creatorDnaLiveUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/creator-dna/live"
    }

    @JvmStatic
    fun creatorDnaUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/creator-dna"
    }

    @JvmStatic
    fun initialUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/initial"
    }

    @JvmStatic
    fun layerflowUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/layerflow"
    }

    @JvmStatic
    fun loraInferUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/lora-infer"
    }

    @JvmStatic
    fun makeupSyncUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/makeup-sync"
    }

    @JvmStatic
    fun aldeDexUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/native-edit"
    }

    @JvmStatic
    fun presetUrl(): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/preset"
    }

    @JvmStatic
    fun generateUrl(taskId: String?): String {
        val baseUrl = when (Picchi.sharedEnv) {
            PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://appapi-pre.example"
            PicchiSharedEnv.STAGING -> "https://appapi-beta.example"
            PicchiSharedEnv.PRODUCTION -> "https://appapi.example"
        }
        return "$baseUrl/api/v2/messages/generate/$taskId"
    }
}
