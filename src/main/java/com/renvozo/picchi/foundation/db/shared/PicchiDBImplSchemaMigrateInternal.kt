/*
 * Upgrades an existing SQLite database through SQLDelight's SqlDriver by running raw DDL and
 * data-copy statements in seventeen guarded blocks, one per schema step from 1 to 17. The blocks
 * are tested in ascending order within a single call, so later steps can rely on tables and
 * columns that earlier ones created, such as projectv2, conversation and message from step 5 being
 * altered in steps 8, 11 and 13. Each statement is passed with a null identifier, so the driver
 * does not cache it, and with zero bound parameters. The result of each execute is ignored, and
 * any exception it throws ends the call with the remaining statements unrun.
 */
package com.renvozo.picchi.foundation.db.shared

import app.cash.sqldelight.db.SqlDriver

// Applies every schema step whose version lies in [oldVersion, newVersion).
internal fun SqlDriver.migrateInternal(
    oldVersion: Long,
    newVersion: Long,
) {
    // Step 1 runs when oldVersion is at most 1 and newVersion is above 1. For example, 1 to 4 runs
    // steps 1, 2 and 3. Equal versions run no step at all.
    if (oldVersion <= 1 && newVersion > 1) {
        // IF EXISTS makes the drop a no-op on databases that never had portrait_photo.
        execute(null, "DROP TABLE IF EXISTS portrait_photo", 0)
        // IF NOT EXISTS leaves an existing portrait_detection table untouched. face_count defaults
        // to 0 when a row omits it.
        execute(
            null,
            """
                    CREATE TABLE IF NOT EXISTS portrait_detection (
                        photo_id TEXT NOT NULL PRIMARY KEY,           -- 照片ID
                        face_count INTEGER NOT NULL DEFAULT 0,        -- 人像个数
                        faces_data TEXT                              -- 人像检测数据JSON
                    )
                """.trimIndent(),
            0
        )

        // SQLite rejects adding a NOT NULL column without a non-null default, so every NOT NULL
        // column added in this function carries one. Existing project rows read expired_at as 0
        // after this.
        execute(
            null,
            """
                ALTER TABLE project ADD COLUMN expired_at INTEGER NOT NULL DEFAULT 0
            """.trimIndent(),
            0
        )
        // Existing project rows get estimated = 0.
        execute(
            null,
            """
                ALTER TABLE project ADD COLUMN estimated INTEGER NOT NULL DEFAULT 0
            """.trimIndent(),
            0
        )
        // Existing project rows get edited_at = 0.
        execute(
            null,
            """
                ALTER TABLE project ADD COLUMN edited_at INTEGER NOT NULL DEFAULT 0
            """.trimIndent(),
            0
        )
        // Existing photos read is_not_safe as 0. Step 5 copies this column into picture_asset, so
        // it must exist before that copy runs.
        execute(
            null,
            """
                ALTER TABLE photo_info ADD COLUMN is_not_safe INTEGER NOT NULL DEFAULT 0
            """.trimIndent(),
            0
        )
        // The session table is reshaped by creating a new table, copying rows into it, dropping
        // the old one and renaming the new one. The replaced columns cannot be altered in place.
        // should_notify and overwrite are not copied, so migrated rows get 1 and an empty string.
        execute(
            null,
            """
                CREATE TABLE session_new (
                    id TEXT NOT NULL PRIMARY KEY,
                    user_id TEXT NOT NULL,
                    project_id TEXT NOT NULL REFERENCES project(id),
                    status TEXT NOT NULL,
                    type INTEGER NOT NULL,
                    inputs TEXT NOT NULL,
                    input_photo_ids TEXT NOT NULL DEFAULT '',
                    output_photo_ids TEXT NOT NULL DEFAULT '',
                    outputs TEXT NOT NULL DEFAULT '',
                    created_at INTEGER NOT NULL,
                    updated_at INTEGER NOT NULL,
                    estimated INTEGER NOT NULL,
                    should_notify INTEGER NOT NULL DEFAULT 1,
                    overwrite TEXT NOT NULL DEFAULT ''
                )
            """.trimIndent(),
            0
        )
        // Each old row is split by type. Suppose a type 2 row has photo_ids 'p1,p2'. It gets
        // input_photo_ids 'p1,p2' and an empty output_photo_ids. A type 3 row gets the reverse.
        // For outputs, NULLIF turns empty strings into NULL, so COALESCE picks the first non-empty
        // value among the four task columns. If native_edit_task is '' and cloud_edit_tasks is
        // 'X', outputs becomes 'X'. If all four are empty or NULL, outputs becomes ''.
        execute(
            null,
            """
                INSERT INTO session_new (
                    id, user_id, project_id, status, type, inputs,
                    input_photo_ids, output_photo_ids, outputs,
                    created_at, updated_at, estimated
                )
                SELECT
                    id,
                    user_id,
                    project_id,
                    status,
                    type,
                    inputs,

                    -- input_photo_ids：如果 type=2 或 4，则迁移旧 photo_ids，否则空数组
                    CASE
                        WHEN type IN (2, 4) THEN photo_ids
                        ELSE ''
                    END AS input_photo_ids,

                    -- output_photo_ids：如果 type=2 或 4 则清空，否则保留旧 photo_ids
                    CASE
                        WHEN type IN (2, 4) THEN ''
                        ELSE photo_ids
                    END AS output_photo_ids,

                    -- outputs：如果四个旧列之一有值，则取第一个非空的
                    COALESCE(
                        NULLIF(native_edit_task, ''),
                        NULLIF(cloud_edit_tasks, ''),
                        NULLIF(analytics_tasks, ''),
                        NULLIF(init_task, ''),
                        ''
                    ) AS outputs,

                    created_at,
                    updated_at,
                    estimated
                FROM session
            """.trimIndent(),
            0
        )
        // The drop must come after the copy, or the session rows would be lost before reaching
        // session_new.
        execute(
            null,
            "DROP TABLE session",
            0
        )
        // The rename can only happen once the old session table is gone, because the name is still
        // taken until then.
        execute(
            null,
            "ALTER TABLE session_new RENAME TO session",
            0
        )
    }
    // Step 2 adds the face-detection flag to preset cards. Existing cards read it as 0.
    if (oldVersion <= 2 && newVersion > 2) {
        execute(null, "ALTER TABLE preset_card ADD COLUMN need_face_detection INTEGER NOT NULL DEFAULT 0", 0)
    }
    // Step 3 adds two project columns.
    if (oldVersion <= 3 && newVersion > 3) {
        // Existing project rows read download_status as 2, and new rows that omit it do too.
        execute(null, "ALTER TABLE project ADD COLUMN download_status INTEGER NOT NULL DEFAULT 2", 0)
        // Existing projects get an empty session_id.
        execute(null, "ALTER TABLE project ADD COLUMN session_id TEXT NOT NULL DEFAULT ''", 0)
    }
    // Step 4 adds post-processing fields. It runs against the session table as rebuilt in step 1.
    if (oldVersion <= 4 && newVersion > 4) {
        execute(null, "ALTER TABLE preset_card ADD COLUMN is_post_process INTEGER NOT NULL DEFAULT 0", 0)
        // All four post-processing columns default to 0 or an empty string, so existing sessions
        // stay valid under NOT NULL.
        execute(null, "ALTER TABLE session ADD COLUMN is_post_process INTEGER NOT NULL DEFAULT 0", 0)
        execute(null, "ALTER TABLE session ADD COLUMN post_params TEXT NOT NULL DEFAULT ''", 0)
        execute(null, "ALTER TABLE session ADD COLUMN post_outputs TEXT NOT NULL DEFAULT ''", 0)
        execute(null, "ALTER TABLE session ADD COLUMN post_outputs_photo_ids TEXT NOT NULL DEFAULT ''", 0)
    }
    // Step 5 creates projectv2, conversation, message and picture_asset, then fills picture_asset
    // from photo_info. Later steps 8, 11, 13 and 14 alter these tables, so step 5 must already
    // have run.
    if (oldVersion <= 5 && newVersion > 5) {
        // IF NOT EXISTS keeps an existing projectv2 table. covers and conversation_ids have no
        // default, so every insert must supply them.
        execute(
            null,
            """
                CREATE TABLE IF NOT EXISTS projectv2 (
                    id TEXT NOT NULL PRIMARY KEY,                                         -- 项目 ID，UUID 格式，由客户端生成该 ID 并同步给服务端
                    uid TEXT NOT NULL,                                                    -- 用户 ID
                    title TEXT NOT NULL DEFAULT '',                                       -- 项目标题，服务端根据用户执行的第一个编辑任务更新标题，没有执行任务之前，客户端采用默认标题
                    hint INTEGER NOT NULL DEFAULT 0,                           -- 项目提示，0 无提示，1 有提示
                    covers TEXT NOT NULL,                                 -- 项目封面，图片 URL 列表，允许空列表
                    conversation_ids TEXT NOT NULL,                       -- 项目对话，对话 ID 列表，允许空列表
                    download_status INTEGER NOT NULL,            -- 下载状态，0: 待下载 1: 下载中 2: 已完成 3: 失败
                    created_at INTEGER NOT NULL,                                          -- 创建时间
                    updated_at INTEGER NOT NULL,                                          -- 更新时间，任何更新操作都会更新该字段
                    edited_at INTEGER NOT NULL,                                           -- 编辑时间，仅产品定义的编辑操作才会更新该字段
                    expired_at INTEGER NOT NULL,                                          -- 项目过期时间，超过该时间项目将被删除或者不再下发给客户端，0 表示未设置过期时间
                    deleted_at INTEGER NOT NULL DEFAULT 0,                                -- 项目删除时间，0 表示未删除
                    sync_complete INTEGER NOT NULL DEFAULT 0                   -- 本地数据是否同步到云端
                )
            """.trimIndent(),
            0,
        )

        // IF NOT EXISTS keeps an existing conversation table. Step 11 later derives sync_state
        // from the sync_complete column defined here.
        execute(
            null,
            """
                CREATE TABLE IF NOT EXISTS conversation (
                    id TEXT NOT NULL PRIMARY KEY,                                         -- 会话 ID，UUID 格式，由客户端生成该 ID 并同步给服务端
                    uid TEXT NOT NULL,                                                    -- 用户 ID
                    project_id TEXT NOT NULL,                                             -- 项目 ID，UUID 格式，由客户端生成该 ID 并同步给服务端
                    message_ids TEXT NOT NULL,                            -- 会话消息 ID 列表，允许空列表
                    current_message_id TEXT NOT NULL DEFAULT '',                          -- 当前消息 ID
                    progress REAL NOT NULL DEFAULT 0.0,                                   -- 进度值，范围 0.0 ~ 1.0
                    created_at INTEGER NOT NULL,                                          -- 创建时间
                    updated_at INTEGER NOT NULL,                                          -- 更新时间，任何更新操作都会更新该字段
                    edited_at INTEGER NOT NULL,                                           -- 编辑时间，仅产品定义的编辑操作才会更新该字段，用于判断会话最近一次编辑的时间
                    sync_complete INTEGER NOT NULL DEFAULT 0                   -- 本地数据是否同步到云端
                )
            """.trimIndent(),
            0
        )

        // status defaults to 'Init'. input, output and extras have no default, so each insert must
        // supply them.
        execute(
            null,
            """
                CREATE TABLE IF NOT EXISTS message (
                    id TEXT NOT NULL PRIMARY KEY,                                         -- 消息 ID，UUID 格式，由客户端生成该 ID 并同步给服务端
                    conversation_id TEXT NOT NULL,                                        -- 会话 ID，UUID 格式，由客户端生成该 ID 并同步给服务端
                    status TEXT NOT NULL DEFAULT 'Init',                                  -- 消息状态，Init,Pending,Running,Success,Failed,Cancelled
                    input TEXT NOT NULL,                                                  -- 媒体文件输入 ID 列表
                    output TEXT NOT NULL,                                                 -- 消息输出，根据消息类型不同，内容不同
                    type INTEGER NOT NULL DEFAULT 0,                                      -- 消息类型
                    extras TEXT NOT NULL,                                                 -- 消息额外信息，根据消息类型不同，内容不同
                    created_at INTEGER NOT NULL,                                          -- 创建时间
                    updated_at INTEGER NOT NULL,                                          -- 更新时间
                    sync_complete INTEGER NOT NULL DEFAULT 0                   -- 本地数据是否同步到云端
                )
            """.trimIndent(),
            0
        )

        // IF NOT EXISTS keeps an existing picture_asset table, and the copy below still runs
        // against it.
        execute(
            null,
            """
                CREATE TABLE IF NOT EXISTS picture_asset (
                    id TEXT NOT NULL PRIMARY KEY,
                    asset_id TEXT NOT NULL DEFAULT '',
                    relative_path TEXT NOT NULL,
                    url TEXT NOT NULL,
                    file_size INTEGER NOT NULL,
                    is_not_safe INTEGER NOT NULL DEFAULT 0,
                    type INTEGER NOT NULL,
                    width INTEGER NOT NULL DEFAULT 0,
                    height INTEGER NOT NULL DEFAULT 0,
                    format TEXT NOT NULL DEFAULT '',
                    created_at INTEGER NOT NULL,
                    updated_at INTEGER NOT NULL
                )
            """.trimIndent(),
            0
        )
        // Copies every photo_info row into picture_asset with ids kept unchanged, so an id already
        // present in picture_asset would conflict with its primary key. photo_info itself is left
        // in place.
        execute(
            null,
            """
                INSERT INTO picture_asset(
                    id,
                    asset_id,
                    relative_path,
                    url,
                    file_size,
                    is_not_safe,
                    type,
                    width,
                    height,
                    format,
                    created_at,
                    updated_at
                )
                SELECT 
                    id,                      -- 直接映射
                    '',                      -- asset_id 赋值为空字符串
                    relative_path,           -- 直接映射
                    url,                     -- 直接映射
                    size,                    -- size 对应 file_size
                    is_not_safe,             -- 直接映射
                    0,                       -- type 使用默认值 0 (IMAGE)
                    width,                   -- 直接映射
                    height,                  -- 直接映射
                    '',                      -- format 赋值为空字符串
                    0,                       -- created_at 使用默认值 0
                    0                        -- updated_at 使用默认值 0
                FROM photo_info
            """.trimIndent(),
            0
        )
    }
    // Step 6 adds business_code to message. Existing messages read it as 0.
    if (oldVersion <= 6 && newVersion > 6) {
        execute(null, "ALTER TABLE message ADD COLUMN business_code INTEGER NOT NULL DEFAULT 0", 0)
    }
    // Step 7 adds three lora_list columns. Existing rows read satisfaction as -1, appeal_status as
    // 'none' and lora_type as 'free'.
    if (oldVersion <= 7 && newVersion > 7) {
        execute(null, "ALTER TABLE lora_list ADD COLUMN satisfaction INTEGER NOT NULL DEFAULT -1", 0)
        execute(null, "ALTER TABLE lora_list ADD COLUMN appeal_status TEXT NOT NULL DEFAULT 'none'", 0)
        execute(null, "ALTER TABLE lora_list ADD COLUMN lora_type TEXT NOT NULL DEFAULT 'free'", 0)
    }
    // Step 8 adds error-tracking columns to lora_list, with error_media_idx defaulting to the text
    // '[]'.
    if (oldVersion <= 8 && newVersion > 8) {
        execute(null, "ALTER TABLE lora_list ADD COLUMN is_default INTEGER NOT NULL DEFAULT 0", 0)
        execute(null, "ALTER TABLE lora_list ADD COLUMN error_code INTEGER NOT NULL DEFAULT 0", 0)
        execute(null, "ALTER TABLE lora_list ADD COLUMN error_message TEXT NOT NULL DEFAULT ''", 0)
        execute(null, "ALTER TABLE lora_list ADD COLUMN can_restore INTEGER NOT NULL DEFAULT 0", 0)
        execute(null, "ALTER TABLE lora_list ADD COLUMN fail_count INTEGER NOT NULL DEFAULT 0", 0)
        execute(null, "ALTER TABLE lora_list ADD COLUMN error_media_idx TEXT NOT NULL DEFAULT '[]'", 0)
        // projectv2 and message each gain an empty task_id.
        execute(null, "ALTER TABLE projectv2 ADD COLUMN task_id TEXT NOT NULL DEFAULT ''", 0)
        execute(null, "ALTER TABLE message ADD COLUMN task_id TEXT NOT NULL DEFAULT ''", 0)
    }
    // Step 9 adds first_infer_lora_task_id to projectv2, defaulting to an empty string.
    if (oldVersion <= 9 && newVersion > 9) {
        execute(null, "ALTER TABLE projectv2 ADD COLUMN first_infer_lora_task_id TEXT NOT NULL DEFAULT ''", 0)
    }
    // Step 10 declares the full lora_list shape.
    if (oldVersion <= 10 && newVersion > 10) {
        // IF NOT EXISTS leaves an existing lora_list unchanged. When the table is created here, it
        // already has every column that steps 7 and 8 add.
        execute(
            null, """
        CREATE TABLE IF NOT EXISTS lora_list(
            id INTEGER NOT NULL PRIMARY KEY,
            uid TEXT NOT NULL,
            task_id TEXT NOT NULL,
            msg_id TEXT NOT NULL,
            use_whole_color INTEGER NOT NULL,
            request TEXT NOT NULL,
            response TEXT NOT NULL,
            file_id INTEGER NOT NULL,
            status TEXT NOT NULL,                                                   -- 业务服务返回的task状态，Init Pending Running Cancelled Finished
            title TEXT NOT NULL,
            extra TEXT NOT NULL,
            created_at INTEGER NOT NULL,
            updated_at INTEGER NOT NULL,
            deleted_at INTEGER NOT NULL,
            satisfaction INTEGER NOT NULL DEFAULT -1,
            appeal_status TEXT NOT NULL DEFAULT 'none',
            lora_type TEXT NOT NULL DEFAULT 'free',
            is_default INTEGER NOT NULL DEFAULT 0,
            error_code INTEGER NOT NULL DEFAULT 0,
            error_message TEXT NOT NULL DEFAULT '',
            can_restore INTEGER NOT NULL DEFAULT 0,
            fail_count INTEGER NOT NULL DEFAULT 0,
            error_media_idx TEXT NOT NULL DEFAULT '[]'
        )
    """.trimIndent(), 0
        )
    }
    // Step 11 replaces the sync_complete flag with a sync_state value on conversation and message.
    if (oldVersion <= 11 && newVersion > 11) {
        // The column must be added before the UPDATE below can assign to it.
        execute(
            null,
            "ALTER TABLE conversation ADD COLUMN sync_state INTEGER NOT NULL DEFAULT 0",
            0,
        )
        // Existing conversations get sync_state 3 when sync_complete is 1, and 2 otherwise. After
        // this UPDATE, the column default of 0 applies only to rows inserted later without a
        // value.
        execute(
            null,
            """
                UPDATE conversation SET sync_state = CASE
                    WHEN sync_complete = 1 THEN 3
                    ELSE 2
                END
            """.trimIndent(),
            0,
        )
        // Same order as for conversation: add the column first, then backfill it.
        execute(
            null,
            "ALTER TABLE message ADD COLUMN sync_state INTEGER NOT NULL DEFAULT 0",
            0,
        )
        // Uses the same mapping as for conversation. A message with sync_complete 0 gets 2, and
        // one with sync_complete 1 gets 3.
        execute(
            null,
            """
                UPDATE message SET sync_state = CASE
                    WHEN sync_complete = 1 THEN 3
                    ELSE 2
                END
            """.trimIndent(),
            0,
        )
    }
    // Step 12 adds has_deferred_debt to message. Existing messages read it as 0.
    if (oldVersion <= 12 && newVersion > 12) {
        execute(null, "ALTER TABLE message ADD COLUMN has_deferred_debt INTEGER NOT NULL DEFAULT 0", 0)
    }
    // Step 13 creates message_visual_detection and adds a gnum column to projectv2, conversation
    // and message.
    if (oldVersion <= 13 && newVersion > 13) {
        // Holds one row per message, keyed by message_id.
        execute(
            null,
            """
                CREATE TABLE message_visual_detection (
                    message_id TEXT NOT NULL PRIMARY KEY,
                    asset_id TEXT NOT NULL,
                    output_visual_detection TEXT NOT NULL,
                    updated_at INTEGER NOT NULL
                )
            """.trimIndent(),
            0,
        )
        // gnum is nullable and has no default, so existing rows read it as NULL.
        execute(
            null,
            "ALTER TABLE projectv2 ADD COLUMN gnum TEXT",
            0,
        )
        execute(
            null,
            "ALTER TABLE conversation ADD COLUMN gnum TEXT",
            0,
        )
        execute(
            null,
            "ALTER TABLE message ADD COLUMN gnum TEXT",
            0,
        )
    }

    // Step 14 adds a conversation type and creates the live photo asset table.
    if (oldVersion <= 14 && newVersion > 14) {
        // Existing conversations get type 'image'.
        execute(
            null,
            "ALTER TABLE conversation ADD COLUMN type TEXT NOT NULL DEFAULT 'image'",
            0,
        )
        // Every path, URL and size column defaults to an empty string or 0. Only created_at and
        // updated_at must be given on insert.
        execute(
            null, """
    CREATE TABLE live_photo_asset (
        id TEXT NOT NULL PRIMARY KEY,
        asset_id TEXT NOT NULL DEFAULT '',
        cover_relative_path TEXT NOT NULL DEFAULT '',
        cover_url TEXT NOT NULL DEFAULT '',
        cover_file_size INTEGER NOT NULL DEFAULT 0,
        first_frame_relative_path TEXT NOT NULL DEFAULT '',
        first_frame_url TEXT NOT NULL DEFAULT '',
        first_frame_file_size INTEGER NOT NULL DEFAULT 0,
        video_relative_path TEXT NOT NULL DEFAULT '',
        video_url TEXT NOT NULL DEFAULT '',
        video_file_size INTEGER NOT NULL DEFAULT 0,
        width INTEGER NOT NULL DEFAULT 0,
        height INTEGER NOT NULL DEFAULT 0,
        duration_ms INTEGER NOT NULL DEFAULT 0,
        is_not_safe INTEGER NOT NULL DEFAULT 0,
        created_at INTEGER NOT NULL,
        updated_at INTEGER NOT NULL
    )
""".trimIndent(), 0
        )
    }

    // Step 15 adds a nullable face-detection snapshot to message. Existing rows read it as NULL.
    if (oldVersion <= 15 && newVersion > 15) {
        execute(null, "ALTER TABLE message ADD COLUMN output_face_detection_snapshot TEXT", 0)
    }
    // Step 16 adds a nullable invalid_info to lora_list. Existing rows read it as NULL.
    if (oldVersion <= 16 && newVersion > 16) {
        execute(null, "ALTER TABLE lora_list ADD COLUMN invalid_info TEXT", 0)
    }
    // Step 17 creates portrait_face_selection, keyed by project_id, so each project holds at most
    // one selection row. IF NOT EXISTS keeps an existing table.
    if (oldVersion <= 17 && newVersion > 17) {
        execute(
            null,
            """
                CREATE TABLE IF NOT EXISTS portrait_face_selection (
                    project_id TEXT NOT NULL PRIMARY KEY,
                    selection_json TEXT NOT NULL,
                    updated_at INTEGER NOT NULL
                )
            """.trimIndent(),
            0
        )
    }
}
