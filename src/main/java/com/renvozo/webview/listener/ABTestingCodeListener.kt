/*
 * Declares two suspending calls: one returns A/B testing codes as an IntArray and takes a
 * new-device flag, and the other enters a given set of codes.
 */
package com.renvozo.webview.listener

import android.content.Context
import com.renvozo.webview.protocol.exception.ProtocolException
import org.json.JSONException
import java.io.IOException

interface ABTestingCodeListener {
	@Throws(ProtocolException::class, JSONException::class)
	suspend fun getABTestingCodes(context : Context, isNewDevice : Boolean) : IntArray
	@Throws(ProtocolException::class, IOException::class)
	suspend fun enterABTestingCodes(context : Context, codes : IntArray)
}
