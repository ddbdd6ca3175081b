/*
 * Holds image-loading helpers for ImageView and icon lookups from window configs. A source string
 * is trimmed and routed by content: a positive integer loads as an Android resource id, and any
 * other text loads as a URL or path. Both paths go through Glide. Resource loads are cached per
 * system language. The alias lists feed putFirstNonEmptyIcon during config preloading, which
 * copies the first non-empty alias value into each canonical icon key.
 */
package app.pricing

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.renvozo.library.talnenix.core.utils.SystemUtils
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.bumptech.glide.signature.ObjectKey

/**
 * 图标资源回退策略:
 * 1. m 图标: 优先使用 `meidouIconM`, 未配置则回退到 `meidouIcon`
 * 2. s 图标: 只使用 `meidouIconS`, 未配置则返回空串
 * 图标 key 别名表 (预加载配置时按顺序取第一个非空值)
 */
val iconKeysM = listOf("meidouIconM", "meidouIcon", "meidouIcon_m", "talnenix_md_m")
val iconKeysL = listOf("meidouIconL", "meidouIcon_l", "talnenix_md_l")
val iconKeysXL = listOf("meidouIconXL", "meidouIcon_xl", "talnenix_md_xl")
val iconKeysS = listOf("meidouIconS", "meidouIcon_s", "talnenix_md_s")

/**
 * 加载图标资源（兼容网络URL和本地资源ID）
 */
fun loadIcon(
    imageView: ImageView?,
    source: String,
) {
    if (imageView == null) return
    // Cancels any pending Glide request and blanks the view first, so a reused view never shows a
    // stale icon, even when the new source is empty.
    Glide.with(imageView).clear(imageView)
    imageView.setImageDrawable(null)
    val src = source.trim()
    if (src.isEmpty()) return

    // 根据是否为纯数字判断是否为资源ID
    val iconRes = src.toIntOrNull()
    if (iconRes == null) {
        // 非纯数字，按网络地址处理
        Glide.with(imageView)
            .load(src)
            .into(imageView)
        return
    }

    // Zero or negative ids load nothing and leave the view blank.
    if (iconRes > 0) {
        Glide.with(imageView)
            .load(iconRes)
            .signature(ObjectKey(SystemUtils.getLanguage()))
            .into(imageView)
    }
}

fun loadIconWithPlaceholder(
    imageView: ImageView?,
    source: String?,
    placeholderRes: Int,
) {
    if (imageView == null) return
    val src = source?.trim().orEmpty()
    // A null or blank source shows the placeholder directly, without starting a Glide request.
    if (src.isEmpty()) {
        imageView.setImageResource(placeholderRes)
        return
    }

    val iconRes = src.toIntOrNull()
    // Unlike loadIcon, a zero or negative number falls through to the string branch and is loaded
    // as text.
    if (iconRes != null && iconRes > 0) {
        Glide.with(imageView)
            .load(iconRes)
            .signature(ObjectKey(SystemUtils.getLanguage()))
            .placeholder(placeholderRes)
            .into(imageView)
    } else {
        Glide.with(imageView)
            .load(src)
            .placeholder(placeholderRes)
            .into(imageView)
    }
}

/**
 * A blank or missing meidouIconM falls back to meidouIcon, which is used untrimmed; a null config
 * yields an empty string.
 */
fun resolveIconM(windowConfig: TalneNixWindowConfigForServe?): String =
    windowConfig?.meidouIconM?.trim()?.takeIf { it.isNotEmpty() }
        ?: windowConfig?.meidouIcon.orEmpty()

fun resolveIconS(windowConfig: TalneNixWindowConfigForServe?): String =
    windowConfig?.meidouIconS.orEmpty()

/**
 * 从候选 key 中选出第一个非空字符串，并写入目标 key
 */
fun MutableMap<String, Any?>.putFirstNonEmptyIcon(
    targetKey: String,
    candidateKeys: List<String>,
) {
    // Only String values count, so a candidate holding a number is skipped; when no candidate
    // qualifies, the target key is left untouched.
    val value = candidateKeys
        .asSequence()
        .mapNotNull { this[it] as? String }
        .firstOrNull { it.isNotEmpty() }
        ?: return
    this[targetKey] = value
}
