/*
 * Keeps an in-memory cache of effect results, model results and XPU items loaded from store, plus
 * two indexes derived from the effects. The constructor loads every map, rebuilds md5Map and
 * sceneIndex, and registers with LruCacheManager so that evicted model keys get their local files
 * deleted and their entries dropped. The effect, model and XPU maps are each read and written
 * under their own lock. Saves copy the map and hand the copy to a single-thread executor, so tasks
 * run one at a time in submission order.
 */
package app.aimodel

import android.content.Context
import android.text.TextUtils
import app.lrucache.LruCacheManager
import app.lrucache.TouchAllTask
import app.storage2.FileUtils
import app.storage2.MmkvStore
import app.storage2.StringUtils
import com.google.gson.reflect.TypeToken
import com.renvozo.mtaimodelsdk.MTAIModelKit
import com.renvozo.mtaimodelsdk.model.MTAIModelResult
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultItem
import com.renvozo.mtaimodelsdk.model.http.MTXPUItem
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

class EffectModelCache(
    context: Context,
    storeId: String?,
    val effectKey: String,
) {

    val store = MmkvStore(context, storeId)

    var effects = HashMap<String, MTAIEffectResultItem>()
    var xpuItems = HashMap<String, MTXPUItem>()
    var xpuPaths = HashMap<String, HashMap<String, String>>()
    var xpuPathMap: HashMap<String, String>? = null
    var models = HashMap<String, MTAIModelResult>()
    /**
     * Maps each model key listed by the stored effects to its md5, and key + "_strategy" to the
     * md5 of that model's first strategy; init fills it, and removeEffect and eviction trim it.
     */
    var md5Map = ConcurrentHashMap<String, String>()
    /**
     * Maps each scene id to the ids of effects that list it; CopyOnWriteArraySet iteration works
     * on a snapshot while others add or remove.
     */
    var sceneIndex = ConcurrentHashMap<Int, MutableSet<String>>()

    val effectLock = Any()
    val modelLock = Any()
    val xpuLock = Any()

    val executor = Executors.newSingleThreadExecutor()
    /**
     * Set only when an eviction deletes a model file; saveModels submits work only while it is
     * true and then resets it.
     */
    var dirty = false
    var pendingKey: String? = null

    var versionStr: String = ""
    var switchStr: String = ""
    var callback: MTAIModelKit.b? = null

    class EffectResultMapToken :
        TypeToken<HashMap<String, MTAIEffectResultItem>>()

    class ModelResultMapToken : TypeToken<HashMap<String, MTAIModelResult>>()

    class XpuItemMapToken : TypeToken<HashMap<String, MTXPUItem>>()

    class NestedStringMapToken :
        TypeToken<HashMap<String, HashMap<String, String>>>()

    class VersionStringToken : TypeToken<String>()

    class SwitchStringToken : TypeToken<String>()

    class EffectSwitchStringToken : TypeToken<String>()

    class XpuPathMapToken : TypeToken<HashMap<String, String>>()

    init {
        synchronized(effectLock) {
            effects = store.get(
                effectKey,
                EffectResultMapToken(),
            ) ?: HashMap()
            // The index is rebuilt from scratch. A model key field may hold several
            // comma-separated keys, and each gets the same md5; when two effects list the same
            // key, the one iterated last wins.
            md5Map = ConcurrentHashMap()
            effects.forEach { (effectId, result) ->
                result.clusters
                    .orEmpty()
                    .forEach { cluster ->
                        cluster.models.orEmpty().forEach { modelParam ->
                            modelParam.key.splitKeys().forEach { key ->
                                md5Map[key] = modelParam.md5
                                // The strategy md5 is stored only when the list is non-empty and
                                // its first entry has a url; later entries are ignored.
                                modelParam.strategy?.let { strategies ->
                                    if (strategies.isNotEmpty() &&
                                        !TextUtils.isEmpty(strategies[0].url)
                                    ) {
                                        md5Map[key + "_strategy"] =
                                            strategies[0].md5
                                    }
                                }
                            }
                        }
                    }
                // getOrElse does not insert, so the set is written back below; a new scene id gets
                // a fresh set holding this effect.
                result.sceneIds.orEmpty().forEach { sceneId ->
                    val set =
                        sceneIndex.getOrElse(sceneId) {
                            CopyOnWriteArraySet()
                        }
                    set.add(effectId)
                    sceneIndex[sceneId] = set
                }
            }
        }
        synchronized(modelLock) {
            models = store.get(
                "MTModelMap",
                ModelResultMapToken(),
            ) ?: HashMap()
        }
        synchronized(xpuLock) {
            xpuItems = store.get(
                "MTXPUItem",
                XpuItemMapToken(),
            ) ?: HashMap()
        }
        xpuPaths = store.get(
            "XPUFilePathMap",
            NestedStringMapToken(),
        ) ?: HashMap()
        versionStr = store.get("mVersionStr", VersionStringToken()) ?: ""
        switchStr = store.get("switchStr", SwitchStringToken()) ?: ""
        store.get("effectSwitchStr", EffectSwitchStringToken())

        val manager =
            LruCacheManager.getInstance(context, storeId)
        /**
         * For each evicted key the model's local file is deleted. Only when deletion succeeds is
         * the key recorded in cleared and removed from models and md5Map; keys with an empty path
         * or a missing file stay in models.
         */
        val evictionListener = object : LruCacheManager.EvictionListener {
            override fun onEvicted(keys: HashSet<String>) {
                synchronized(modelLock) {
                    val cleared = HashMap<String, HashMap<String, String>>()
                    for (key in keys) {
                        val localUrl = getModel(key).localUrl
                        // Two decimals with a dot and no grouping, since the pattern has none:
                        // 1234.5 becomes "1234.50".
                        val format = DecimalFormat(
                            "######0.00",
                            DecimalFormatSymbols(Locale.US).apply {
                                decimalSeparator = '.'
                                groupingSeparator = ','
                            },
                        )
                        val sizeKb = FileUtils.fileSizeKb(localUrl)
                        val sizeText = format.format(sizeKb)
                        val deleted = if (StringUtils.isEmpty(localUrl)) {
                            false
                        } else {
                            val file = File(localUrl)
                            file.exists() && file.delete()
                        }
                        if (deleted) {
                            val details = HashMap<String, String>()
                            details["size"] = sizeText
                            val timeMap =
                                LruCacheManager.getInstance(
                                    context,
                                    storeId,
                                ).lastUseMap[key]
                            // If the manager has no entry for the key, this stores the text
                            // "null", because toString is called on a nullable value.
                            details["lastuse_time"] =
                                timeMap?.get("last_time").toString()
                            cleared[key] = details
                            models.remove(key)
                            md5Map.remove(key)
                            dirty = true
                        }
                    }
                    callback?.a(cleared)
                }
                // Called outside modelLock; saveModels takes the lock only long enough to copy
                // models.
                saveModels()
            }
        }
        /**
         * When the manager already exists, every model key with a non-empty local path is handed
         * to TouchAllTask on the manager's own executor.
         */
        if (manager.isCreated) {
            synchronized(modelLock) {
                val keys = models.entries
                    .mapNotNull { (key, result) ->
                        key.takeIf {
                            !StringUtils.isEmpty(result.getLocalUrl())
                        }
                    }

                val manager =
                    LruCacheManager.getInstance(
                        context,
                        storeId,
                    )
                manager.executor
                    .submit(TouchAllTask(manager, keys))
            }
        }
        manager.listeners.add(evictionListener)
    }

    /**
     * Drops all effects and both indexes and removes the effects entry from the store's
     * preferences; models, XPU items and version strings are left untouched.
     */
    fun clear() {
        md5Map.clear()
        sceneIndex.clear()
        synchronized(effectLock) {
            effects.clear()
        }
        store.preferences.edit().remove(effectKey).apply()
    }

    /**
     * Builds a new list under effectLock, so callers can keep it while effects changes; null
     * values are skipped.
     */
    val allEffects: ArrayList<MTAIEffectResultItem>
        get() =
            synchronized(effectLock) {
                val items = ArrayList<MTAIEffectResultItem>()
                effects.values.forEach { item ->
                    if (item != null) {
                        items.add(item)
                    }
                }
                items
            }

    fun getEffect(effectId: String): MTAIEffectResultItem? =
        synchronized(effectLock) {
            effects[effectId]
        }

    /**
     * Never returns null: a missing or null id yields a new empty MTAIModelResult that is not
     * stored in models.
     */
    fun getModel(modelId: String?): MTAIModelResult =
        synchronized(modelLock) {
            models[modelId] ?: MTAIModelResult()
        }

    val allXpuItems: ArrayList<MTXPUItem>
        get() =
            synchronized(xpuLock) {
                val items = ArrayList<MTXPUItem>()
                xpuItems.values.forEach { item ->
                    if (item != null) {
                        items.add(item)
                    }
                }
                items
            }

    /**
     * Loaded from the store on first access, or an empty map if absent, then cached; later reads
     * return the same instance without going back to the store.
     */
    val xpuPathsMap: HashMap<String, String>
        get() {
            xpuPathMap?.let {
                return it
            }

            val paths = store.get("xpuPathMap", XpuPathMapToken())
                ?: HashMap()
            xpuPathMap = paths
            return paths
        }

    /**
     * Changes memory only and does not set dirty, so this change alone makes saveModels submit
     * nothing.
     */
    fun putModel(modelId: String, model: MTAIModelResult) {
        synchronized(modelLock) {
            models[modelId] = model
        }
    }

    fun putXpuItem(xpuId: String, item: MTXPUItem) {
        synchronized(xpuLock) {
            xpuItems[xpuId] = item
        }
    }

    /**
     * Undoes what init indexes for this effect: its model keys and their _strategy keys leave
     * md5Map, and its id leaves each of its scene sets. Sets left empty stay in sceneIndex.
     */
    fun removeEffect(effectId: String) {
        synchronized(effectLock) {
            val result = effects[effectId]
            if (result != null) {
                result.clusters
                    .orEmpty()
                    .forEach { cluster ->
                        cluster.models.orEmpty().forEach { modelParam ->
                            modelParam.key.splitKeys().forEach { key ->
                                md5Map.remove(key)
                                md5Map.remove(key + "_strategy")
                            }
                        }
                    }
                result.sceneIds.orEmpty().forEach { sceneId ->
                    sceneIndex[sceneId]?.remove(effectId)
                }
            }
            effects.remove(effectId)
        }
    }

    /**
     * The task receives a copy taken under modelLock, so it sees a fixed snapshot while models
     * keeps changing.
     */
    fun saveModels() {
        if (!dirty) {
            return
        }
        val modelCopy = synchronized(modelLock) {
            HashMap(models)
        }
        executor.submit(ModelCleanupTask(this, modelCopy))
        dirty = false
    }

    /**
     * Unlike saveModels, there is no dirty check, so every call submits XpuCleanupTask with a
     * fresh copy.
     */
    fun saveXpuItems() {
        val xpuCopy = synchronized(xpuLock) {
            HashMap(xpuItems)
        }
        executor.submit(XpuCleanupTask(this, xpuCopy))
    }

    companion object {
        /**
         * Splits a comma-separated list, trimming entries and dropping blanks: " a, b,,c " gives
         * [a, b, c], and null or empty gives an empty list.
         */
        fun String?.splitKeys(): List<String> {
            if (TextUtils.isEmpty(this)) {
                return emptyList()
            }
            return this!!
                .split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
        }
    }
}
