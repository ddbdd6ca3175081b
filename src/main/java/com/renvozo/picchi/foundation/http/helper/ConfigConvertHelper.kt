/*
 * Holds the remotely delivered key-value configuration and turns entries into typed settings,
 * checking each field and falling back to a default per field. The map is restored from Prefs when
 * the object is first used, replaced by updateConfigs, kept as a StateFlow snapshot and written
 * back as JSON. Outside production, readers see it through ConfigDebugCase overrides. Live photo
 * provider results and album selection limits are cached under their own keys, so later reads can
 * fall back to the last valid values. The review flag is restored the same way, and start
 * refreshes it after the kv config request.
 */
package com.renvozo.picchi.foundation.http.helper

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.businessv2.album.CommercialQuota
import com.renvozo.picchi.businessv2.album.CommercialQuotaConfig
import com.renvozo.picchi.foundation.http.HttpApi
import com.renvozo.picchi.foundation.http.new_.function.CommonApi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.prefs.Prefs

object ConfigConvertHelper {

    private const val LOG_TAG = "ConfigConvertHelper"

    /** The helper itself, for callers that reach it as ConfigConvertHelper.instance. */
    @JvmStatic
    val instance: ConfigConvertHelper get() = this

    /**
     * One prefs file backs four keys: kv_config_map, in_review, live_photo_config_cache and
     * album_quota_cache.
     */
    private val storage = Prefs.of("config_convert_helper")
    private val json = Json {
        ignoreUnknownKeys = true
    }
    /**
     * Values stay raw JsonElement, so nested config objects round-trip through storage without
     * typed classes.
     */
    private val mapSerializer = MapSerializer(String.serializer(), JsonElement.serializer())

    /**
     * Because revision is part of data-class equality, each update gives a snapshot distinct from
     * the last, even when values are unchanged, so the StateFlow does not drop it as a duplicate.
     */
    data class ConfigSnapshot(
        val values: Map<String, JsonElement> = emptyMap(),
        val revision: Int = 0,
    )

    private val configState = MutableStateFlow(ConfigSnapshot())
    /**
     * Starts as true and stays true until a stored value or a successful request says otherwise.
     */
    private var inReview = true

    /**
     * Raw delivered values with no debug overrides; configs is the overridden view.
     */
    val kvConfigs: Map<String, JsonElement> get() = configState.value.values

    init {
        // 从本地缓存恢复 kv 配置与审核状态
        storage.getString("kv_config_map")?.takeIf { it.isNotEmpty() }?.let {
            // On a decode failure the error is only logged and the state keeps its empty
            // revision-0 snapshot.
            try {
                val values = json.decodeFromString(mapSerializer, it)
                configState.update { snapshot -> ConfigSnapshot(revision = snapshot.revision + 1, values = values) }
            } catch (e: Exception) {
                PicchiLogger.e(LOG_TAG, "init decode kv configs failed: ${e.message}")
            }
        }
        storage.getString("in_review")?.takeIf { it.isNotEmpty() }?.let {
            // toBooleanStrictOrNull accepts only "true" or "false"; any other stored text leaves
            // the flag at true.
            inReview = it.toBooleanStrictOrNull() ?: true
        }
    }

    /**
     * 过滤 debug 覆盖的配置
     * 仅在非生产环境生效
     */
    private fun filterDebugConfigs(configs: Map<String, JsonElement>): Map<String, JsonElement> {
        if (Picchi.environment == PicchiSharedEnv.PRODUCTION) {
            return configs
        }
        // The override state is read on every call, so debug changes show up on the next read of
        // configs without a new update.
        val overrides = ConfigDebugCase.state.value.overrides
        return ConfigDebugCase.applyOverrides(configs, overrides)
    }

    /** 获取最终配置（非生产环境叠加 debug 覆盖） */
    val configs: Map<String, JsonElement>
        get() = filterDebugConfigs(kvConfigs)

    /** 更新下发配置：解析 provider 配置、更新相册配额缓存并持久化 */
    fun updateConfigs(configs: Map<String, JsonElement>) {
        // 生产环境下如果服务器返回空配置，跳过更新，保留已加载的配置
        if (Picchi.environment == PicchiSharedEnv.PRODUCTION && configs.isEmpty()) {
            return
        }

        // 每个 provider 用下发配置与当前配置解析，并写入缓存
        livePhotoConfigs = livePhotoConfigProviders
            .associate { it.configKey to it.parser(configs[it.configKey], livePhotoConfigs[it.configKey]) }
        // Every provider writes to the same cache key, which init reads back for each provider.
        livePhotoConfigProviders.forEach { provider ->
            livePhotoConfigs[provider.configKey]?.cacheConfig("live_photo_config_cache")
        }

        // albumConfig 只需更新配额缓存，不走 provider 体系
        val albumConfigJson = configs["albumConfig"]
        // The album limits resolve per field: a valid entry from the new albumConfig wins, then
        // the cached selection_limit, then the albumConfig of the previous snapshot.
        val cachedAlbumConfig = getAlbumQuotaCache()
        // This read of the old snapshot must stay before the configState update below; after it,
        // kvConfigs would already return the new map.
        val defaultAlbumConfig = kvConfigs["albumConfig"]
        // For example, if the new image entry has premium_member 0 and so fails parseAlbumQuota,
        // image comes from the cache; a field with no valid source anywhere is dropped from the
        // map.
        val mergedAlbumQuota = mapOf(
            "image" to (extractSelectionLimit(albumConfigJson)?.get("image")
                ?.takeIf { parseAlbumQuota(it) != null }
                ?: cachedAlbumConfig?.get("image")?.takeIf { parseAlbumQuota(it) != null }
                ?: extractSelectionLimit(defaultAlbumConfig)?.get("image")?.takeIf { parseAlbumQuota(it) != null }),
            "live_photo" to (extractSelectionLimit(albumConfigJson)?.get("live_photo")
                ?.takeIf { parseAlbumQuota(it) != null }
                ?: cachedAlbumConfig?.get("live_photo")?.takeIf { parseAlbumQuota(it) != null }
                ?: extractSelectionLimit(defaultAlbumConfig)?.get("live_photo")?.takeIf { parseAlbumQuota(it) != null }),
        ).mapNotNull { (key, value) -> value?.let { key to it } }
            .toMap()
        // The merged object is cached even when it is empty, which overwrites any earlier album
        // cache.
        JsonObject(mergedAlbumQuota).cacheConfig("album_quota_cache")

        // Non-production updates reach this point even with an empty map, so they can clear all
        // values.
        configState.update { ConfigSnapshot(revision = it.revision + 1, values = configs) }
        try {
            // Persisting happens after the in-memory update, so an encode or write failure leaves
            // memory current but storage stale.
            storage.putString("kv_config_map", json.encodeToString(mapSerializer, configs))
        } catch (e: Exception) {
            PicchiLogger.e(LOG_TAG, "loadKvConfig encode configs failed: ${e.message}")
        }
    }

    /**
     * The jsonObject and jsonPrimitive accessors throw when the element has another shape, unlike
     * the as? casts in the other getters; only a missing key or a non-boolean primitive falls back
     * to default.
     */
    fun getBooleanConfig(configKey: String, field: String, default: Boolean): Boolean =
        configs[configKey]?.jsonObject?.get(field)?.jsonPrimitive?.booleanOrNull ?: default

    private val livePhotoConfigProviders = listOf(LivePhotoConfig.provider)
    /**
     * Object properties initialize top to bottom, so kvConfigs here already holds the map restored
     * by init. The parser gets the cached JSON object in the first slot and the restored kv entry
     * in the second.
     */
    private var livePhotoConfigs: Map<String, JsonObject> = livePhotoConfigProviders
        .associate {
            it.configKey to it.parser(
                storage.getString("live_photo_config_cache")
                    ?.let { cache -> runCatching { json.parseToJsonElement(cache) as? JsonObject }.getOrNull() },
                kvConfigs[it.configKey]
            )
        }
    /**
     * Declared after livePhotoConfigs because getLivePhotoConfig reads that map during
     * initialization.
     */
    private val livePhotoConfigDefaults = livePhotoConfigProviders.associate { it.configKey to getLivePhotoConfig(it) }

    /**
     * 获取指定 provider 的配置：当前配置叠加 debug 覆盖后经 provider parser 解析。
     */
    fun getLivePhotoConfig(provider: LivePhotoConfigProvider<JsonObject>): JsonObject {
        // A provider with no resolved entry is treated as an empty object, not as missing.
        val current = livePhotoConfigs[provider.configKey] ?: JsonObject(emptyMap())
        // The map holds only this provider's key, so the debug overrides yield either the override
        // for that key or the current value. The parser then receives that result together with
        // the unoverridden current value.
        return provider.parser(
            filterDebugConfigs(mapOf(provider.configKey to current))[provider.configKey],
            current,
        )
    }

    /**
     * 获取相册配额配置，优先级：配置下发 > 缓存 > 默认值（相册默认值）
     *
     * 配置 JSON 结构：albumConfig.commercial.selection_limit = { "image": {...}, "live_photo": {...} }
     */
    fun getAlbumQuota(): CommercialQuotaConfig {
        // This reads configs, so debug overrides apply here, whereas updateConfigs builds the
        // album cache from the raw map.
        val stableConfig = extractSelectionLimit(configs["albumConfig"])
        val cachedConfig = getAlbumQuotaCache()
        val defaultConfig = CommercialQuotaConfig.DEFAULT
        return CommercialQuotaConfig(
            image = parseAlbumQuota(stableConfig?.get("image"))
                ?: parseAlbumQuota(cachedConfig?.get("image"))
                ?: defaultConfig.image,
            livePhoto = parseAlbumQuota(stableConfig?.get("live_photo"))
                ?: parseAlbumQuota(cachedConfig?.get("live_photo"))
                ?: defaultConfig.livePhoto,
        )
    }

    /** 人像区分配置；字符串类型的值视为无效 */
    fun getDistinguishPortraitsConfig(): PortraitDistinguishConfig {
        // A missing or non-object entry gives null, and both fields fall to their defaults.
        val config = configs["distinguish_portraits"] as? JsonObject
        // isString rejects quoted numbers such as "0.5"; a finite value outside [0, 1], for
        // example 1.2, also becomes 0.3.
        val samePersonThreshold = (config?.get("same_person_threshold") as? JsonPrimitive)
            ?.takeIf { !it.isString }
            ?.doubleOrNull
            ?.takeIf { it.isFinite() && it in 0.0..1.0 } ?: 0.3
        val enabled = (config?.get("distinguish_portraits_enable") as? JsonPrimitive)
            ?.takeIf { !it.isString }
            ?.booleanOrNull ?: true
        return PortraitDistinguishConfig(samePersonThreshold, enabled)
    }

    fun getVisualDetectionConfig(): VisualDetectionConfig {
        val config = configs["visualDetection"]?.let { it as? JsonObject }
        val defaultConfig = VisualDetectionConfig()
        // Without a visual_detection_config object the whole default instance is returned,
        // including its concurrent counts.
        val detectionConfig = config?.get("visual_detection_config")?.let { it as? JsonObject } ?: return defaultConfig
        return VisualDetectionConfig(
            faceMaxLength = detectionConfig["face_max_length"]?.let { it as? JsonPrimitive }?.intOrNull?.takeIf { it > 0 } ?: 2048,
            maxFaceCount = detectionConfig["max_face_count"]?.let { it as? JsonPrimitive }?.intOrNull?.takeIf { it > 0 } ?: 20,
            minimalFace = detectionConfig["minimal_face"]?.let { it as? JsonPrimitive }?.doubleOrNull
                ?.takeIf { it.isFinite() && it in 0.0..1.0 } ?: 0.025,
            concurrentCount = getVisualDetectionConcurrentConfig(
                detectionConfig["concurrent_count"] as? JsonObject,
                defaultConfig.concurrentCount,
            ),
        )
    }

    private fun getVisualDetectionConcurrentConfig(
        config: JsonObject?,
        default: VisualDetectionConcurrentConfig,
    ): VisualDetectionConcurrentConfig {
        // Each bucket is checked on its own, so a valid le3 can sit beside a defaulted gt8.
        return VisualDetectionConcurrentConfig(
            le3Count = getFaceCountConfig(config, "le3", default.le3Count),
            gt3AndLe4Count = getFaceCountConfig(config, "gt3_and_le4", default.gt3AndLe4Count),
            gt4AndLe8Count = getFaceCountConfig(config, "gt4_and_le8", default.gt4AndLe8Count),
            gt8Count = getFaceCountConfig(config, "gt8", default.gt8Count),
        )
    }

    /**
     * Only 1 to 4 is accepted; 0 or 5 keeps the bucket's default.
     */
    private fun getFaceCountConfig(config: JsonObject?, key: String, default: Int): Int =
        (config?.get(key) as? JsonPrimitive)?.intOrNull?.takeIf { it in 1..4 } ?: default

    /**
     * 返回 LoRA 模型检测配置。
     */
    fun getFaceDetectorConfig(platform: LoraDetectorPlatform): LoraFaceDetectorConfig {
        val defaultConfig = when (platform) {
            LoraDetectorPlatform.ANDROID -> LoraFaceDetectorConfig.DEFAULT_ANDROID
            LoraDetectorPlatform.IOS -> LoraFaceDetectorConfig.DEFAULT_IOS
        }
        val config = configs["faceDetector"]?.let { it as? JsonObject }
        val detectorConfig = config?.get("face_detector_config") as? JsonObject

        val platformKey = when (platform) {
            LoraDetectorPlatform.ANDROID -> "android"
            LoraDetectorPlatform.IOS -> "ios"
        }
        // Platform settings live under face_detector_config.android or face_detector_config.ios. A
        // missing block makes every field below use the platform default.
        val platformConfig = detectorConfig?.get(platformKey)?.let { it as? JsonObject }

        // 取 [0, 1] 范围内的有限值，否则返回默认值
        fun getRatio(config: JsonObject?, key: String, default: Double): Double =
            (config?.get(key) as? JsonPrimitive)?.doubleOrNull?.takeIf { it.isFinite() && it in 0.0..1.0 }
                ?: default

        // 生效为 `min < max` 时才整对使用后端值，否则整对退回默认。
        val defaultPairMin = defaultConfig.pairSimilarityMin
        val defaultPairMax = defaultConfig.pairSimilarityMax
        val rawPairMin = getRatio(platformConfig, "pair_similarity_min", defaultPairMin)
        val rawPairMax = getRatio(platformConfig, "pair_similarity_max", defaultPairMax)
        // The platform value wins, then a face_occlusion_rate set directly on
        // face_detector_config, then the platform default.
        val faceOcclusionRate = getRatio(
            platformConfig,
            "face_occlusion_rate",
            getRatio(detectorConfig, "face_occlusion_rate", defaultConfig.faceOcclusionRate),
        )
        val samePersonThreshold = getRatio(platformConfig, "same_person_threshold", defaultConfig.samePersonThreshold)
        // Each bound is first checked alone, then the pair is tested as a whole. For example, min
        // 0.7 with max 0.5 gives false, and both bounds revert to defaults. If min 0.9 is sent
        // without max, the default max is paired with 0.9 and the same test decides.
        val pairIntervalEffective = rawPairMin < rawPairMax
        return LoraFaceDetectorConfig(
            faceOcclusionRate = faceOcclusionRate,
            pairSimilarityMin = if (pairIntervalEffective) rawPairMin else defaultPairMin,
            pairSimilarityMax = if (pairIntervalEffective) rawPairMax else defaultPairMax,
            samePersonThreshold = samePersonThreshold,
            imageMinShortSide = getPositiveIntConfig(
                platformConfig = platformConfig,
                key = "image_min_short_side",
                default = defaultConfig.imageMinShortSide,
            ),
            faceMinWidth = getPositiveIntConfig(
                platformConfig = platformConfig,
                key = "face_min_width",
                default = defaultConfig.faceMinWidth,
            ),
            faceMinHeight = getPositiveIntConfig(
                platformConfig = platformConfig,
                key = "face_min_height",
                default = defaultConfig.faceMinHeight,
            ),
            detectMaxFaceCount = getIntConfig(
                platformConfig = platformConfig,
                key = "detect_max_face_count",
                default = defaultConfig.detectMaxFaceCount,
                range = 2..100,
            ),
            detectMinFaceRatio = getRatio(platformConfig, "detect_min_face_ratio", defaultConfig.detectMinFaceRatio),
            visibilityLandmarkCount = getIntConfig(
                platformConfig = platformConfig,
                key = "visibility_landmark_count",
                default = defaultConfig.visibilityLandmarkCount,
                range = 1..105,
            ),
            landmarkVisibilityThreshold = getRatio(
                config = platformConfig,
                key = "landmark_visibility_threshold",
                default = defaultConfig.landmarkVisibilityThreshold,
            ),
        )
    }

    /**
     * Values that are non-integer, out of range or of the wrong type all give the default, never a
     * clamped value.
     */
    private fun getIntConfig(
        platformConfig: JsonObject?,
        key: String,
        default: Int,
        range: IntRange,
    ): Int = (platformConfig?.get(key) as? JsonPrimitive)?.intOrNull?.takeIf { it in range } ?: default

    /**
     * The range starts at 1, so zero and negative values count as absent.
     */
    private fun getPositiveIntConfig(platformConfig: JsonObject?, key: String, default: Int): Int =
        getIntConfig(platformConfig, key, default, 1..Int.MAX_VALUE)

    /** 提取 albumConfig.commercial 中的 selection_limit 子对象 */
    private fun extractSelectionLimit(outerConfig: JsonElement?): JsonObject? =
        ((outerConfig as? JsonObject)?.get("commercial") as? JsonObject)?.get("selection_limit") as? JsonObject

    /** 从缓存读取 selection_limit 对象 */
    private fun getAlbumQuotaCache(): JsonObject? =
        storage.getString("album_quota_cache")
            ?.let { runCatching { json.parseToJsonElement(it) as? JsonObject }.getOrNull() }

    /** 将 selection_limit 对象解析为 [CommercialQuota]，字段非法时返回 null */
    private fun parseAlbumQuota(obj: JsonElement?): CommercialQuota? {
        // Any missing, non-object or non-integer tier makes the whole quota invalid rather than
        // partly filled.
        val config = obj as? JsonObject ?: return null
        val nonMember = (config["non_member"] as? JsonPrimitive)?.intOrNull ?: return null
        val standard = (config["standard_member"] as? JsonPrimitive)?.intOrNull ?: return null
        val premium = (config["premium_member"] as? JsonPrimitive)?.intOrNull ?: return null
        // The tiers must not decrease, and premium must be positive. For example, 0/10/20 passes;
        // 5/3/10 fails because standard is below non_member; 0/0/0 fails on premium.
        val hasValidRange =
            nonMember >= 0 &&
                    standard >= nonMember &&
                    premium >= standard &&
                    premium > 0
        return if (hasValidRange) CommercialQuota(nonMember, standard, premium) else null
    }

    /** 将 config 写入缓存 */
    private fun JsonObject.cacheConfig(key: String) {
        try {
            storage.putString(key, this.toString())
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled coroutine is not logged and swallowed like a
            // storage failure.
            if (e is CancellationException) throw e
            PicchiLogger.w(LOG_TAG, "${key}${e.message}")
        }
    }

    // 是否审核中
    suspend fun requestReviewStatus() {
        // On an error result nothing changes, so the flag keeps its restored or earlier fetched
        // value.
        val result = CommonApi.getReviewStatus()
        when (result) {
            is OperationResult.SuccessResult<Boolean> -> {
                inReview = result.data
                // Stored as "true" or "false", which is the only text the strict parse in init
                // accepts.
                storage.putString("in_review", result.data.toString())
                PicchiLogger.i(LOG_TAG, "getReviewStatus saved: ${result.data}")
            }

            is OperationResult.ErrorResult -> {
                PicchiLogger.e(LOG_TAG, "getReviewStatus failed: ${result.message}")
            }
        }
    }

    fun isInReview(): Boolean {
        return inReview
    }

    /**
     * The kv config request runs first, then the review status request, one after the other in
     * this coroutine.
     */
    suspend fun start() {
        HttpApi.getKvConfig()
        requestReviewStatus()
    }

}
