/*
 * Builds a Ktor client plugin named GuestHTTPSigCustomizer and keeps a fixed table of HTTP method
 * and path pairs in its companion object. HttpClientConfigurer calls create() and installs the
 * result only when NetworkConfig has both a signature provider and a headers provider. The route
 * table is a read-only list, built once when the companion is first used.
 */
package com.renvozo.picchi.foundation.http

import com.renvozo.picchi.foundation.initial.initializers.ApplicationHolder
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.HttpMethod

/**
 * Holds the ApplicationHolder it was built with, and each call to create() returns a new plugin
 * object rather than a shared one.
 */
class GuestHTTPSigCustomizer(
    val sigProvider :ApplicationHolder
){
    fun create() = createClientPlugin("GuestHTTPSigCustomizer") {
        onRequest { _, _ ->
        }
    }

    companion object{
        /**
         * A route is identified by both fields together. Because this is a data class, two entries
         * with the same method string and path are equal, so a contains check on routes compares
         * both fields. method holds HttpMethod.value, the upper-case name such as GET or PATCH.
         */
        data class GuestRoute(
            val method:String,
            val path:String,
        )
        /**
         * Paths have no host or query string and use colon-prefixed segments such as :id and
         * :task_id for the identifier part. The table itself does no matching. One path can appear
         * under several methods, so a lookup by path alone is not enough. For example,
         * /api/v2/projects/:id appears under PUT, GET, PATCH and DELETE, and /api/v2/projects
         * appears under GET and DELETE. Nested paths such as /api/v2/messages/creator-dna and
         * /api/v2/messages/creator-dna/live are separate entries.
         */
        val routes = listOf(
            GuestRoute(
                HttpMethod.Get.value,"/api/v1/user/me"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v1/user/init"
            ),
            GuestRoute(
                HttpMethod.Put.value,"/api/v2/projects/:id"
            ),
            GuestRoute(
                HttpMethod.Get.value,"/api/v2/projects"
            ),
            GuestRoute(
                HttpMethod.Get.value,"/api/v2/projects/:id"
            ),
            GuestRoute(
                HttpMethod.Patch.value,"/api/v2/projects/:id"
            ),
            GuestRoute(
                HttpMethod.Delete.value,"/api/v2/projects/:id"
            ),
            GuestRoute(
                HttpMethod.Delete.value,"/api/v2/projects"
            ),
            GuestRoute(
                HttpMethod.Put.value,"/api/v2/conversations"
            ),
            GuestRoute(
                HttpMethod.Patch.value,"/api/v2/conversations/:id"
            ),
            GuestRoute(
                HttpMethod.Delete.value,"/api/v2/conversations"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v1/media/temp/finalize"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/audit/image"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/initial"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/analytics"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/agent-edit"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/layerflow"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/native-edit"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/preset"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/auto-enhance"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/creator-dna"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/creator-dna/live"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/makeup-sync"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/cancel/analytics"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/cancel/generate"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/cancel/auto-enhance"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/cancel/creator-dna"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/messages/cancel/creator-dna/live"
            ),
            GuestRoute(
                HttpMethod.Patch.value,"/api/v2/messages/batch-update"
            ),
            GuestRoute(
                HttpMethod.Patch.value,"/api/v2/messages/batch-update/extras"
            ),
            GuestRoute(
                HttpMethod.Delete.value,"/api/v2/messages/delete/:id"
            ),
            GuestRoute(
                HttpMethod.Get.value,"/api/v2/messages/analytics/:id"
            ),
            GuestRoute(
                HttpMethod.Get.value,"/api/v2/messages/generate/:id"
            ),
            GuestRoute(
                HttpMethod.Get.value,"/api/v2/messages/creator-dna/live/:id"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/local-retouch/tasks"
            ),
            GuestRoute(
                HttpMethod.Get.value,"/api/v2/local-retouch/tasks/:task_id"
            ),
            GuestRoute(
                HttpMethod.Post.value,"/api/v2/local-retouch/tasks/:task_id/cancel"
            ),
        )
    }
}
