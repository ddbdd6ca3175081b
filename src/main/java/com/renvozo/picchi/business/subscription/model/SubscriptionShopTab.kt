/*
 * Carries one subscription shop tab across a Parcel by hand. writeToParcel lays the fields out in
 * a fixed order, and CREATOR reads them back in that same order, so the two must change together.
 * Nested SubscriptionShopItem values are written by their own writeToParcel and rebuilt through
 * the creator that parcelableCreator finds for that type.
 */
package com.renvozo.picchi.business.subscription.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class SubscriptionShopTab(
    val id: String,
    val title: String,
    val isDefaultSelected: Boolean,
    val isDarkTheme: Boolean,
    val shopList: ArrayList<SubscriptionShopItem>,
    val selectedId: String?,
    val singleShopItem: SubscriptionShopItem?,
    val banner: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Booleans go out as 1 or 0, and the list as its count followed by each item, e.g. 2, A, B.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id); dest.writeString(title)
        dest.writeInt(if (isDefaultSelected) 1 else 0); dest.writeInt(if (isDarkTheme) 1 else 0)
        dest.writeInt(shopList.size); shopList.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(selectedId)
        // A 0 or 1 marker tells the reader whether an item follows.
        if (singleShopItem == null) dest.writeInt(0) else { dest.writeInt(1); singleShopItem.writeToParcel(dest, flags) }
        dest.writeString(banner)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SubscriptionShopTab> = object : Parcelable.Creator<SubscriptionShopTab> {
            override fun createFromParcel(parcel: Parcel): SubscriptionShopTab = SubscriptionShopTab(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0, parcel.readInt() != 0, ArrayList(List(parcel.readInt()) { listOf(parcelableCreator<SubscriptionShopItem>().createFromParcel(parcel)) }.flatten()), parcel.readString(), if (parcel.readInt() == 0) null else parcelableCreator<SubscriptionShopItem>().createFromParcel(parcel), parcel.readString())
            override fun newArray(size: Int): Array<SubscriptionShopTab?> = arrayOfNulls(size)
        }
    }
}
