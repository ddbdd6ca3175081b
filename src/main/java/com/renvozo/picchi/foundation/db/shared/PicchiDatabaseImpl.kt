package com.renvozo.picchi.foundation.db.shared

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.f_2
import com.renvozo.picchi.foundation.db.Conversation
import com.renvozo.picchi.foundation.db.ConversationQueries
import com.renvozo.picchi.foundation.db.LivePhotoAssetQueries
import com.renvozo.picchi.foundation.db.LoraQueries
import com.renvozo.picchi.foundation.db.MessageQueries
import com.renvozo.picchi.foundation.db.MessageVisualDetectionQueries
import com.renvozo.picchi.foundation.db.Photo
import com.renvozo.picchi.foundation.db.PhotoQueries
import com.renvozo.picchi.foundation.db.PicchiDatabase
import com.renvozo.picchi.foundation.db.PictureAssetQueries
import com.renvozo.picchi.foundation.db.PortraitDetectionQueries
import com.renvozo.picchi.foundation.db.PortraitFaceSelectionQueries
import com.renvozo.picchi.foundation.db.PresetCard
import com.renvozo.picchi.foundation.db.PresetCardQueries
import com.renvozo.picchi.foundation.db.Project
import com.renvozo.picchi.foundation.db.ProjectQueries
import com.renvozo.picchi.foundation.db.ProjectV2Queries
import com.renvozo.picchi.foundation.db.Projectv2
import com.renvozo.picchi.foundation.db.Session
import com.renvozo.picchi.foundation.db.SessionQueries

/**
 * Only the queries for tables with custom column types receive an adapter. All others take the
 * driver alone.
 */
internal class PicchiDatabaseImpl(
    driver: P0.m,
    conversationAdapter: Conversation.Adapters,
    photo_infoAdapter: Photo.PhotoInfoAdapter,
    preset_cardAdapter: PresetCard.Adapter,
    projectAdapter: Project.Adapter,
    projectv2Adapter: Projectv2.Adapter,
    sessionAdapter: Session.Adapter,
) : f_2(driver), PicchiDatabase {
    /**
     * The same instance backs presetQueries, so both names share one ConversationQueries.
     */
    internal val conversationQueries: ConversationQueries =
        ConversationQueries(
            driver,
            conversationAdapter,
        )

    override val assetQueries: LivePhotoAssetQueries = LivePhotoAssetQueries(driver)

    override val loraQueries: LoraQueries = LoraQueries(driver)

    override val configQueries: MessageQueries = MessageQueries(driver)

    override val downloadQueries: MessageVisualDetectionQueries = MessageVisualDetectionQueries(driver)

    override val historyQueries: PhotoQueries =
        PhotoQueries(
            driver,
            photo_infoAdapter,
        )

    override val cacheQueries: PictureAssetQueries = PictureAssetQueries(driver)

    override val taskQueries: PortraitDetectionQueries = PortraitDetectionQueries(driver)

    override val feedbackQueries: PortraitFaceSelectionQueries = PortraitFaceSelectionQueries(driver)

    override val uploadQueries: PresetCardQueries =
        PresetCardQueries(
            driver,
            preset_cardAdapter,
        )

    override val projectQueries: ProjectQueries =
        ProjectQueries(
            driver,
            projectAdapter,
        )

    override val styleQueries: ProjectV2Queries =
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
     * Returns the existing conversationQueries object, not a new instance per access.
     */
    override val presetQueries: ConversationQueries
        get() = conversationQueries

    /**
     * Both create and migrate are wrapped in QueryResult.AsyncValue, so no schema work runs until
     * the caller awaits the result.
     */
    object SchemaFactory : SqlSchema<QueryResult.AsyncValue<Unit>> {
        override fun create(driver: SqlDriver) = QueryResult.AsyncValue {
            createSchema(driver)
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ) = QueryResult.AsyncValue {
            // Callbacks are passed in any order. SchemaMigrateLambda drops those outside
            // [oldVersion, newVersion) and sorts the rest by afterVersion.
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
