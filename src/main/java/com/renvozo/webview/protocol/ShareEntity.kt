/*
 * Holds what a page asks to share, filled by Gson through the serialized names and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order. ShareEntityCreator is the CREATOR that Android uses to rebuild an instance. The
 * type string decides which isShare check holds.
 */
package com.renvozo.webview.protocol

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

class ShareEntity : UnProguard, Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks for it.
         */
        @JvmField
        val CREATOR = ShareEntityCreator()

        const val TYPE_PHOTO = "Photo"
        const val TYPE_VIDEO = "Video"
        const val TYPE_LINK = "Link"
    }

    @SerializedName("type")
    internal var type: String = TYPE_LINK

    @SerializedName("title")
    var title: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("images")
    var images: ArrayList<String> = arrayListOf()

    @SerializedName("link")
    var link: String = ""

    @SerializedName("forwardData")
    var forwardData: String = ""

    @SerializedName("extraBizData")
    var extraBizData: String = ""

    @SerializedName("videoPath")
    var videoPath: String = ""

    @SerializedName("previewEntry")
    var previewEntry = false

    @SerializedName("supportedChannels")
    var supportedChannels: List<String>? = null

    constructor()

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side alone
     * shifts every later field; previewEntry travels as 1 or 0.
     */
    constructor(parcel: Parcel) : this() {
        // A null type read back becomes an empty string rather than Link, and then none of the
        // isShare checks is true.
        type = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
        images = arrayListOf()
        parcel.readStringList(images)
        link = parcel.readString() ?: ""
        forwardData = parcel.readString() ?: ""
        previewEntry = parcel.readInt() == 1
        extraBizData = parcel.readString() ?: ""
        videoPath = parcel.readString() ?: ""
        // A null list written by writeStringList comes back here as null, not as an empty list.
        supportedChannels = parcel.createStringArrayList()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The comparisons are exact and case-sensitive, so photo does not count as Photo.
     */
    fun isShareH5(): Boolean = type == TYPE_LINK

    fun isShareImage(): Boolean = type == TYPE_PHOTO

    fun isShareVideo(): Boolean = type == TYPE_VIDEO

    override fun toString(): String {
        return "ShareEntity(type='$type', title='$title', description='$description', images=$images, link='$link', forwardData='$forwardData', previewEntry=$previewEntry, extraBizData='$extraBizData', supportedChannels=$supportedChannels)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeStringList(images)
        parcel.writeString(link)
        parcel.writeString(forwardData)
        parcel.writeInt(if (previewEntry) 1 else 0)
        parcel.writeString(extraBizData)
        parcel.writeString(videoPath)
        parcel.writeStringList(supportedChannels)
    }

    class ShareEntityCreator : Parcelable.Creator<ShareEntity> {
        override fun createFromParcel(parcel: Parcel): ShareEntity {
            return ShareEntity(parcel)
        }

        override fun newArray(size: Int): Array<ShareEntity?> {
            return arrayOfNulls(size)
        }
    }
}
