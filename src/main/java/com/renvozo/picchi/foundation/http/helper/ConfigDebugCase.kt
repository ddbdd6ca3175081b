/*
 * Lets developers override leaf values of the remote key-value config outside production, keeps
 * those overrides in a dedicated prefs store and merges them over the remote tree. Each override
 * is keyed by its field path encoded as a JSON array string. applyOverrides rebuilds the tree
 * recursively and swaps in an override only where its value type matches the remote leaf, caching
 * one result per input pair. onRemoteLoaded drops overrides whose remote leaf is gone, null, an
 * object or of another type, then persists and bumps reloadVersion; saveOverrides replaces the
 * whole set. buildDebugState flattens the tree into sorted leaf fields for a debug page.
 */
package com.renvozo.picchi.foundation.http.helper

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.foundation.http.HttpApi
import kotlinx.datetime.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import app.prefs.Prefs

/**
 * 配置调试核心.
 *
 * 仅在非 [PicchiSharedEnv.PRODUCTION] 环境下生效.
 * 覆盖项以字段路径的 JSON 数组字符串为键 (如 `["a","b"]`),
 * 字段名匹配使用路径整体匹配, 带 `.` 的同名字段互不冲突.
 */
internal object ConfigDebugCase {

    /** 配置调试专用存储 */
    private val configStore = Prefs.of("config_debug")
    /**
     * prettyPrint shapes every JSON string this object produces for display: rawJson,
     * overrideTreeJson and non-string field values.
     */
    private val json = Json {
        prettyPrint = true
        ignoreUnknownKeys = true
    }
    /**
     * Filled once in init from storage, with removedCount starting at 0; later replaced by
     * onRemoteLoaded and saveOverrides.
     */
    internal val state: MutableStateFlow<StoredState>
    internal data class StoredState(
        val overrides: JsonObject,
        val lastSuccessMs: Long,
        val removedCount: Int,
    )

    /**
     * Single cache slot that pairs the exact raw and overrides instances with the merged result
     * built from them.
     */
    private data class EffectiveConfig(
        val raw: Map<String, JsonElement>,
        val overrides: JsonObject,
        val merged: LinkedHashMap<String, JsonElement>,
    )

    init {
        // A stored value that is missing, unparsable or not a JSON object falls back to empty
        // overrides, so init never throws here.
        val loadedOverrides = configStore.getString("overrides")
            ?.let { runCatching { json.parseToJsonElement(it) as? JsonObject }.getOrNull() }
            ?: JsonObject(emptyMap())
        // A missing or non-numeric timestamp becomes 0.
        val lastSuccessMs = configStore.getString("last_success_ms")?.toLongOrNull() ?: 0L
        state = MutableStateFlow(StoredState(loadedOverrides, lastSuccessMs, 0))
    }

    /** 合并结果缓存, 只有 raw/override identity 变化时重算. */
    private val effectiveCache = MutableStateFlow<EffectiveConfig?>(null)

    /**
     * Counter bumped after every prune and every save, so observers can react through the
     * read-only view.
     */
    private val reloadVersion = MutableStateFlow(0)
    val reloadVersions = reloadVersion.asStateFlow()

    /**
     * Evaluated on each call rather than cached, so an environment change takes effect
     * immediately.
     */
    fun isEnabled(): Boolean = Picchi.environment != PicchiSharedEnv.PRODUCTION

    /** 按路径 (JSON 数组字符串) 在远端配置中查找对应值, 找不到时返回 null. */
    private fun resolveOverride(rawKey: String, raw: Map<String, JsonElement>): JsonElement? {
        // A key that is not a JSON array yields null, as does a non-primitive part. Example: key
        // ["a","b"] over {"a":{"b":1}} walks "a" then "b" and returns 1.
        val path = runCatching { json.parseToJsonElement(rawKey) as? JsonArray }.getOrNull() ?: return null
        var value: JsonElement = JsonObject(raw)
        path.forEach { part ->
            val valueMap = value as? JsonObject ?: return null
            val name = (part as? JsonPrimitive)?.content ?: return null
            value = valueMap[name] ?: return null
        }
        return value
    }

    /**
     * 生产环境或无覆盖项时直接复用原 Map; 否则返回缓存的新 Map.
     * 上游 raw/overrides 任一 identity 变化都会重算.
     */
    fun applyOverrides(
        raw: Map<String, JsonElement>,
        overrides: JsonObject,
    ): Map<String, JsonElement> {
        // Returns the caller's own map instance, so later identity checks on it still hold.
        if (!isEnabled() || overrides.isEmpty()) {
            return raw
        }
        // Hits only when both inputs are the same instances (===). Equal but newly built maps
        // still force a rebuild.
        effectiveCache.value
            ?.takeIf { it.raw === raw && it.overrides === overrides }
            ?.let { return it.merged }

        val merged = LinkedHashMap<String, JsonElement>()
        for ((key, element) in raw) {
            merged[key] = mergeOverride(overrides, element, listOf(key))
        }
        effectiveCache.value = EffectiveConfig(raw, overrides, merged)
        return merged
    }

    private fun mergeOverride(
        overrides: JsonObject,
        element: JsonElement,
        path: List<String>,
    ): JsonElement {
        // Objects are always rebuilt child by child, so an override keyed at an object's own path
        // is never applied.
        if (element is JsonObject) {
            val merged = LinkedHashMap<String, JsonElement>()
            for ((key, child) in element) {
                merged[key] = mergeOverride(overrides, child, path + key)
            }
            return JsonObject(merged)
        }

        // Arrays count as leaves, so a matching override replaces the whole array. A remote null
        // leaf is never overridden, and a string "true" cannot replace a boolean true.
        val override = overrides[joinPath(path)]?.takeIf {
            valueTypeOf(it) == valueTypeOf(element) && element != JsonNull
        }
        return override ?: element
    }

    /**
     * 远端项拉取成功: 以远端的内容/类型为准, 清理"远端已删除/类型已变更"的覆盖项,
     * 成功时间一律更新.
     */
    suspend fun onRemoteLoaded() {
        if (!isEnabled()) return
        // State and storage are updated on the main dispatcher.
        withContext(Dispatchers.Main) {
            // 切换线程后再次校验开关
            if (!isEnabled()) return@withContext
            val raw = ConfigConvertHelper.kvConfigs
            val snapshot = state.value
            var overrides = snapshot.overrides
            var removed = 0
            if (isEnabled()) {
                val kept = LinkedHashMap<String, JsonElement>()
                for ((rawKey, override) in overrides) {
                    val remote = resolveOverride(rawKey, raw)
                    // An override is kept only when its path still resolves to a non-null,
                    // non-object remote value of the same type. Example: once remote "a" becomes
                    // an object, the override for ["a"] is dropped.
                    if (remote != null && remote != JsonNull && remote !is JsonObject &&
                        valueTypeOf(remote) == valueTypeOf(override)
                    ) {
                        kept[rawKey] = override
                    }
                }
                // Example: 3 overrides with 1 kept gives removed = 2.
                removed = overrides.size - kept.size
                // The original instance is kept when nothing is removed, so the applyOverrides
                // cache keyed on it stays valid.
                if (removed > 0) {
                    overrides = JsonObject(kept)
                }
            }
            val now = Clock.System.now().toEpochMilliseconds()
            // A storage failure is only logged. The in-memory state below is still updated, so it
            // can differ from what is stored.
            try {
                if (removed > 0) {
                    configStore.putString("overrides", overrides.toString())
                }
                configStore.putString("last_success_ms", now.toString())
            } catch (e: Exception) {
                PicchiLogger.w("ConfigDebugCase", "配置调试缓存保存失败: ${e.message}")
            }
            // removedCount reflects only this load and drops back to 0 when nothing was pruned.
            state.value = StoredState(overrides, now, removed)
            reloadVersion.update { it + 1 }
        }
    }

    /** 构建缓存统计页数据: 遍历远端 KV 树收集字段. */
    fun buildDebugState(): CacheStats {
        val remote = ConfigConvertHelper.kvConfigs
        val snapshot = state.value
        val overrides = snapshot.overrides
        val fields = ArrayList<ConfigField>()
        // Top-level keys are sorted here and child keys in collectEntries, so fields appear in
        // alphabetical path order, unlike the raw-order tree from applyOverrides.
        for ((name, element) in remote.entries.sortedBy { it.key }) {
            collectEntries(overrides, fields, element, listOf(name))
        }
        /** 统计带覆盖值的字段数 */
        val overrideCount = fields.count { it.overrideValue != null }
        val lastSuccessMs = snapshot.lastSuccessMs
        val removed = snapshot.removedCount
        // overrideTreeJson goes through applyOverrides, so it can reuse the cached merge. In
        // production it shows the raw tree.
        return CacheStats(
            fields = fields,
            overrideCount = overrideCount,
            lastSuccessMs = lastSuccessMs,
            removedCount = removed,
            envName = Picchi.environment.name,
            enabled = isEnabled(),
            rawJson = json.encodeToString(JsonElement.serializer(), JsonObject(remote)),
            overrideTreeJson = json.encodeToString(
                JsonElement.serializer(),
                JsonObject(applyOverrides(remote, overrides)),
            ),
        )
    }

    /** 收集远端 KV 树中的叶子字段, 带覆盖值用于缓存查看 */
    private fun collectEntries(
        overrides: JsonObject,
        out: ArrayList<ConfigField>,
        element: JsonElement,
        path: List<String>,
    ) {
        if (element is JsonObject) {
            element.entries.sortedBy { it.key }.forEach {
                collectEntries(overrides, out, it.value, path + it.key)
            }
            return
        }
        val rawKey = joinPath(path)
        // This check compares types only and does not exclude null leaves as mergeOverride does.
        val override = if (!isEnabled()) {
            null
        } else {
            overrides[rawKey]?.takeIf { valueTypeOf(it) == valueTypeOf(element) }
        }
        // For path [a, b], name is "a", displayName is "b" and path is "a / b".
        out.add(
            ConfigField(
                json = rawKey,
                name = path.first(),
                displayName = path.last(),
                path = path.joinToString(" / "),
                valueType = valueTypeOf(element),
                /** 字符串值取原文以与覆盖值格式一致, 其余类型编码为 JSON */
                originalValue = if (element is JsonPrimitive && element.isString) {
                    element.content
                } else {
                    json.encodeToString(JsonElement.serializer(), element)
                },
                overrideValue = override?.let {
                    // Formatted like originalValue, with strings unquoted and everything else as
                    // pretty-printed JSON, so the two can be compared directly.
                    if (it is JsonPrimitive && it.isString) {
                        it.content
                    } else {
                        json.encodeToString(JsonElement.serializer(), it)
                    }
                },
                listItems = (element as? JsonArray)?.size ?: 0,
            ),
        )
    }

    /**
     * Example: ["a","b.c"] becomes ["a","b.c"] as JSON text. That differs from ["a","b","c"],
     * which is why a dotted name can't collide with a nested path.
     */
    private fun joinPath(path: List<String>): String {
        return JsonArray(
            path.map { JsonPrimitive(it) }
        ).toString()
    }

    /** 保存整树覆盖, 并递增 reloadVersion 通知观察方 */
    fun saveOverrides(overrides: JsonObject): ConfigEditError? {
        // The store is written first. If that write throws, state and reloadVersion stay unchanged
        // and STORAGE_FAILED is returned. Success returns null.
        return try {
            configStore.putString("overrides", overrides.toString())
            // Keeps the timestamp and removed count from the last remote load.
            state.update { current ->
                StoredState(
                    overrides = overrides,
                    lastSuccessMs = current.lastSuccessMs,
                    removedCount = current.removedCount,
                )
            }
            reloadVersion.update { it + 1 }
            null
        } catch (e: Exception) {
            ConfigEditError.STORAGE_FAILED
        }
    }

    /** 重新拉取远端配置, 返回结果是否为成功 */
    suspend fun reload(): Boolean {
        // Reports only whether the fetch result is a SuccessResult2.
        return HttpApi.getKvConfig() is OperationResult.SuccessResult2
    }

    /** 远端值类型 */
    private fun valueTypeOf(element: JsonElement): ConfigValueType = when {
        // Order matters. JsonNull is also a JsonPrimitive, so it is tested first. A quoted "true"
        // counts as STRING because isString is checked before booleanOrNull. Any other primitive
        // becomes NUMBER.
        element == JsonNull -> ConfigValueType.NULL
        element is JsonArray -> ConfigValueType.ARRAY
        element is JsonPrimitive && element.isString -> ConfigValueType.STRING
        element is JsonPrimitive && element.booleanOrNull != null -> ConfigValueType.BOOLEAN
        else -> ConfigValueType.NUMBER
    }

    /** 判断值树中的叶子是否均为 null、字符串、布尔或合法数字 */
    fun isTrivial(element: JsonElement): Boolean = when (element) {
        is JsonObject -> element.values.all(::isTrivial)
        is JsonArray -> element.all(::isTrivial)
        is JsonPrimitive -> element == JsonNull || element.isString ||
            element.booleanOrNull != null ||
            Regex("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?").matches(element.content)
    }
}
