/*
 * Builds paywall window configs from the stored config-all JSON. loadConfigMap parses base
 * entries, then merges each scene entry over the base it names. preloadConfigs fills the canonical
 * icon keys and caches each result in SubscriptionCaches.windowConfigs under the key joined with
 * appId. buildWindowConfig needs that cache filled. It looks up the key plus appID, or else the
 * default entry, and returns a deep copy. Nested models, localized images, the callback and the
 * point arguments are each chosen per call.
 */
package app.pricing

import android.widget.Toast
import app.subscription.SubscriptionCaches
import com.google.gson.GsonBuilder
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.gson.GsonUtils
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.google.gson.ToNumberPolicy
import com.renvozo.library.talnenix.core.utils.SPUtils
import com.renvozo.library.talnenix.core.utils.SystemUtils
import com.renvozo.library.mtsubxml.TalneNixWindowConfig
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * 预加载 Config，补全图标字段后，将合并后的 Config 缓存在 SubscriptionCaches.windowConfigs 中
 */
fun preloadConfigs() {
    // A null map (no context, nothing stored, or a parse error) leaves the cache unchanged.
    val mapData = loadConfigMap()
    mapData?.forEach { (key, value) ->
        value.putFirstNonEmptyIcon("meidouIconM", iconKeysM)
        value.putFirstNonEmptyIcon("meidouIconL", iconKeysL)
        value.putFirstNonEmptyIcon("meidouIconXL", iconKeysXL)
        value.putFirstNonEmptyIcon("meidouIconS", iconKeysS)
        // The cache key is the config key joined with appId's string form; with whole numbers
        // parsed as Long, key "vip" and appId 6 give "vip6". A missing appId appends "null".
        SubscriptionCaches.windowConfigs[key + value["appId"]] =
            SystemUtils.mapToObj<TalneNixWindowConfigForServe?>(
                value,
                TalneNixWindowConfigForServe::class.java,
            )
    }
}

fun loadConfigMap(): ConcurrentHashMap<String, LinkedTreeMap<String, Any?>>? {
    // Returns null when there is no application context or no stored config string.
    val msg: String = RuntimeInfo.applicationContext?.let { context ->
        SPUtils.getConfigAll(context)
    } ?: return null
    try {
        val data = GsonUtils.safeParse(msg, com.renvozo.library.talnenix.bean.GetConfigAllData.Data::class.java)

        // Base entries are all collected in a first pass, so a scene entry can find its base
        // wherever it appears in the list.
        val result = ConcurrentHashMap<String, LinkedTreeMap<String, Any?>>(8)
        data?.configs?.forEach {
            if (it.scene_biz_code == "talnenix_sdk_base") {
                result[it.key] = parseJsonMap(it.value)
            }
        }
        data?.configs?.forEach {
            if (it.scene_biz_code == "talnenix_sdk_scene") {
                val map = parseJsonMap(it.value)
                // A scene is kept only when its talnenix_sdk_base value names a collected base
                // key; other scenes are dropped.
                if (result.containsKey(map["talnenix_sdk_base"].toString())) {
                    val originMap = result[map["talnenix_sdk_base"]]
                    val mergeMap = LinkedTreeMap<String, Any?>()
                    originMap?.forEach { (key, value) ->
                        mergeMap[key] = value
                    }
                    // Scene values overwrite base values on shared keys: base {a:1, b:2} with
                    // scene {b:3} gives {a:1, b:3} plus the scene's own talnenix_sdk_base entry.
                    map.forEach { (key, value) ->
                        mergeMap[key] = value
                    }
                    // The merged map is stored under the scene's own key, and the base entry stays
                    // in the result as well.
                    result[it.key] = mergeMap
                }
            }
        }
        return result
    } catch (e: Throwable) {
        // Any exception discards the partial result, and the function returns null.
        SSLog.e("TalneNixConfigTransfer", e, e.message)
    }
    return null
}

@JvmOverloads
fun buildWindowConfig(
    configKey: String,
    appID: String,
    args: TalneNixWindowConfig.PointArgs? = null,
    callback: TalneNixXmlLauncher.PayWindowCallback? = null,
    callerType: String = "0",
): TalneNixWindowConfigForServe? {

    // With no default entry, an arbitrary cached entry is promoted to default; an empty cache
    // promotes nothing.
    if (SubscriptionCaches.windowConfigs[SubscriptionCaches.defaultValue] == null) {
        SubscriptionCaches.windowConfigs.entries.randomOrNull()?.also {
            SubscriptionCaches.windowConfigs[SubscriptionCaches.defaultValue] = it.value
            SSLog.d("TalneNixConfigTransfer", "未设置默认SDK，已随机选用[${it.key}]作为默认主题")
        }
    }
    // 获取主题
    val value = SubscriptionCaches.windowConfigs[configKey + appID]
        ?: SubscriptionCaches.windowConfigs[SubscriptionCaches.defaultValue]

    // The config is looked up under configKey plus appID, and falls back to the default entry when
    // that key is absent.
    val debugMap = HashMap<String, String>()
    debugMap["app_id"] = appID.toString()
    debugMap["cf_key"] = configKey + appID
    debugMap["cf_key_sdk"] = SubscriptionCaches.defaultValue
    debugMap["caller"] = callerType
    // Reports codes "2","0" on every call, and adds "2","1" when a non-empty configKey has no
    // exact cache entry and the default is used.
    StatisticsUtils.talnenixExceptionEvent(debugMap, "2", "0")
    if (configKey.isNotEmpty()) {
        if (SubscriptionCaches.windowConfigs.containsKey(configKey + appID).not()) {
            StatisticsUtils.talnenixExceptionEvent(debugMap, "2", "1")
        }
    }

    // With no config found, a failure event and a network-error toast are issued, and null is
    // returned, with or without a context.
    if (value == null) {
        StatisticsUtils.vipCommonDialogEvent(
            "talnenix_get_app_config_failed",
            customParams = debugMap,
        )
        return RuntimeInfo.applicationContext?.let { context ->
            Toast.makeText(
                context,
                R.string.talnenix_vip__vip_sub_network_error,
                Toast.LENGTH_LONG,
            ).show()
            null
        }
    } else {
        StatisticsUtils.vipCommonDialogEvent(
            "talnenix_get_app_config_success",
            customParams = debugMap,
        )
    }

    // 深拷贝，避免修改缓存中的值
    val baos = ByteArrayOutputStream()
    // Java serialization throws here unless the config and everything it references are
    // Serializable.
    ObjectOutputStream(baos).writeObject(value)
    val bais = ByteArrayInputStream(baos.toByteArray())
    val config = ObjectInputStream(bais).readObject() as TalneNixWindowConfigForServe

    // An empty configKey marks the copy with the default key as its scene.
    if (configKey.isEmpty()) {
        config.appScene = SubscriptionCaches.defaultValue
    } else {
        config.appScene = configKey
    }

    // Replaces the copied model with a fresh instance that carries only these two fields from the
    // cache; any other FunctionModel fields revert to constructor defaults.
    config.functionModel = TalneNixWindowConfigForServe.FunctionModel()
    config.functionModel.functionCode = value.functionModel.functionCode
    config.functionModel.functionCount = value.functionModel.functionCount

    // Same rebuild for the discount animation: only the five listed fields are carried over.
    config.discountAnimation = TalneNixWindowConfigForServe.DiscountAnimation()
    config.discountAnimation.discountBackImage = value.discountAnimation.discountBackImage
    config.discountAnimation.discountList1 = value.discountAnimation.discountList1
    config.discountAnimation.discountList2 = value.discountAnimation.discountList2
    config.discountAnimation.discountList3 = value.discountAnimation.discountList3
    config.discountAnimation.flashBackImage = value.discountAnimation.flashBackImage

    // Each multi-language field is a JSON object keyed by language; when it is empty or has no
    // match, the single-image field is used.
    config.headBackgroundImage = value.headBackgroundMultiLanguageImage.pickLocalizedText(value.headBackgroundImage)
    config.vipManagerImage = value.vipManagerMultiLanguageImage.pickLocalizedText(value.vipManagerImage)
    config.vipLogoImage = value.vipLogoMultiLanguageImage.pickLocalizedText(value.vipLogoImage)
    config.headBackgroundImageForPayWindows = value.headBackgroundMultiLanguageImageForPayWindows
        .pickLocalizedText(value.headBackgroundImageForPayWindows)

    // Callback precedence: the explicit argument first. Otherwise a callbackCache entry under key
    // plus appID, then the default callbackCache entry. Then the cached config's own callback,
    // then the default config's.
    if (callback != null) {
        config.vipWindowCallback = callback
    } else {
        if (value.vipWindowCallback == null) {
            config.vipWindowCallback =
                SubscriptionCaches.windowConfigs[SubscriptionCaches.defaultValue]?.vipWindowCallback
        } else {
            config.vipWindowCallback = value.vipWindowCallback
        }

        // 如有单独缓存的回调，则优先使用
        (SubscriptionCaches.callbackCache[configKey + appID]
            ?: SubscriptionCaches.callbackCache[SubscriptionCaches.defaultValue])
            ?.let {
                config.vipWindowCallback = it
            }
    }

    // Explicit point arguments replace the cached ones; otherwise the cached instance is shared,
    // not copied.
    if (args != null) {
        config.pointArgs = args
    } else {
        config.pointArgs = value.pointArgs
    }

    return config
}

/**
 * Maps RuntimeInfo.language to one canonical code and returns the JSON entry whose key matches it
 * case-insensitively; for example, "zh_cn" becomes "zh-Hans", and {"zh-Hans":"a.png","en":"b.png"}
 * yields "a.png".
 */
fun String.pickLocalizedText(default: String): String {
    if (isEmpty()) return default

    val map = parseJsonMap(this)

    map.entries.forEach {
        var lang = RuntimeInfo.language
        // Each test is a substring check against the comma-joined text; "zh_hk" also occurs inside
        // "zh_hk_#hans", so it is excluded here and reaches the zh-Hant branch.
        if (lang in ("zh-Hans,zh-hans,zh_hans,zh_cn,zh-cn,zh,zh_sg,zh_cn_#hans,zh_hk_#hans,zh_mo_#hans,zh_sg_#hans,bo,bo-cn,bo_cn,zh-hans-cn") && lang !in listOf("zh_hk", "zh_mo")) {
            lang = "zh-Hans"
        } else if (lang in ("zh-Hant,zh-hant,zh_hant,tw,zh-tw,zh_tw,zh-hans-hk,zh_hans_hk,zh_hk,zh-hk,zh_mo,zh_tw_#hant,zh_mo_#hant,zh_hk_#hant,zh_cn_#hant")) {
            lang = "zh-Hant"
        } else if (lang in ("en,en-US")) {
            lang = "en"
        } else if (lang in ("id,in_id,id-ID,in-ID")) {
            lang = "id"
        } else if (lang in ("th,th_th,th_th_th,th_th_th_#u-nu-thai")) {
            lang = "th"
        } else if (lang in ("vn,vi,vi_vn")) {
            lang = "vi"
        } else if (lang in ("kor,ko,ko_kr,ko_kp,kp")) {
            lang = "ko"
        } else if (lang in ("ja,ja-jp,ja_jp")) {
            lang = "ja"
        }
        if (it.key.equals(lang, ignoreCase = true)) {
            // The first matching entry wins, and non-string values are returned in their toString
            // form.
            return it.value.toString()
        }
    }

    // With no key matching the normalized language, the non-localized default is used.
    return default
}

/**
 * Parses a JSON object into a string-keyed map with a fresh Gson instance each call; malformed
 * input throws to the caller.
 */
fun parseJsonMap(str: String): LinkedTreeMap<String, Any?> {
    // Whole numbers stay Long (not Double) in the parsed map.
    return GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(
        str,
        object : TypeToken<Map<String, Any?>>() {}.type,
    )
}
