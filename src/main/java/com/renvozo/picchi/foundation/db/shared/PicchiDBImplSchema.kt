/*
 * Builds the local SQLite schema through a SQLDelight SqlDriver by running fourteen CREATE TABLE
 * IF NOT EXISTS statements one after another, in alphabetical table order. Each call is
 * independent and binds no arguments, so the tables share no state beyond the driver's connection.
 * Because every statement is guarded by IF NOT EXISTS, running the function again on a database
 * that already has these tables leaves them, their rows and their column sets unchanged. Tables
 * tie to each other mostly by ID columns holding text, such as project_id and conversation_id.
 * Only session declares a REFERENCES clause.
 */
package com.renvozo.picchi.foundation.db.shared

import app.cash.sqldelight.db.SqlDriver

/**
 * Runs the statements in source order with no surrounding transaction. If one statement throws,
 * the tables before it stay created and the later ones are not created. A second call then creates
 * only the missing ones, because the existing tables are skipped. Adding a column to an existing
 * table here has no effect on a database that already holds that table, since IF NOT EXISTS skips
 * the whole statement.
 */
suspend fun createSchema(driver: SqlDriver) {
    // Passing null as the identifier means the statement is not tied to a cached prepared
    // statement, and 0 means there are no bind parameters. The SQL text keeps its own -- comments.
    // SQLite ends each such comment at the newline, which is why the closing parenthesis sits on
    // its own line and is not swallowed by the last column's comment.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS conversation (
    id TEXT NOT NULL PRIMARY KEY,                                         -- 会话 ID，UUID 格式，由客户端生成该 ID 并同步给服务端
    uid TEXT NOT NULL,                                                    -- 用户 ID
    gnum TEXT,                                                            -- 游客 canonical identity，仅未登录游客态有值
    project_id TEXT NOT NULL,                                             -- 项目 ID，UUID 格式，由客户端生成该 ID 并同步给服务端
    type TEXT NOT NULL DEFAULT 'image',                                   -- 资产类型：image 或 live_photo
    message_ids TEXT NOT NULL,                            -- 会话消息 ID 列表，允许空列表
    current_message_id TEXT NOT NULL DEFAULT '',                          -- 当前消息 ID
    progress REAL NOT NULL DEFAULT 0.0,                                   -- 进度值，范围 0.0 ~ 1.0
    created_at INTEGER NOT NULL,                                          -- 创建时间
    updated_at INTEGER NOT NULL,                                          -- 更新时间，任何更新操作都会更新该字段
    edited_at INTEGER NOT NULL,                                           -- 编辑时间，仅产品定义的编辑操作才会更新该字段，用于判断会话最近一次编辑的时间
    sync_complete INTEGER NOT NULL DEFAULT 0,                  -- 本地数据是否同步到云端（保留，向下兼容）
    sync_state INTEGER NOT NULL DEFAULT 0                                 -- 云端同步状态枚举：0=NOT_CREATED, 1=CREATED, 2=PENDING_UPDATE, 3=SYNCED
)""",
        0,
    )
    // Every column except id, created_at and updated_at has a default, so an insert only has to
    // supply those three. Sizes, dimensions, duration and is_not_safe then start at 0, and the
    // paths and URLs start as empty strings.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS live_photo_asset (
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
)""",
        0,
    )
    // This is the one table keyed by INTEGER PRIMARY KEY, which SQLite treats as an alias of the
    // rowid, so an insert that omits id gets a new key. invalid_info is the only nullable column.
    // satisfaction defaults to -1 rather than 0, and error_media_idx defaults to the text '[]'.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS lora_list(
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
    error_media_idx TEXT NOT NULL DEFAULT '[]',
    invalid_info TEXT
)""",
        0,
    )
    // The same message ID and conversation ID scheme as conversation applies here. input, output
    // and extras have no default, so an insert must supply them. output_face_detection_snapshot is
    // the only column besides gnum that may be NULL. The sync_state comment lists 0, 2 and 3 but
    // not 1.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS message (
    id TEXT NOT NULL PRIMARY KEY,                                         -- 消息 ID，UUID 格式，由客户端生成该 ID 并同步给服务端
    gnum TEXT,                                                            -- 游客 canonical identity，仅未登录游客态有值
    conversation_id TEXT NOT NULL,                                        -- 会话 ID，UUID 格式，由客户端生成该 ID 并同步给服务端
    status TEXT NOT NULL DEFAULT 'Init',                                  -- 消息状态，Init,Pending,Running,Success,Failed,Cancelled
    input TEXT NOT NULL,                                                  -- 媒体文件输入 ID 列表
    output TEXT NOT NULL,                                                 -- 消息输出，根据消息类型不同，内容不同
    type INTEGER NOT NULL DEFAULT 0,                                      -- 消息类型
    extras TEXT NOT NULL,                                                 -- 消息额外信息，根据消息类型不同，内容不同
    has_deferred_debt INTEGER NOT NULL DEFAULT 0,              -- CreatorDNA 消息是否存在延后债务
    business_code INTEGER NOT NULL DEFAULT 0,                             -- 业务错误码，对应 ErrorCode.value
    created_at INTEGER NOT NULL,                                          -- 创建时间
    updated_at INTEGER NOT NULL,                                          -- 更新时间
    sync_complete INTEGER NOT NULL DEFAULT 0,                  -- 本地数据是否同步到云端（保留向下兼容）
    task_id TEXT NOT NULL DEFAULT '',                                     -- 任务 ID，用于上传给服务端
    sync_state INTEGER NOT NULL DEFAULT 0,                                -- 精确同步状态：0=NOT_CREATED, 2=PENDING_UPDATE, 3=SYNCED
    output_face_detection_snapshot TEXT                                   -- 结果图人脸详情检测快照
)""",
        0,
    )
    // Keyed by message_id, so each message holds at most one row. Storing a new detection for the
    // same message needs a replace or upsert, since a plain insert fails on the key. No REFERENCES
    // clause links this table to message.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS message_visual_detection (
    message_id TEXT NOT NULL PRIMARY KEY,
    asset_id TEXT NOT NULL,
    output_visual_detection TEXT NOT NULL,
    updated_at INTEGER NOT NULL
)""",
        0,
    )
    // Every column is NOT NULL. Only is_not_safe has a default, so an insert must give width,
    // height, size, url and relative_path. The flag is an INTEGER because SQLite has no boolean
    // type.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS photo_info(
    id TEXT NOT NULL PRIMARY KEY,
    width INTEGER NOT NULL,
    height INTEGER NOT NULL,
    size INTEGER NOT NULL,
    url TEXT NOT NULL,
    relative_path TEXT NOT NULL,
    is_not_safe INTEGER NOT NULL DEFAULT 0
)""",
        0,
    )
    // type, relative_path, url and file_size have no default and must be given on insert.
    // asset_id, width, height and format fall back to '' or 0 when omitted.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS picture_asset (
    id TEXT NOT NULL PRIMARY KEY,                                         -- 资源唯一标识符
    asset_id TEXT NOT NULL DEFAULT '',                                    -- 在当前设备上，对应在相册里的唯一标识符。若是非相册文件，则为空字符串，如下载的结果图
    relative_path TEXT NOT NULL,                                          -- 本地文件路径
    url TEXT NOT NULL,                                                    -- 远程 URL
    file_size INTEGER NOT NULL,                                           -- 文件大小（字节）
    is_not_safe INTEGER NOT NULL DEFAULT 0,                    -- 是否不安全/违规
    type INTEGER NOT NULL,                                                -- 资产类型，0: IMAGE(图片), 1: VIDEO(视频)
    width INTEGER NOT NULL DEFAULT 0,                                     -- 图片宽度
    height INTEGER NOT NULL DEFAULT 0,                                    -- 图片高度
    format TEXT NOT NULL DEFAULT '',                                      -- 图片格式（如 PNG, JPEG）
    created_at INTEGER NOT NULL,                                          -- 创建时间
    updated_at INTEGER NOT NULL                                           -- 更新时间
)""",
        0,
    )
    // faces_data may be NULL while face_count defaults to 0, so a row can record a count without
    // stored detection JSON. photo_id is the key, giving one detection row per photo.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS portrait_detection (
    photo_id TEXT NOT NULL PRIMARY KEY,           -- 照片ID
    face_count INTEGER NOT NULL DEFAULT 0,        -- 人像个数
    faces_data TEXT                              -- 人像检测数据JSON
)""",
        0,
    )
    // Keyed by project_id, so each project keeps a single selection. A second write for the same
    // project must replace the row rather than insert another.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS portrait_face_selection (
    project_id TEXT NOT NULL PRIMARY KEY,
    selection_json TEXT NOT NULL,
    updated_at INTEGER NOT NULL
)""",
        0,
    )
    // The key is preset_id alone, so lang does not widen it. The same preset in two languages
    // cannot both be stored; the second insert conflicts unless it replaces the first.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS preset_card (
    preset_id TEXT NOT NULL PRIMARY KEY,
    type INTEGER NOT NULL,                                           -- 类型（1000=视频/图片等）
    cover TEXT NOT NULL,                                                    -- 封面图
    lang TEXT NOT NULL,                                                     -- 语言标识
    title TEXT NOT NULL,                                                    -- 标题
    prompt TEXT NOT NULL,                                                   -- 提示文案
    used_num INTEGER NOT NULL,                                              -- 使用次数
    category_id INTEGER NOT NULL,                                           -- 分类 id
    category_name TEXT NOT NULL,                                            -- 分类名称
    intent_list TEXT NOT NULL,                                              -- 算法参数
    need_face_detection INTEGER NOT NULL DEFAULT 0,              -- 是否需要人脸检测
    is_post_process INTEGER NOT NULL DEFAULT 0                   -- 是否需要后处理
)""",
        0,
    )
    // This table and projectv2 below are both created on every run. Here progress is INTEGER,
    // while conversation stores progress as REAL. download_status here lists three states, 0 to 2,
    // while projectv2 lists four.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS project (
    id TEXT NOT NULL PRIMARY KEY,                                         -- 项目 ID
    user_id TEXT NOT NULL,                                                -- 关联用户 ID
    title TEXT NOT NULL,                                                  -- 项目标题
    hint INTEGER NOT NULL,                                     -- 是否有新状态
    covers TEXT NOT NULL,                                 -- 项目封面（JSON Array，最多三张图）
    session_ids TEXT NOT NULL,                            -- 项目关联的 Session ID（JSON Array）
    created_at INTEGER  NOT NULL,                                         -- 创建时间
    updated_at INTEGER NOT NULL,                                          -- 更新时间
    expired_at INTEGER NOT NULL DEFAULT 0,                                -- 过期时间
    edited_at INTEGER NOT NULL DEFAULT 0,                                 -- 编辑时间
    status TEXT NOT NULL,                                                 -- 本地记录session task状态，用于恢复进度，Init Pending Running Cancelled Finished
    progress INTEGER NOT NULL,                                     -- 本地记录，用于恢复进度
    estimated INTEGER NOT NULL DEFAULT 0,                                 -- 预估耗时，单位毫秒
    download_status INTEGER NOT NULL,            -- 0: 未下载 1: 下载中 2: 已下载
    session_id TEXT NOT NULL                                              -- 记录当前session id
)""",
        0,
    )
    // This table links conversations through conversation_ids, whereas project links sessions
    // through session_ids and session_id. expired_at and edited_at have no default here, unlike in
    // project, so inserts must set them. A deleted_at of 0 marks a live row.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS projectv2 (
    id TEXT NOT NULL PRIMARY KEY,                                         -- 项目 ID，UUID 格式，由客户端生成该 ID 并同步给服务端
    uid TEXT NOT NULL,                                                    -- 用户 ID
    gnum TEXT,                                                            -- 游客 canonical identity，仅未登录游客态有值
    title TEXT NOT NULL DEFAULT '',                                       -- 项目标题，服务端根据用户执行的第一个编辑任务更新标题，没有执行任务之前，客户端采用默认标题
    hint INTEGER NOT NULL DEFAULT 0,                           -- 项目提示，0 无提示，1 有提示
    covers TEXT NOT NULL,                                 -- 项目封面，图片 URL 列表，允许空列表
    conversation_ids TEXT NOT NULL,                       -- 项目对话，对话 ID 列表，允许空列表
    download_status INTEGER NOT NULL,            -- 下载状态，0: 待下载 1: 下载中 2: 已完成 3: 失败
    task_id TEXT NOT NULL DEFAULT '',                                     -- 当前项目关联的 Lora 任务 ID
    first_infer_lora_task_id TEXT NOT NULL DEFAULT '',                    -- 首次推理关联的 Lora 任务 ID
    created_at INTEGER NOT NULL,                                          -- 创建时间
    updated_at INTEGER NOT NULL,                                          -- 更新时间，任何更新操作都会更新该字段
    edited_at INTEGER NOT NULL,                                           -- 编辑时间，仅产品定义的编辑操作才会更新该字段
    expired_at INTEGER NOT NULL,                                          -- 项目过期时间，超过该时间项目将被删除或者不再下发给客户端，0 表示未设置过期时间
    deleted_at INTEGER NOT NULL DEFAULT 0,                                -- 项目删除时间，0 表示未删除
    sync_complete INTEGER NOT NULL DEFAULT 0                   -- 本地数据是否同步到云端
)""",
        0,
    )
    // project_id names project(id). SQLite checks such a reference only when foreign-key
    // enforcement is on for the connection, and nothing here turns it on. The project table is
    // created before this one in any case. should_notify defaults to 1, while the other flag
    // columns default to 0.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS session (
    id TEXT NOT NULL PRIMARY KEY,                                           -- 子项 ID
    user_id TEXT NOT NULL,                                                  -- 关联用户 ID
    project_id TEXT NOT NULL REFERENCES project(id),                        -- 关联项目 ID
    status TEXT NOT NULL,                                                   -- 业务服务返回的task状态，Init Pending Running Cancelled Finished
    type INTEGER NOT NULL,                                   -- 会话类型，1 Native Edit, 2 Analytics, 3 Cloud Edit, 4 Init
    inputs TEXT NOT NULL,                                                   -- 该type下的入参
    outputs TEXT NOT NULL DEFAULT '',                                       -- 各个session的输出，json格式字符串，配合type使用
    input_photo_ids TEXT NOT NULL DEFAULT '',               -- input：本地编辑使用的文件（本地图片路径与url的关联） json格式字符串
    output_photo_ids TEXT NOT NULL DEFAULT '',              -- output：本地编辑使用的文件（本地图片路径与url的关联） json格式字符串
    should_notify INTEGER NOT NULL DEFAULT 1,                    -- 是否需要通知
    created_at INTEGER NOT NULL,                                            -- 创建时间
    updated_at INTEGER NOT NULL,                                            -- 更新时间
    estimated INTEGER NOT NULL,                                             -- 预估耗时，单位毫秒
    overwrite TEXT NOT NULL DEFAULT '',                                     -- keep current时使用
    is_post_process INTEGER NOT NULL DEFAULT 0,                  -- 是否需要后处理
    post_params TEXT NOT NULL DEFAULT '',                                   -- 后处理参数
    post_outputs TEXT NOT NULL DEFAULT '',                                  -- 后处理结果
    post_outputs_photo_ids TEXT NOT NULL DEFAULT ''         -- 后处理结果关联的图片 ID 列表
)""",
        0,
    )
    // fr_data is a BLOB and has no default, so each row must carry the binary payload. name and
    // user_id are plain text with no uniqueness rule beyond the id key.
    driver.execute(
        null,
        """CREATE TABLE IF NOT EXISTS style (
    id TEXT NOT NULL PRIMARY KEY,
    user_id TEXT NOT NULL,
    name TEXT NOT NULL,
    fr_data BLOB NOT NULL
)""",
        0,
    )
}
