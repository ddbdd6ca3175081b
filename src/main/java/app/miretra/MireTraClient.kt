/*
 * Provides a GoogleApi client for credential retrieval. getCredential wraps a GetCredentialRequest
 * in a remote call that declares the GET_CREDENTIAL feature, passes the built request to the
 * inherited c and returns the resulting Task2. The companion's credentialsApi carries the client
 * builder the Api uses to create IndexedItemCallback instances.
 */
package app.miretra

import android.content.Context
import android.os.Looper
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.identitycredentials.GetCredentialRequest
import features.CredentialFeatures
import gmscommon.CommonSettings
import gmsinternal.ConnectionListener
import gmsinternal.RequestBuilder
import tasks.Task2

internal class MireTraClient(
    context: Context,
    api: Api<Api.ApiOptions.NoOptions>,
    options: Api.ApiOptions.NoOptions,
    settings: GoogleApi.Settings
) : GoogleApi<Api.ApiOptions.NoOptions>(context, api, options, settings) {
    /**
     * Each call builds a fresh request. ComposeRenderer carries the request into the remote
     * invocation, the feature array states what the service must support, and methodKey is a fixed
     * key set on every call.
     */
    fun getCredential(request: GetCredentialRequest): Task2 {
        val builder = RequestBuilder.builder()
        builder.features = arrayOf<Feature>(CredentialFeatures.GET_CREDENTIAL)
        builder.remoteCall = ComposeRenderer(request)
        builder.methodKey = 32701
        return c(0, builder.build())
    }

    /**
     * Api descriptor named MireTra.API; its ClientKey ties every IndexedItemCallback
     * built here to this Api.
     */
    companion object {
        @JvmField
        val credentialsApi: Api<Api.ApiOptions.NoOptions> = Api(
            "MireTra.API",
            object : Api.AbstractClientBuilder<IndexedItemCallback, Api.ApiOptions.NoOptions>() {
                // Builds the client object for a connection. The context, looper, settings and
                // both listeners go unchanged into a new IndexedItemCallback, together with the
                // constant 352.
                override fun a(
                    context: Context,
                    looper: Looper,
                    commonSettings: CommonSettings,
                    apiOptions: Api.ApiOptions.NoOptions,
                    connectedListener: ConnectionListener,
                    connectionFailedListener: ConnectionListener
                ): IndexedItemCallback {
                    return IndexedItemCallback(
                        context,
                        looper,
                        352,
                        commonSettings,
                        connectedListener,
                        connectionFailedListener
                    )
                }
            },
            Api.ClientKey<IndexedItemCallback>()
        )
    }
}
