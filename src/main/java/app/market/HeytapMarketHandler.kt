/*
 * Supplies only a store package name to PackageMarketHandler's shared logic.
 */
package app.market

class HeytapMarketHandler : PackageMarketHandler() {
    override val packageName: String
        get() = "com.heytap.market"
}
