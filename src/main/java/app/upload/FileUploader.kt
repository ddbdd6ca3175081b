/*
 * Sends JSON payloads as the "upload_file_sdk" event through an APM client. The client is created
 * lazily from the app context, and creating it also sets it as the global ApmSdk instance.
 * getInstance returns a shared FileUploader, and later upload calls reuse its client.
 */
package app.upload

import android.app.Activity
import android.app.Application
import apm.ApmClient
import apm.ApmSdk
import appcontext.AppContextHolder
import org.json.JSONObject

class FileUploader {
    @JvmField
    var uploader: ApmClient? = null

    /**
     * If no context is available yet, no client is created and the payload is not sent. A later
     * call tries again.
     */
    fun upload(json: JSONObject, release: Boolean) {
        // The reporting client is created on first use, once an app context is available
        synchronized(this) {
        if (uploader == null) {
            val context = AppContextHolder.context
            if (context != null) {
                // A context that is neither an Activity nor an Application gives the builder null.
                val application = when (context) {
                    is Activity -> context.application
                    is Application -> context
                    else -> null
                }
                val builder = ApmSdk.Builder(application)
                val client = ApmClient(builder.application, builder)
                ApmSdk.instance = client
                uploader = client
                // A release build reports as non-debug.
                client.config.debug = !release
            }
        }
        }
        uploader?.uploadAsync("upload_file_sdk", json, null, null)
    }

    companion object {

        @Volatile
        @JvmField
        var instance: FileUploader? = null

        @JvmStatic
        fun getInstance(): FileUploader {
            // Double-checked locking: the volatile field is read without the lock and checked
            // again inside it.
            if (instance == null) {
                synchronized(FileUploader::class) {
                    if (instance == null) {
                        instance = FileUploader()
                    }
                }
            }
            return instance!!
        }
    }
}
