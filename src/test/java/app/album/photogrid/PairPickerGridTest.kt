package app.album.photogrid

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import app.album.mode.AlbumMode
import app.album.mode.LoraPhotoItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The LoRA pair picker's grid (its own JVM: a second grid in PhotoListAreaTest's JVM is not laid out). */
@RunWith(RobolectricTestRunner::class)
class PairPickerGridTest {
    /** The pair picker's check on a cell toggles the photo in its pair: a paired photo leaves its slot. */
    @Test
    fun thePairPickersCellCheckTakesThePhotoOutOfItsPair() {
        val photo = LoraPhotoItem("/42.jpg", 42L, 1L, null, null)
        val vm = albumViewModel(AlbumMode.LoraAlbumMode(minGroupCount = 1, maxGroupCount = 1, selectedGroups = listOf(photo to null)))
        showGrid(vm, "album_photo_cell_toggle_0")!!.config[SemanticsActions.OnClick].action!!.invoke()
        val deadline = System.currentTimeMillis() + 10_000
        while (vm.uiState.value.selectedGroups?.first()?.first != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(listOf(null to null), vm.uiState.value.selectedGroups)
        assertEquals(emptyList<Any>(), vm.uiState.value.selectedPhotos)
    }
}
