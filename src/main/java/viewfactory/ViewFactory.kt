package viewfactory

import android.content.Context
import android.view.View

/**
 * Builds the view of a toast or loading popup and says where it sits: its height in px and the
 * gravity of the container it is added to (TopBannerViewFactory, BottomPanelViewFactory,
 * CenterLoadingView implement it).
 */
interface ViewFactory<T : View> {
    fun createView(context: Context): T

    fun getPeekHeight(): Int

    fun getGravity(): Int
}
