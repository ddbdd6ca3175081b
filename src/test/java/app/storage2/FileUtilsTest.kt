package app.storage2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileUtilsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun movingAFileOntoItselfKeepsItsData() {
        val model = File(tmp.root, "model.bin").apply { writeText("weights") }

        FileUtils.moveFile(model, File(tmp.root, "model.bin"), true)

        assertTrue(model.isFile)
        assertEquals("weights", model.readText())
    }
}
