/*
 * Turns an incoming Uri into a Destination, or null when the link is not accepted. parse checks
 * the scheme first. For the custom scheme, the Uri host and full path go straight to
 * dispatchByHostPath. For https links, the host must match trustedHosts ignoring case, and the
 * first path segment after /app plays the host role. dispatchByHostPath then collects the reserved
 * query parameters, normalizes the sub-path and picks a Destination by host and sub-path. It
 * returns null for unknown hosts, unknown sub-paths or missing required query values. Both lists
 * are fixed vals, so calls may come in any order.
 */
package app.deeplink

import android.net.Uri
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * 纯 Uri → [Destination] 的解析器。
 *
 * 支持的形态：
 * 1. `mtpicchi://<host>[/sub-path]?key=value` —— 自定义 scheme，host 路由，path 为 subPath，params 来自 query。
 * 2. `https://<受信任 host>/app/<category>[/<sub-path>]?key=value` —— App Link，
 *    path 形如 `/app/agent_editor/lora`，其中 `agent_editor` 是 host 等价物，`/lora` 是 subPath，后续 query 是 params。
 */
internal object DeepLinkParser {

    /** 受信任的 H5 域名后缀（不含 path 部分；只做 host 比对）。 */
    val hostSuffixes = listOf(".studio-one.example", ".studio-two.example")

    /** App Link 受信任的精确 host。`https://<host>/app/...` 才视为跳转链接。 */
    val trustedHosts = setOf("studio-two.example", "open-app.example")

    /**
     * 解析入口；无法解析时返回 null。
     */
    fun parse(uri: Uri?): Destination? {
        SafeLogger.instance.debug("AppDeepLinkManager", "parse: uri=$uri")
        if (uri == null) {
            SafeLogger.instance.warn("AppDeepLinkManager", "parse: uri is null")
            return null
        }
        val scheme = uri.scheme ?: return null
        // Wrapping the branches in run lets each rejection use return@run null, so the result is
        // still logged at the end instead of leaving parse early.
        val result: Destination? = run {
            when {
                scheme.equals("mtpicchi", ignoreCase = true) -> {
                    // Custom scheme：host = 路由关键字；完整 path 视为 subPath。
                    val host = uri.host ?: return@run null
                    // A missing path becomes an empty sub-path, which dispatchByHostPath treats as
                    // the host's default page where that host has one.
                    val subPath = uri.path.orEmpty()
                    dispatchByHostPath(uri, host, subPath)
                }
                scheme.equals("https", ignoreCase = true) -> {
                    // App Link：host ∈ trustedHosts 且 path 以 /app 前缀开头。
                    val host = uri.host ?: return@run null
                    // Host comparison is exact apart from case, so subdomains of a trusted host do
                    // not pass here.
                    if (trustedHosts.none { host.equals(it, ignoreCase = true) }) {
                        SafeLogger.instance.warn(
                            "AppDeepLinkManager",
                            "parseAppLink: host not allowed=$host"
                        )
                        return@run null
                    }
                    val path = uri.path ?: return@run null
                    if (!path.startsWith("/app")) {
                        SafeLogger.instance.warn(
                            "AppDeepLinkManager",
                            "parseAppLink: path must start with /app, got=$path"
                        )
                        return@run null
                    }
                    // /app/<category>[/<sub>...]
                    val parts = path.removePrefix("/app").split("/").filter { it.isNotEmpty() }
                    // Example: /app/agent_editor/lora/ loses the /app prefix and splits into
                    // empty, agent_editor, lora and empty pieces. After filtering, the category is
                    // agent_editor. A bare /app or /app/ leaves no parts and yields null.
                    val category = parts.getOrNull(0) ?: return@run null
                    // Only the second segment is kept as the sub-path, so /app/agent_editor/lora/x
                    // routes the same as /app/agent_editor/lora.
                    val subPath = if (parts.size >= 2) "/" + parts[1] else ""
                    dispatchByHostPath(uri, category, subPath)
                }
                else -> {
                    SafeLogger.instance.warn("AppDeepLinkManager", "parse: unsupported uri=$uri")
                    null
                }
            }
        }
        SafeLogger.instance.debug("AppDeepLinkManager", "parse: result=$result")
        return result
    }

    /**
     * 主路由分发：host 是路由主键，subPath 是辅助键。
     * 所有返回的 Destination 同时捕获跳转原文 [Destination.link] 与预留 query 参数 [Destination.params]。
     */
    fun dispatchByHostPath(uri: Uri, host: String, subPath: String): Destination? {
        // 只收集预留参数（source/touch_type 等）
        val parts = buildList {
            // Only keys present in the query are added. When a key repeats, getQueryParameter
            // supplies its first value, so params holds at most one entry per reserved key.
            for (k in DeepLinkParamKeys.reservedParams) {
                uri.getQueryParameter(k)?.let { add(k to it) }
            }
        }
        val params = parts.toMap()
        // 规范化 subPath：treat trailing '/' as insignificant（"/lora/" == "/lora"）
        val subKey = if (subPath.endsWith("/") && subPath.length > 1) subPath.dropLast(1) else subPath
        // rawUri is the link exactly as received, stored on every Destination built below.
        val rawUri = uri.toString()
        // Any return null inside these branches leaves dispatchByHostPath at once, so a missing
        // required query value rejects the whole link rather than falling through to another
        // branch.
        return when (host) {
            // ---- 订阅页 ----
            "subscription" -> {
                val androidProductId = uri.getQueryParameter("android_product_id")
                val googleProductId = uri.getQueryParameter("google_product_id")
                // The build flag decides which of the two product id query parameters a purchase
                // link reads; the other one is ignored.
                val isGoogle = com.renvozo.picchi.BuildConfig.IS_GOOGLE
                // touch_type comes from the reserved params: a value of 3 becomes 3, while a
                // non-numeric value or an absent key gives null without rejecting the link.
                val touchType = params["touch_type"]?.toIntOrNull()
                val result = when (subKey) {
                    "/purchase" -> {
                        // A missing or blank product id rejects the purchase link, for example
                        // google_product_id with an empty value on a build where the flag is true.
                        val productId = (if (isGoogle) googleProductId else androidProductId)
                            ?.takeIf { it.isNotBlank() }
                            ?: return null
                        Destination.Purchase(
                            params = params,
                            link = rawUri,
                            productId = productId,
                            touchType = touchType,
                        )
                    }
                    // LoRA 算力付费：/subscription/lora
                    "/lora" -> Destination.LoraSubscription(
                        params = params,
                        link = rawUri,
                        touchType = touchType,
                    )
                    // 保存折扣弹窗：/subscription/save_discount_popup（参数由深链透传）
                    "/save_discount_popup" -> Destination.SaveDiscountPopup(
                        params = params,
                        link = rawUri,
                        touchType = touchType,
                    )
                    // 积分充值：/subscription/token_recharge，仅接受 mtpicchi scheme。
                    "/token_recharge" -> {
                        if (!uri.scheme.equals("mtpicchi", ignoreCase = true)) return null
                        val productId = params[""]?.takeIf { it.isNotBlank() }
                            ?: return null
                        Destination.TokenRecharge(
                            params = params,
                            link = rawUri,
                            bizCode = productId,
                            touchType = touchType,
                        )
                    }
                    // 空 subPath 打开订阅页
                    "" -> Destination.Subscription(params = params, link = rawUri, touchType = touchType)
                    else -> null
                }
                result
            }

            // ---- agent_editor：按 subPath 分发 ----
            "agent_editor" -> when (subKey) {
                "/lora" -> Destination.LoraApply(params = params, link = rawUri)
                "/agent_bubble" -> Destination.AgentBubble(
                    params = params,
                    link = rawUri,
                    id = uri.getQueryParameter("") ?: return null,
                )
                "/home_bubble" -> Destination.HomeBubble(
                    params = params,
                    link = rawUri,
                    id = uri.getQueryParameter("") ?: return null,
                )
                "/preset" -> Destination.Preset(
                    id = uri.getQueryParameter("") ?: return null,
                    link = rawUri,
                    invokeId = null,
                    params = params,
                )
                "/prompt" -> Destination.Prompt(
                    params = params,
                    link = rawUri,
                    text = uri.getQueryParameter("text") ?: return null,
                    invokeEntryId = null,
                    promptCardTitle = null,
                )
                else -> null
            }

            // ---- home ----
            "home" -> Destination.Home(params = params, link = rawUri)

            // ---- inspirations：按 destination 参数（忽略大小写）选择目标 ----
            "inspirations" -> {
                // An absent destination parameter leaves this null. Kotlin's null-receiver equals
                // below then returns false, so the link falls through to Inspirations.
                val destination = uri.getQueryParameter("destination")
                when {
                    destination.equals("creator_dna", ignoreCase = true) ->
                        Destination.CreatorDna(params = params, link = rawUri)
                    destination.equals("makeup_sync", ignoreCase = true) ->
                        Destination.MakeupSync(params = params, link = rawUri)
                    else -> Destination.Inspirations(params = params, link = rawUri)
                }
            }
            "mainPage" -> Destination.MainPage(
                projectId = uri.getQueryParameter("projectId"),
                params = params, link = rawUri,
            )

            // ---- H5 页 ----
            // 需要 query 参数 `url` 为 https 且 host 在 hostSuffixes 白名单内才 resolve；否则返回 null。
            "" -> {
                // Without a url parameter the link is rejected before any whitelist check.
                val urlParam = uri.getQueryParameter("url") ?: return null
                val targetUri = runCatching { Uri.parse(urlParam) }.getOrNull()
                // Lowercasing lets the suffix check match hosts written in any case. A url that
                // parses without a host leaves targetHost null and fails the whitelist.
                val targetHost = targetUri?.host?.lowercase()
                // A host passes if it ends with a listed suffix, leading dot included, or equals
                // that suffix with the dot removed. A host that merely ends with the same letters
                // without a dot before them does not pass.
                val inWhitelist = targetHost != null && targetUri?.scheme.equals("https", ignoreCase = true) &&
                    hostSuffixes.any { targetHost.endsWith(it) || targetHost == it.removePrefix(".") }
                if (!inWhitelist) {
                    SafeLogger.instance.warn(
                        "AppDeepLinkManager",
                        "dispatchByHostPath: H5 url not in whitelist: $urlParam",
                    )
                    return null
                }
                // 默认 true（全屏）；仅 is_full_screen="0" 时为 false
                val isFullScreen = uri.getQueryParameter("is_full_screen") != "0"
                // The url is stored exactly as given in the query, not as the lowercased parsed
                // form.
                Destination.H5(
                    params = params,
                    link = rawUri,
                    url = urlParam,
                    isFullscreen = isFullScreen,
                )
            }

            // ---- lora（lora 任务结果）----
            "lora" -> {
                // Both taskId and filePath are required, but an empty value still passes, since
                // only an absent parameter returns null.
                val taskId = uri.getQueryParameter("taskId") ?: return null
                val filePath = uri.getQueryParameter("filePath") ?: return null
                // Only the exact value 1 marks success; true, 0 or an absent parameter all give
                // false.
                val isSuccess = uri.getQueryParameter("isSuccess") == "1"
                Destination.LoraTaskResult(
                    params = params,
                    link = rawUri,
                    taskId = taskId,
                    filePath = filePath,
                    isSuccess = isSuccess,
                )
            }

            else -> {
                // Unknown hosts are logged and rejected, including App Link categories not listed
                // above.
                SafeLogger.instance.warn("AppDeepLinkManager", "dispatchByHostPath: unknown host=$host")
                null
            }
        }
    }
}
