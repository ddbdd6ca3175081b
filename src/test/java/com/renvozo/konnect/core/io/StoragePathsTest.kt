package com.renvozo.konnect.core.io

import android.app.Application
import appcontext.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoragePathsTest {

    @Test
    fun aNameThatExistsInTheWorkingDirectoryIsStillCreatedUnderTheFilesDir() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        // Any entry of the process working directory, which says nothing about the files dir.
        val name = File("").absoluteFile.list()!!.first()

        val dir = StoragePaths().createDirectory(name)

        assertEquals(File(app.filesDir, name).absolutePath, dir)
        assertTrue(File(dir).isDirectory)
    }

    @Test
    fun creatingAnExistingDirectoryAgainReturnsItsPath() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val paths = StoragePaths()

        val first = paths.createDirectory("home_resource")

        assertEquals(first, paths.createDirectory("home_resource"))
        assertTrue(File(first).isDirectory)
    }
}
