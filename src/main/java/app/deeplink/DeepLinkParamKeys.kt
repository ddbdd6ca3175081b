package app.deeplink

/**
 * 深链里除页面所需参数外的「预留参数」键，解析时收集进 Destination 的 params。
 */
internal object DeepLinkParamKeys {
    val reservedParams: Set<String> = setOf("source", "touch_type", "")
}
