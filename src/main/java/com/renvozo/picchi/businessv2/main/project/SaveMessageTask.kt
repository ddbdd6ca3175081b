/*
 * Saves the message held by the shared ObjectRef, read when the scheduler runs the task rather
 * than when the task is created.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.scheduler.SuspendTask
import com.renvozo.picchi.businessv2.main.message.MessageRepo
import app.editmessage.AgentMessage
import kotlin.jvm.internal.Ref

class SaveMessageTask(private val messageRef: Ref.ObjectRef<AgentMessage>) : SuspendTask {
    override suspend fun run() {
        MessageRepo.saveMessage(messageRef.element)
    }
}
