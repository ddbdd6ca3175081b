package apm

import android.app.Application
import com.renvozo.library.optimus.apm.File.ApmFile
import org.json.JSONObject
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Replacement for the maker's APM upload SDK (not served), with the members Pug calls. An upload
 * posts the report as multipart form data (field "type", field "json", one part per file) to
 * [serverUrl] on a background thread; with no server set, or none that answers 2xx, the listener
 * gets a failed [ApmResponse].
 */
open class ApmSdk(@JvmField val application: Application?, builder: Builder?) {

    // The report host: the builder's, else the setting "apm.server_url" (a local server sets it).
    var serverUrl: String? = builder?.serverUrl ?: System.getProperty("apm.server_url")

    open fun upload(type: String, json: JSONObject, files: MutableList<ApmFile>?, listener: UploadListener?) {
        listener?.onStart()
        EXECUTOR.execute {
            listener?.onPreUploadFile(files)
            val response = post(type, json, files.orEmpty())
            val count = files?.size ?: 0
            listener?.onUploadFileComplete(count, if (response.isSuccess) count else 0)
            listener?.onComplete(response.isSuccess, response)
        }
    }

    private fun post(type: String, json: JSONObject, files: List<ApmFile>): ApmResponse {
        val url = serverUrl ?: return ApmResponse(false, -1, "no APM server configured")
        var connection: HttpURLConnection? = null
        return try {
            val boundary = "----apm" + System.currentTimeMillis()
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            DataOutputStream(connection.outputStream).use { out ->
                fun head(disposition: String) {
                    out.writeBytes("--$boundary\r\nContent-Disposition: form-data; $disposition\r\n\r\n")
                }
                head("name=\"type\"")
                out.write("$type\r\n".toByteArray())
                head("name=\"json\"")
                out.write("$json\r\n".toByteArray())
                for (apmFile in files) {
                    head("name=\"${apmFile.type}\"; filename=\"${apmFile.file.name}\"")
                    apmFile.file.inputStream().use { it.copyTo(out) }
                    out.writeBytes("\r\n")
                }
                out.writeBytes("--$boundary--\r\n")
            }
            val code = connection.responseCode
            val ok = code in 200..299
            val body = (if (ok) connection.inputStream else connection.errorStream)
                ?.bufferedReader()?.use { it.readText() }
            connection.disconnect()
            ApmResponse(ok, if (ok) 0 else code, body)
        } catch (e: Exception) {
            connection?.disconnect()
            ApmResponse(false, -1, e.toString())
        }
    }

    interface UploadListener {
        fun onStart() {}

        fun onPreUploadFile(files: MutableList<ApmFile>?) {}

        fun onUploadFileComplete(uploadCount: Int, successCount: Int) {}

        fun onComplete(success: Boolean, response: ApmResponse?)
    }

    class Builder(@JvmField val application: Application?) {
        var serverUrl: String? = null
            private set

        var debug: Boolean = false

        var appInfo: ApmAppInfo? = null

        fun serverUrl(url: String?): Builder {
            serverUrl = url
            return this
        }
    }

    companion object {
        private val EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()

        @JvmField
        var instance: ApmSdk? = null

        /** Starts reporting through [instance]: the channel it reports under. */
        @JvmStatic
        fun init(application: Application, channel: String?) {
            (instance as? ApmClient)?.config?.channel = channel
        }
    }
}
