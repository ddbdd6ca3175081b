package livephoto

import android.app.Application
import android.os.Environment
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LivePhotoExporterTest {

    @Test
    fun savesTheFileIntoTheGalleryUnderItsDcimFolderAsJpeg() {
        val context = RuntimeEnvironment.getApplication()
        val resolver = Shadow.extract<ShadowContentResolver>(context.contentResolver)
        val saved = ByteArrayOutputStream()
        resolver.setNextDatabaseIdForInserts(0)
        resolver.registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), saved)
        val live = File(context.cacheDir, "live.bin")
        live.writeBytes(byteArrayOf(1, 2, 3, 4))
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path

        LivePhotoExporter.saveToGallery(context, "$dcim/Trip/a.heic", live)

        val values = resolver.insertStatements.single().contentValues
        assertEquals("DCIM/Trip/", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertEquals("a.jpg", values.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), saved.toByteArray())
    }
}
