package ads

/**
 * State of the ByteDance conversion initializer (AdConfig.bdInitializer): BdConvertTask sets
 * bdInited before its first run so init happens once; a closed initializer is never started.
 */
class ABTestingProvider {
    @Volatile
    var bdInited: Boolean = false

    @Volatile
    var closed: Boolean = false
}
