/*
 * Builds the database object: one SqlDriver feeds every query class, and each column adapter from
 * the constructor goes only to the query class that takes it. Extending SuspendingTransacterImpl
 * puts transactions on that same driver. SchemaFactory reports version 18, builds a new schema
 * through createSchema and upgrades older files through SchemaMigrateLambda. Both are wrapped in
 * QueryResult.AsyncValue, so neither touches the driver until the caller awaits the result.
 */
package com.renvozo.picchi.foundation.db.shared

import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.renvozo.picchi.foundation.db.Asset
import com.renvozo.picchi.foundation.db.Conversation
import com.renvozo.picchi.foundation.db.ConversationQueries
import com.renvozo.picchi.foundation.db.LivePhotoAssetQueries
import com.renvozo.picchi.foundation.db.LoraQueries
import com.renvozo.picchi.foundation.db.MessageQueries
import com.renvozo.picchi.foundation.db.MessageVisualDetectionQueries
import com.renvozo.picchi.foundation.db.PhotoInfoQueries
import com.renvozo.picchi.foundation.db.PicchiDatabase
import com.renvozo.picchi.foundation.db.PictureAssetQueries
import com.renvozo.picchi.foundation.db.PortraitDetectionQueries
import com.renvozo.picchi.foundation.db.PortraitFaceSelectionQueries
import com.renvozo.picchi.foundation.db.PresetCard
import com.renvozo.picchi.foundation.db.PresetCardQueries
import com.renvozo.picchi.foundation.db.Project
import com.renvozo.picchi.foundation.db.Project2
import com.renvozo.picchi.foundation.db.ProjectQueries
import com.renvozo.picchi.foundation.db.ProjectV2Queries
import com.renvozo.picchi.foundation.db.Session
import com.renvozo.picchi.foundation.db.SessionQueries

/**
 * Every query property is built once, eagerly, while the instance is constructed, so all of them
 * share the one driver passed in here.
 */
internal class PicchiDatabaseImpl(
    driver: SqlDriver,
    conversationAdapter: Conversation.Adapters,
    photo_infoAdapter: Asset.IntAdapter,
    preset_cardAdapter: PresetCard.Adapter,
    projectAdapter: Project2.ColumnAdapters,
    projectv2Adapter: Project.ProjectAdapters,
    sessionAdapter: Session.SessionAdapter,
) : SuspendingTransacterImpl(driver), PicchiDatabase {
    /**
     * Six of the thirteen query classes take an adapter alongside the driver; the other seven are
     * built from the driver alone.
     */
    override val conversationQueries: ConversationQueries =
        ConversationQueries(
            driver,
            conversationAdapter,
        )

    override val livePhotoAssetQueries: LivePhotoAssetQueries = LivePhotoAssetQueries(driver)

    override val loraQueries: LoraQueries = LoraQueries(driver)

    override val messageQueries: MessageQueries = MessageQueries(driver)

    override val messageVisualDetectionQueries: MessageVisualDetectionQueries = MessageVisualDetectionQueries(driver)

    override val photoInfoQueries: PhotoInfoQueries =
        PhotoInfoQueries(
            driver,
            photo_infoAdapter,
        )

    override val pictureAssetQueries: PictureAssetQueries = PictureAssetQueries(driver)

    override val portraitDetectionQueries: PortraitDetectionQueries = PortraitDetectionQueries(driver)

    override val portraitFaceSelectionQueries: PortraitFaceSelectionQueries = PortraitFaceSelectionQueries(driver)

    override val presetCardQueries: PresetCardQueries =
        PresetCardQueries(
            driver,
            preset_cardAdapter,
        )

    override val projectQueries: ProjectQueries =
        ProjectQueries(
            driver,
            projectAdapter,
        )

    override val projectV2Queries: ProjectV2Queries =
        ProjectV2Queries(
            driver,
            projectv2Adapter,
        )

    override val sessionQueries: SessionQueries =
        SessionQueries(
            driver,
            sessionAdapter,
        )

    /**
     * The schema's result type is QueryResult.AsyncValue, so create and migrate only return work
     * that runs when awaited.
     */
    object SchemaFactory : SqlSchema<QueryResult.AsyncValue<Unit>> {
        // picchi.db is at schema 18: migrateInternal holds the steps 1 to 17.
        override val version: Long
            get() = 18

        override fun create(driver: SqlDriver) = QueryResult.AsyncValue {
            createSchema(driver)
        }

        // Callbacks are passed on unchanged so each runs as soon as its version is reached:
        // oldVersion 15 with a callback at 16 migrates 15 to 17, runs the callback, then migrates
        // 17 to 18.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ) = QueryResult.AsyncValue {
            val lambda = SchemaMigrateLambda(
                oldVersion,
                callbacks,
                newVersion,
                driver,
            )
            lambda()
        }
    }
}
