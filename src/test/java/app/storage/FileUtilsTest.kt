package app.storage

import android.os.Environment
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileUtilsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun createFileIfAbsentMakesMissingParentFolders() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val target = File(tmp.root, "a/b/out.jpg")
        FileUtils.createFileIfAbsent(target.path)
        assertTrue(target.isFile)
        assertTrue(FileUtils.isPathAccessible(target.parent))
    }
}
