/*
 * Builds the app database object by creating twelve query wrappers on one shared driver, six of
 * them also given a table adapter, and exposing each through an AppDatabase property. The nested
 * Schema reports a version and runs migrations. migrate sorts the AfterVersion callbacks by
 * version, brings the database to just past each callback's version before running that callback,
 * and then finishes whatever range remains up to the target version.
 */
package com.renvozo.picchi.foundation.db.shared

import P0.m_2
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.f_2
import com.renvozo.picchi.foundation.db.AppDatabase
import com.renvozo.picchi.foundation.db.Conversation
import com.renvozo.picchi.foundation.db.ConversationQueries
import com.renvozo.picchi.foundation.db.LivePhotoAssetQueries
import com.renvozo.picchi.foundation.db.MessageQueries
import com.renvozo.picchi.foundation.db.MessageQueries2
import com.renvozo.picchi.foundation.db.MessageVisualDetectionQueries
import com.renvozo.picchi.foundation.db.PhotoInfo
import com.renvozo.picchi.foundation.db.PhotoInfoQueries
import com.renvozo.picchi.foundation.db.PictureAssetQueries
import com.renvozo.picchi.foundation.db.PortraitDetectionQueriesImpl
import com.renvozo.picchi.foundation.db.PresetCard
import com.renvozo.picchi.foundation.db.PresetCardQueries
import com.renvozo.picchi.foundation.db.Project
import com.renvozo.picchi.foundation.db.ProjectQueries
import com.renvozo.picchi.foundation.db.ProjectV2Entity
import com.renvozo.picchi.foundation.db.ProjectV2Queries
import com.renvozo.picchi.foundation.db.Session
import com.renvozo.picchi.foundation.db.SessionQueries

/**
 * The same driver goes to the base class and to every query wrapper, so all queries share one
 * connection source.
 */
internal class PicchiDBImpl(
  driver: m_2,
  conversationAdapter: Conversation.Adapter,
  photo_infoAdapter: PhotoInfo.Empty,
  preset_cardAdapter: PresetCard.PresetCardAdapter,
  projectAdapter: Project.ProjectAdapter,
  projectv2Adapter: ProjectV2Entity.Adapters,
  sessionAdapter: Session.SessionColumnAdapters,
) : f_2(driver), AppDatabase {
  /**
   * Every query object is built eagerly, in declaration order, when the class is constructed.
   */
  override val conversationQueries: ConversationQueries = ConversationQueries(driver,
      conversationAdapter)

  override val photoQueries: LivePhotoAssetQueries = LivePhotoAssetQueries(driver)

  override val messageQueries: MessageQueries = MessageQueries(driver)

  override val guestQueries: MessageQueries2 = MessageQueries2(driver)

  override val draftQueries: MessageVisualDetectionQueries = MessageVisualDetectionQueries(driver)

  override val photoInfoQueries: PhotoInfoQueries = PhotoInfoQueries(driver, photo_infoAdapter)

  override val uploadQueries: PictureAssetQueries = PictureAssetQueries(driver)

  override val taskQueries: PortraitDetectionQueriesImpl = PortraitDetectionQueriesImpl(driver)

  override val presetCardQueries: PresetCardQueries = PresetCardQueries(driver, preset_cardAdapter)

  override val projectQueries: ProjectQueries = ProjectQueries(driver, projectAdapter)

  override val projectV2Queries: ProjectV2Queries = ProjectV2Queries(driver, projectv2Adapter)

  override val sessionQueries: SessionQueries = SessionQueries(driver, sessionAdapter)

  /**
   * Because results are AsyncValue, create and migrate do nothing until the caller awaits them.
   */
  public object Schema : SqlSchema<QueryResult.AsyncValue<Unit>> {
    override val version: Long
      get() = 0

    override fun create(driver: SqlDriver): QueryResult.AsyncValue<Unit> = QueryResult.AsyncValue {
    }

    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.AsyncValue<Unit> = QueryResult.AsyncValue {
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.AsyncValue<Unit> = QueryResult.AsyncValue {
      // lastVersion is the version already reached. It starts at oldVersion and moves to
      // afterVersion + 1 after each callback.
      var lastVersion = oldVersion

      // 先迁移到每个回调对应的版本并执行回调，最后再迁移到目标版本
      callbacks.filter { it.afterVersion in oldVersion until newVersion }
        .sortedBy { it.afterVersion }
        .forEach { callback ->
          migrateInternal(driver, oldVersion = lastVersion, newVersion = callback.afterVersion + 1).await()
          callback.block(driver)
          lastVersion = callback.afterVersion + 1
        }

      // This is skipped when the last callback's afterVersion was newVersion - 1. With no matching
      // callbacks, it runs once from oldVersion to newVersion.
      if (lastVersion < newVersion) {
        migrateInternal(driver, lastVersion, newVersion).await()
      }
    }
  }
}
