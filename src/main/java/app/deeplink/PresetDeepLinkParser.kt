package app.deeplink

import android.net.Uri

/**
 * 素材包（preset）深链解析：`mtpicchi://agent_editor/preset` 形式的深链，
 * 取其 query 参数作为 preset id；参数不存在或为空白则返回 null。
 */
internal object PresetDeepLinkParser {

    /** 非 preset 深链返回 null（不抛）。 */
    fun extractPresetId(deeplink: String): String? {
        val uri = runCatching { Uri.parse(deeplink) }.getOrNull() ?: return null
        if (!uri.scheme.equals("mtpicchi", true) || !uri.host.equals("agent_editor", true)) return null
        if (uri.path.orEmpty().endsWith("/preset").not()) return null
        return uri.getQueryParameter("")?.takeIf { it.isNotBlank() }
    }
}
