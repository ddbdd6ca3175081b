/*
 * Declares the database entry point: a suspending transacter that exposes one query object per
 * table. Its companion supplies the schema and builds the implementation from a driver and the
 * column adapters. Callers create the database through the companion's invoke, then reach each
 * table's statements through the matching property.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.SuspendingTransacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.renvozo.picchi.foundation.db.shared.PicchiDatabaseImpl

/**
 * Groups one query object per table of picchi.db; for example, loraQueries holds the statements on
 * lora_list.
 */
interface PicchiDatabase : SuspendingTransacter {
    val conversationQueries: ConversationQueries
    val livePhotoAssetQueries: LivePhotoAssetQueries
    val loraQueries: LoraQueries
    val messageQueries: MessageQueries
    val messageVisualDetectionQueries: MessageVisualDetectionQueries
    val photoInfoQueries: PhotoInfoQueries
    val pictureAssetQueries: PictureAssetQueries
    val portraitDetectionQueries: PortraitDetectionQueries
    val portraitFaceSelectionQueries: PortraitFaceSelectionQueries
    val presetCardQueries: PresetCardQueries
    val projectQueries: ProjectQueries
    val projectV2Queries: ProjectV2Queries
    val sessionQueries: SessionQueries

    companion object {
        /**
         * The schema's work returns QueryResult.AsyncValue, so creating or migrating the database
         * must be awaited.
         */
        val Schema: SqlSchema<QueryResult.AsyncValue<Unit>>
            get() = PicchiDatabaseImpl.SchemaFactory

        /**
         * Only six tables take adapters here, and they are passed to PicchiDatabaseImpl in the
         * same order; project takes Project2.ColumnAdapters while projectv2 takes
         * Project.ProjectAdapters.
         */
        operator fun invoke(
            driver: SqlDriver,
            conversationAdapter: Conversation.Adapters,
            photo_infoAdapter: Asset.IntAdapter,
            preset_cardAdapter: PresetCard.Adapter,
            projectAdapter: Project2.ColumnAdapters,
            projectv2Adapter: Project.ProjectAdapters,
            sessionAdapter: Session.SessionAdapter,
        ): PicchiDatabase = PicchiDatabaseImpl(
            driver,
            conversationAdapter,
            photo_infoAdapter,
            preset_cardAdapter,
            projectAdapter,
            projectv2Adapter,
            sessionAdapter,
        )
    }
}
