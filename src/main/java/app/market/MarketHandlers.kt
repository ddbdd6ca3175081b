/*
 * Fixed, ordered handler list: the three store handlers come first and the never-available
 * UnsupportedMarketHandler comes last.
 */
package app.market

/**
 * 市场处理器配置
 */
object MarketHandlers {

    @JvmField
    val handlers: List<MarketHandler> = buildList {
        add(HeytapMarketHandler())
        add(OppoMarketHandler())
        add(BbkAppStoreHandler())
        add(UnsupportedMarketHandler())
    }
}
