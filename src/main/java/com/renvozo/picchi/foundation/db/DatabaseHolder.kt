package com.renvozo.picchi.foundation.db

/**
 * One database per holder, stored under dir.
 */
class DatabaseHolder(val dir: String) {
    /**
     * Lazy, so the driver and file are opened on the first getDatabase call, not in the
     * constructor. Kotlin's default lazy is synchronized, so concurrent first calls still build
     * one instance. Every column that is not a plain SQL type needs its adapter here. Encoding and
     * decoding both go through these adapters, so changing one affects rows already stored.
     */
    private val database: PicchiDatabase by lazy {
        PicchiDatabase(
            DriverFactory().createDriver(
                dir = dir,
                dbName = PicchiDatabase.Schema.name,
                schema = PicchiDatabase.Schema,
            ),
            GenerationAdapter = Generation.Adapter(
                scenetypeAdapter = EnumColumnAdapter(),
                statusAdapter = EnumColumnAdapter(),
                request_typeAdapter = EnumColumnAdapter(),
            ),
            MessageAdapter = Message.Adapter(
                resultsAdapter = ConversationIdsColumnAdapter(),
                typeAdapter = EnumColumnAdapter(),
                statusAdapter = EnumColumnAdapter(),
                recommend_toolsAdapter = ToolIdsColumnAdapter(),
            ),
            ProjectAdapter = Project.Adapter(
                coversAdapter = ConversationIdsColumnAdapter(),
            ),
            projectv2Adapter = Projectv2.Adapter(
                coversAdapter = ConversationIdsColumnAdapter(),
                conversationIdsAdapter = ConversationIdsColumnAdapter(),
                downloadStatusAdapter = DownloadStatusColumnAdapter(),
            ),
            PromptRecordAdapter = PromptRecord.Adapter(
                from_typeAdapter = EnumColumnAdapter(),
                select_toolsAdapter = ToolIdsColumnAdapter(),
            ),
            TemplateAdapter = Template.Adapter(
                task_typeAdapter = EnumColumnAdapter(),
                gendertypeAdapter = EnumColumnAdapter(),
                local_file_typeAdapter = EnumColumnAdapter(),
                aspect_ratioAdapter = EnumColumnAdapter(),
                generation_typeAdapter = EnumColumnAdapter(),
                user_album_statusAdapter = EnumColumn2Adapter(),
                bn_ratioAdapter = ILDoubleListAdapter(),
                recommend_toolsAdapter = ToolIdsColumnAdapter(),
                from_typeAdapter = EnumColumnAdapter(),
            ),
            LivePhotoAssetAdapter = LivePhotoAsset.Adapter(),
        )
    }

    fun getDatabase(): PicchiDatabase = database

}
