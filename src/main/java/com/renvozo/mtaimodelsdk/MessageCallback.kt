/*
 * Handler callback that runs the wrapped MessageAction on any message and reports the message as
 * handled.
 */
package com.renvozo.mtaimodelsdk

import android.os.Handler
import android.os.Message

class MessageCallback(
    val action: MTAIModelKit.MessageAction,
    name: String,
    priority: Int
) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        action.perform()
        return true
    }
}
