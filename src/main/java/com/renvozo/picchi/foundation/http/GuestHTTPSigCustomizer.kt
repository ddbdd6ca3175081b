package com.renvozo.picchi.foundation.http

import com.renvozo.picchi.foundation.initial.initializers.ApplicationHolder
import io.ktor.client.plugins.api.createClientPlugin
import network.ContentTypes

class GuestHTTPSigCustomizer(
    val sigProvider :ApplicationHolder
){
    fun create() = createClientPlugin("GuestHTTPSigCustomizer") {
        onRequest { _, _ ->
        }
    }

    companion object{
        data class GuestRoute(
            val method:String,
            val path:String,
        )
        val routes = listOf(
            GuestRoute(
                ContentTypes.GET.value,"/api/v1/user/me"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v1/user/init"
            ),
            GuestRoute(
                ContentTypes.PUT.value,"/api/v2/projects/:id"
            ),
            GuestRoute(
                ContentTypes.GET.value,"/api/v2/projects"
            ),
            GuestRoute(
                ContentTypes.GET.value,"/api/v2/projects/:id"
            ),
            GuestRoute(
                ContentTypes.PATCH.value,"/api/v2/projects/:id"
            ),
            GuestRoute(
                ContentTypes.DELETE.value,"/api/v2/projects/:id"
            ),
            GuestRoute(
                ContentTypes.DELETE.value,"/api/v2/projects"
            ),
            GuestRoute(
                ContentTypes.PUT.value,"/api/v2/conversations"
            ),
            GuestRoute(
                ContentTypes.PATCH.value,"/api/v2/conversations/:id"
            ),
            GuestRoute(
                ContentTypes.DELETE.value,"/api/v2/conversations"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v1/media/temp/finalize"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/audit/image"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/initial"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/analytics"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/agent-edit"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/layerflow"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/native-edit"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/preset"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/auto-enhance"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/creator-dna"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/creator-dna/live"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/makeup-sync"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/cancel/analytics"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/cancel/generate"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/cancel/auto-enhance"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/cancel/creator-dna"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/messages/cancel/creator-dna/live"
            ),
            GuestRoute(
                ContentTypes.PATCH.value,"/api/v2/messages/batch-update"
            ),
            GuestRoute(
                ContentTypes.PATCH.value,"/api/v2/messages/batch-update/extras"
            ),
            GuestRoute(
                ContentTypes.DELETE.value,"/api/v2/messages/delete/:id"
            ),
            GuestRoute(
                ContentTypes.GET.value,"/api/v2/messages/analytics/:id"
            ),
            GuestRoute(
                ContentTypes.GET.value,"/api/v2/messages/generate/:id"
            ),
            GuestRoute(
                ContentTypes.GET.value,"/api/v2/messages/creator-dna/live/:id"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/local-retouch/tasks"
            ),
            GuestRoute(
                ContentTypes.GET.value,"/api/v2/local-retouch/tasks/:task_id"
            ),
            GuestRoute(
                ContentTypes.POST.value,"/api/v2/local-retouch/tasks/:task_id/cancel"
            ),
        )
    }
}
