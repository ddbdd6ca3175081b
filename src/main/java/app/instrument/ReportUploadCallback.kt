/*
 * Serves as the completion callback for uploading a batch of instrument reports, and deletes each
 * of them through InstrumentReporter.
 */
package app.instrument

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import instrumentation.InstrumentReporter
import org.json.JSONException

internal class ReportUploadCallback(private val validReports: List<InstrumentData>) :
    GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        try {
            if (response.c == null) {
                val result = response.jsonObject
                // Deletion needs both a null c on the response and a true success flag. getBoolean
                // throws JSONException when success is missing or not a boolean, and the catch
                // then keeps every report.
                if (result?.getBoolean("success") == true) {
                    for (report in validReports) {
                        InstrumentReporter.deleteReport(report.a)
                    }
                }
            }
        } catch (e: JSONException) {
        }
    }
}
