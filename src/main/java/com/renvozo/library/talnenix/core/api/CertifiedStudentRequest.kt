/*
 * Builds the form parameters for the student-certification endpoint from a
 * CertifiedStudentReqData, and reports the call under its own statistics event name.
 */
package com.renvozo.library.talnenix.core.api

import android.text.TextUtils
import com.renvozo.library.talnenix.bean.CertifiedStudentReqData

class CertifiedStudentRequest(private val request: CertifiedStudentReqData) :
    SubRequest("/v2/user/certified_student.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(8)
        map["app_id"] = request.app_id
        map["account_id"] = request.account_id

        // The cancel key is sent only when the caller set it; a null or empty value leaves it out
        // of the map.
        if (!TextUtils.isEmpty(request.cancel)) {
            map["cancel"] = request.cancel
        }
        return map
    }

    override fun statisticsEvent() = "talnenix_certified_student"
}
