/*
 * Points the shared OAPS comment jump and version check at com.heytap.market.
 */
package subscription.store

/** HeyTap 商店。 */
class HeyTapStoreJumper : PackageStoreJumper() {
    override val packageName: String = "com.heytap.market"
}
