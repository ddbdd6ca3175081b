package app.album.photogrid

import androidx.compose.ui.semantics.SemanticsActions
import app.album.mode.AlbumMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The single-pick album's grid (own JVM, as PairPickerGridTest). */
@RunWith(RobolectricTestRunner::class)
class SingleModeGridTest {
    /** A tap on the photo itself picks it and goes on to finishing (first the cloud-upload consent). */
    @Test
    fun aTapOnThePhotoPicksItInSingleMode() {
        val vm = albumViewModel(AlbumMode.SingleAlbumMode)
        showGrid(vm, "album_photo_cell_select_0")!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf(42L), vm.uiState.value.selectedPhotos.map { it.id })
        assertTrue(vm.uiState.value.isShowingCloudUploadAlert)
    }
}
