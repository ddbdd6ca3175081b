/*
 * Writes one message with insert-or-replace semantics and reports whether any row was affected.
 * Any exception other than cancellation is logged through ErrorLogger and turned into false.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.MessageRecord
import java.util.concurrent.CancellationException

/**
 * 插入或替换消息记录
 *
 * @param message 消息记录对象
 * @return true 表示操作成功，false 表示操作失败
 * @throws CancellationException 当协程被取消时重新抛出
 */
suspend fun MessageDao.insertOrReplaceMessage(message: MessageRecord): Boolean =
    try {
        // Only a positive affected-row count maps to true; zero gives false.
        Picchi.database.queryDatabase.messageQueries
            .insertOrReplaceMessage(message) > 0
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("insertOrReplaceMessage error: ", e, PicchiLogger.instance, "MessageDao")
        false
    }
