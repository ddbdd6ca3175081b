package com.renvozo.library.account.webauth.parse

import org.json.JSONObject

/** Handles one kind of account data that a web page of the maker broadcasts to the app. */
abstract class AccountSdkBroadcastDataParse {
    /** False when the payload lacks what this kind needs. */
    abstract fun parse(dataJson: JSONObject): Boolean
}
