/*
 * Callback that receives an AgentMessage together with a live flag.
 */
package com.renvozo.picchi.businessv2.main.message

import app.editmessage.AgentMessage

interface ResultListener {
    fun onResult(message: AgentMessage, live: Boolean)
}
