package app.abtest

import android.content.Context
import android.util.SparseBooleanArray
import java.util.HashMap

/**
 * Stand-in for the maker's AB-testing SDK agent (the SDK is not served). It answers from its local
 * store, the "sp_ab_testing" preferences: the codes saved as hit or not hit (saveBooleans, fed from
 * the API's response headers) and the last request time. No AB server can be reached, so a refresh
 * from the network reports failure with the stored codes.
 */
class LocalABTestingAgent : ABTestingAgent() {
    var config: ABTestingManager.Config? = null
        private set
    private val extras = HashMap<Any?, Any?>()

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences("sp_ab_testing", Context.MODE_PRIVATE)

    override fun getBooleanFlag(context: Context, code: Int, defaultValue: Boolean): Boolean =
        prefs(context).getBoolean(KEY_PREFIX + code, defaultValue)

    /** The stored hit codes, ascending, joined by commas. */
    override fun getABCodesString(context: Context, firstFlag: Boolean, secondFlag: Boolean, type: Int): String =
        prefs(context).all.filter { it.key.startsWith(KEY_PREFIX) && it.value == true }
            .mapNotNull { it.key.removePrefix(KEY_PREFIX).toIntOrNull() }.sorted().joinToString(",")

    override fun getLastRequestTime(context: Context): Long = prefs(context).getLong("last_request_time", 0L)

    /** The first of [codes] stored as hit, else [defaultValue]. */
    override fun getIntArrayResult(context: Context, codes: IntArray, defaultValue: Int, flag: Boolean): Int =
        codes.firstOrNull { getBooleanFlag(context, it, false) } ?: defaultValue

    override fun init(config: ABTestingManager.Config) {
        this.config = config
        config.extraParams?.let { extras.putAll(it) }
    }

    override fun refreshFromNetwork(context: Context) {
        ABTestingManager.callback?.onResult(getABCodesString(context, false, false, -1), false)
    }

    /** No server can be asked, so no refresh is started. */
    override fun refreshIfNeeded(context: Context, firstFlag: Boolean, secondFlag: Boolean): Boolean = false

    override fun saveBooleans(context: Context, sparseBooleanArray: SparseBooleanArray) {
        val editor = prefs(context).edit()
        for (i in 0 until sparseBooleanArray.size()) {
            editor.putBoolean(KEY_PREFIX + sparseBooleanArray.keyAt(i), sparseBooleanArray.valueAt(i))
        }
        editor.apply()
    }

    override fun saveBooleansWithKey(context: Context, sparseBooleanArray: SparseBooleanArray, key: Int) =
        saveBooleans(context, sparseBooleanArray)

    override fun setExtras(map: HashMap<*, *>?) {
        map?.let { extras.putAll(it) }
    }

    private companion object {
        const val KEY_PREFIX = "ab_"
    }
}
