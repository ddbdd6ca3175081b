package aigc

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class FileDeleterTest {

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun deletesAFolderWithAllOfItsFilesAndSubfolders() {
        val cache = tmp.newFolder("cache")
        File(cache, "a.jpg").writeText("a")
        File(cache, "b.jpg").writeText("b")
        val sub = File(cache, "sub").apply { mkdirs() }
        File(sub, "c.jpg").writeText("c")

        assertTrue(FileDeleter.deleteRecursively(cache))
        assertFalse(cache.exists())
    }

    @Test
    fun deletesAnEmptyFolder() {
        val empty = tmp.newFolder("empty")

        assertTrue(FileDeleter.deleteRecursively(empty))
        assertFalse(empty.exists())
    }
}
