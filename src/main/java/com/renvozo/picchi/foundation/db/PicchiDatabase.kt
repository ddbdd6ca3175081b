package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.e_2

/**
 * Groups one query object per area; for example, loraQueries holds the statements on lora_list.
 */
interface PicchiDatabase : e_2 {
    val assetQueries: AssetQueries
    val uploadQueries: UploadQueries
    val downloadQueries: DownloadQueries
    val historyQueries: HistoryQueries
    val feedbackQueries: FeedbackQueries
    val sessionQueries: SessionQueries
    val styleQueries: StyleQueries
    val projectQueries: ProjectQueries
    val loraQueries: LoraQueries
    val presetQueries: PresetQueries
    val taskQueries: TaskQueries
    val configQueries: ConfigQueries
    val cacheQueries: CacheQueries
}
