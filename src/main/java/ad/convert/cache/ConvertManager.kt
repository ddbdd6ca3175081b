package ad.convert.cache

import ads.AdConfig
import app.tracking.ActivitySwitchListener
import reporting.CCBean

class ConvertManager {
    var key = ""

    var value = ""

    var state = 0

    var config: ConvertConfig? = null

    /**
     * Shared monitor. CcPersistTask holds it while writing the stored channel list.
     */
    val lock = Any()
    private var ccList =
        emptyList<CCBean>()

    val bridge: AdConfig = AdConfig()

    private var started = false

    private val listener = object : ActivitySwitchListener() {

    }
}
