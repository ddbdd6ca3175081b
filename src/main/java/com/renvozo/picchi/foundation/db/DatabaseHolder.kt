package com.renvozo.picchi.foundation.db

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.cash.sqldelight.async.coroutines.synchronous
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import appcontext.AppContextHolder
import db.converter.MessageTypeConverter
import db.converter.ProjectDownloadStatusConverter
import db.converter.StringListConverter

/**
 * One database per holder, stored under dir.
 */
class DatabaseHolder(val dir: String) {
    /**
     * Lazy, so the driver and file are opened on the first access, not in the constructor.
     * Kotlin's default lazy is synchronized, so concurrent first calls still build one instance.
     * The driver opens picchi.db at schema 18 (created or migrated by the callback, which also
     * turns foreign keys on); every column that is not a plain SQL type needs its adapter here.
     * Encoding and decoding both go through these adapters, so changing one affects rows already
     * stored.
     */
    val queryDatabase: PicchiDatabase by lazy {
        val callback = ForeignKeySqliteCallback(PicchiDatabase.Schema.synchronous())
        val openHelper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(AppContextHolder.context)
                .name("picchi.db")
                .callback(callback)
                .build(),
        )
        PicchiDatabase(
            // 语句缓存大小 20
            AndroidSqliteDriver(openHelper, 20),
            Conversation.Adapters(StringListConverter()),
            Asset.IntAdapter(),
            PresetCard.Adapter(),
            Project2.ColumnAdapters(StringListConverter(), StringListConverter(), ProjectDownloadStatusConverter()),
            Project.ProjectAdapters(StringListConverter(), StringListConverter(), ProjectDownloadStatusConverter()),
            Session.SessionAdapter(MessageTypeConverter(), StringListConverter(), StringListConverter(), StringListConverter()),
        )
    }
}
