/*
 * Bundles both ad SDK initializers with mutable log, channel, user agent, device and token
 * settings.
 */
package ads

class AdConfig {
    val bdInitializer = ABTestingProvider()
    val gdtInitializer = GdtInitializer()
    var logLevel = 1
    var channelType = 1
    var userAgent = ""
    var deviceId = ""
    var token = ""

}
