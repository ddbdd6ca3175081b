/*
 * Sends only the contract id to the contract un-sign endpoint and reports statistics under its own
 * event name.
 */
package com.renvozo.library.talnenix.core.api

class UnSignRequest(private val contractId: String) : SubRequest("/v2/contract/sub/un_sign.json") {

    override fun createFetchRequestParams(): MutableMap<String, String> {
        val map = HashMap<String, String>(2)
        map["contract_id"] = contractId
        return map
    }

    override fun statisticsEvent(): String {
        return "talnenix_un_sign"
    }
}
