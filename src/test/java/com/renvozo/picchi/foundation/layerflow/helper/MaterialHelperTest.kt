package com.renvozo.picchi.foundation.layerflow.helper

import android.app.Application
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MaterialHelperTest {

    @Test
    fun anUnzippedMaterialIsReadyWithoutDownloadAndAFailedDownloadReportsFalse() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        File(context.filesDir, "101").mkdirs()
        val progress = mutableListOf<Float>()

        val ready = MaterialHelper.downloadAndUnzipMaterials(
            context, listOf(MaterialDownloadRequest("101", "https://unused.invalid/101.zip")), { progress.add(it) },
        )
        assertTrue(ready)
        assertEquals(listOf(1f), progress)

        val missing = File(context.cacheDir, "none.zip").toURI().toString()
        assertFalse(MaterialHelper.downloadAndUnzipMaterials(context, listOf(MaterialDownloadRequest("102", missing)), {}))
        assertFalse(File(context.filesDir, "102").exists())
    }
}
