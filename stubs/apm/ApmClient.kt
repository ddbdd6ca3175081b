package apm

import android.app.Application
import org.json.JSONObject

/**
 * Stand-in for the APM SDK's client (the SDK is not served; [ApmSdk] is its replacement): an
 * [ApmSdk] whose uploads carry the app's identity from [config] in the report JSON.
 */
class ApmClient(application: Application?, builder: ApmSdk.Builder?) : ApmSdk(application, builder) {

    /** Who is reporting: sent with every upload. */
    class Config {
        @JvmField var debug: Boolean = false
        @JvmField var channel: String? = null
        @JvmField var gnum: String? = null
        @JvmField var uid: String? = null
        @JvmField var flavor: String? = null
    }

    @JvmField
    val config = Config().apply { debug = builder?.debug ?: false }

    /** Uploads [json] (with the config's identity added) and its [files]; the result goes to [listener]. */
    fun uploadAsync(type: String, json: JSONObject, files: MutableList<com.renvozo.library.optimus.apm.File.ApmFile>?, listener: UploadListener?) {
        json.put("debug", config.debug)
        config.channel?.let { json.put("channel", it) }
        config.gnum?.let { json.put("gnum", it) }
        config.uid?.let { json.put("uid", it) }
        config.flavor?.let { json.put("flavor", it) }
        upload(type, json, files, listener)
    }
}
