package app.album.photogrid

import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import java.io.File

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.album.mode.AlbumMode
import app.album.mode.AlbumPageParams
import appcontext.AppContextHolder
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import start.roots

private fun SemanticsNode.tagged(tag: String): SemanticsNode? =
    takeIf { config.getOrNull(SemanticsProperties.TestTag) == tag } ?: children.firstNotNullOfOrNull { it.tagged(tag) }

/** Shows the grid of [vm] on the one-image MediaStore and waits for the cell [tag]. */
internal fun showGrid(vm: AlbumViewModel, tag: String): SemanticsNode? {
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    activity.setContent {
        val state by vm.uiState.collectAsState()
        PhotoListArea(vm, state)
    }
    vm.updatePermission(true)
    var cell: SemanticsNode? = null
    // The MediaStore query and the first page load on IO threads: wait by wall clock, as a busy
    // machine (parallel forks) can take several seconds for the first load.
    val deadline = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        cell = roots(activity.window.decorView).firstNotNullOfOrNull { it.semanticsOwner.rootSemanticsNode.tagged(tag) }
        if (cell != null) break
    }
    return cell
}

internal fun albumViewModel(mode: AlbumMode): AlbumViewModel {
    Robolectric.setupContentProvider(PhotoListAreaTest.OneImageMediaStore::class.java, MediaStore.AUTHORITY)
    AppContextHolder.context = RuntimeEnvironment.getApplication()
    return AlbumViewModel(RuntimeEnvironment.getApplication(), AlbumPageParams(mode, false, AlbumEnterFrom.OTHER), null)
}


@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PhotoListAreaTest {

    /** The device's MediaStore holding one JPEG in bucket "Camera"; later pages are empty. */
    class OneImageMediaStore : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, cancel: CancellationSignal?): Cursor {
            val cols = projection ?: arrayOf(MediaStore.Images.Media._ID)
            val cursor = MatrixCursor(cols)
            if ((queryArgs?.getInt(ContentResolver.QUERY_ARG_OFFSET) ?: 0) == 0) {
                val row = mapOf(
                    MediaStore.Images.Media._ID to 42L, MediaStore.Images.Media.BUCKET_ID to 7L,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME to "Camera", MediaStore.Images.Media.DATE_MODIFIED to 1000L,
                    MediaStore.Images.Media.WIDTH to 1080, MediaStore.Images.Media.HEIGHT to 1920,
                    MediaStore.Images.Media.SIZE to 2048L, MediaStore.Images.Media.ORIENTATION to 0,
                )
                cursor.addRow(cols.map { row[it] })
            }
            return cursor
        }
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = query(uri, p, null as Bundle?, null)
        override fun getType(uri: Uri) = "image/jpeg"
        /** The image itself (a 64x64 JPEG), for the pages that read it. */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(
            File.createTempFile("photo", ".jpg").apply { outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } },
            ParcelFileDescriptor.MODE_READ_ONLY)
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun grantedMediaShowsTheMediaStoreImageAsTheFirstGridCell() {
        val cell = showGrid(albumViewModel(AlbumMode.MultipleAlbumMode(maxCountValue = 9)), "album_photo_cell_0")
        assertNotNull("the grid shows the MediaStore image", cell)
    }
}
