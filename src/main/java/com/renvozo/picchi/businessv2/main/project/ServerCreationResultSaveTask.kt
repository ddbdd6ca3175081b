/*
 * Scheduler task that persists one agent message through MessageRepo when run, with no result or
 * error handling of its own.
 */
package com.renvozo.picchi.businessv2.main.project

import app.editmessage.AgentMessage
import com.renvozo.picchi.basic.scheduler.SuspendTask
import com.renvozo.picchi.businessv2.main.message.MessageRepo

/**
 * 服务端创建结果保存任务：将消息写入 [MessageRepo]。
 */
internal class ServerCreationResultSaveTask(
    private val message: AgentMessage
) : SuspendTask {
    override suspend fun run() {
        MessageRepo.saveMessage(message)
    }
}
