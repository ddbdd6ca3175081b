/*
 * Sends one AIGC APM record per call. reportApmInfo serializes the AigcApmInfo with Gson and wraps
 * it in a JSONObject. It then stamps the shared uploader's config with the MtAigc tag values and
 * starts an asynchronous upload under "mtaigc_sdk". While uploader is null, a call builds the JSON
 * and sends nothing.
 */
package aigc

import apm.ApmClient
import apm.ApmResponse
import apm.ApmSdk
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.aigc.AigcApmInfo
import com.google.gson.Gson
import org.json.JSONObject
import com.renvozo.library.optimus.apm.File.ApmFile

internal object AigcApmReporter {

    @JvmField
    var uploader: ApmClient? = null

    @JvmStatic
    fun reportApmInfo(apmInfo: AigcApmInfo) {
        val json = Gson().toJson(apmInfo)
        // Read once into a local, so the config stamp and the upload use the same client even if
        // the field is reassigned meanwhile.
        val client = uploader
        client?.apply {
            config.gnum = MtAigc.tag
            config.uid = MtAigc.tagSuffix
        }
        client?.uploadAsync("mtaigc_sdk", JSONObject(json), null, object : ApmSdk.UploadListener {
            override fun onStart() {
            }

            override fun onPreUploadFile(files: MutableList<ApmFile>?) {
            }

            override fun onUploadFileComplete(index: Int, total: Int) {
            }

            override fun onComplete(success: Boolean, response: ApmResponse?) {
                MtAigcLog.debug("statisticsAigc onComplete ${response?.message}")
            }
        })
    }
}
