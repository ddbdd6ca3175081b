package com.renvozo.picchi.foundation.db

import android.database.sqlite.SQLiteDatabase
import appcontext.AppContextHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PicchiDatabaseTest {
    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun rowWrittenThroughOneHolderIsReadByTheNext() = runBlocking {
        val lora = LoraListRecord(
            7L, "uid", "task", "msg", true, "{}", "{}", 3L, "Finished", "title", "", 10L, 11L, 0L,
            -1L, "none", "free", false, 0L, "", false, 0L, "[]", null,
        )
        DatabaseHolder("first").queryDatabase.loraQueries.insertOrReplaceLora(lora)

        assertEquals(listOf(lora), DatabaseHolder("second").queryDatabase.loraQueries.selectAllLoras().executeAsList())
    }

    @Test
    fun fileAtVersion17IsMigratedToSchema18() = runBlocking {
        val file = RuntimeEnvironment.getApplication().getDatabasePath("picchi.db")
        file.parentFile?.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { it.version = 17 }

        val queries = DatabaseHolder("old").queryDatabase.portraitFaceSelectionQueries
        queries.insertPortraitFaceSelectionIfAbsent(5L, "project", "{}")

        assertEquals("{}", queries.selectPortraitFaceSelection("project").executeAsOneOrNull())
    }

    @Test
    fun urlLookupFindsOnlyTheAssetWithThatUrl() = runBlocking {
        val queries = DatabaseHolder("assets").queryDatabase.pictureAssetQueries
        val asset = PictureAsset("a", "a", "", "https://cdn/photo_1.jpg", 0L, false, 0L, 0L, 0L, "", 0L, 0L)
        queries.insertOrReplacePictureAsset(asset)
        queries.insertOrReplacePictureAsset(asset.copy(id = "b", assetId = "b", url = "https://cdn/photoA1.jpg"))

        assertEquals(asset, queries.selectPictureAssetByUrl("https://cdn/photo_1.jpg").executeAsOneOrNull())
    }
}
