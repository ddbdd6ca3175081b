/*
 * Points the shared OAPS comment jump and version check at com.oppo.market.
 */
package subscription.store

/** OPPO 商店。 */
class OppoStoreJumper : PackageStoreJumper() {
    override val packageName: String = "com.oppo.market"
}
