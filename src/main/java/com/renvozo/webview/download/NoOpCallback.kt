/*
 * Result callback with the (code, message, path) shape that ignores every result.
 */
package com.renvozo.webview.download

internal class NoOpCallback : (Int, String, String) -> Unit {
    override fun invoke(statusCode: Int, error: String, filePath: String) {
    }
}
