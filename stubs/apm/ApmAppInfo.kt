package apm

/**
 * Stand-in for the APM SDK's app identity (the SDK is not served): the keys the app reports with
 * and the key version.
 */
class ApmAppInfo(val appKey: String, val rsaPublicKey: String, val appSecret: String) {
    var version: Int = 0
}
