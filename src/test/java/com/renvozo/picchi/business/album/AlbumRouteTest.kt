package com.renvozo.picchi.business.album

import agent.action.NavigationTarget
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.idle
import start.openMainScreen
import start.tags

/** The main screen's album event opens the album picker page in the overlay host. */
@RunWith(RobolectricTestRunner::class)
class AlbumRouteTest {


    @Test
    fun openAlbumPickerShowsTheAlbumPage() {
        AppStartup.instance.onAgreedToPolicy()
        val main = openMainScreen()
        idle()
        assertFalse("album_page_backdrop" in main.tags())

        main.mainViewModel.dispatchEvent(NavigationTarget.OpenAlbumPicker())
        idle()
        assertTrue(main.tags().toString(), "album_page_backdrop" in main.tags())
    }
}
