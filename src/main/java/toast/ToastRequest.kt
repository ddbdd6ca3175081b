package toast

import android.view.View
import viewfactory.ViewFactory

/**
 * One toast to show through [ToastUtil.show]: its text and, optionally, the factory whose gravity
 * places it (top banner, bottom panel).
 */
class ToastRequest {
    @JvmField
    var text: String? = null

    @JvmField
    var viewFactory: ViewFactory<out View>? = null
}
