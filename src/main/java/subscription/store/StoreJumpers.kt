/*
 * Holds the store jumpers in a fixed order, ending with one that is never available.
 */
package subscription.store

/**
 * 聚合应用商店跳转策略。
 */
object StoreJumpers {

    private val jumpers = listOf(
        HeyTapStoreJumper(),
        OppoStoreJumper(),
        BbkStoreJumper(),
        UnsupportedStoreJumper()
    )

    val list: List<AppStoreJumper> get() = jumpers
}
