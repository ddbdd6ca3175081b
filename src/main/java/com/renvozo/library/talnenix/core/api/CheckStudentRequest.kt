/*
 * Queries a user's student-certification status by sending the app and account identifiers from
 * CheckStudentReqData to its endpoint.
 */
package com.renvozo.library.talnenix.core.api

import com.renvozo.library.talnenix.bean.CheckStudentReqData

/**
 * 学生认证状态查询
 */
class CheckStudentRequest(private val request: CheckStudentReqData) :
    SubRequest("/v2/user/check_student.json") {

    override fun createFetchRequestParams(): Map<String, String> {
        val map = HashMap<String, String>(4)
        // app_id goes through toString, while account_id is put as given.
        map["app_id"] = request.app_id.toString()
        map["account_id"] = request.account_id
        return map
    }

    override fun statisticsEvent() = "talnenix_check_student"
}
