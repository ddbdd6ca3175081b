/*
 * Holds the window settings that OpenWindowProtocol derives from a URI and makes them Parcelable.
 * writeToParcel and WindowStyleCreator must handle the fields in the same order: four strings,
 * then three booleans stored as ints.
 */
package com.renvozo.webview.protocol.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * @param statusBarStyle [dark|light]
 * @param backgroundColor dark: #121212 light: #FFFFFF
 * @param jumbotron bool
 * @param showShareButton bool
 * @param layout [normal|immersion|fullscreen|immersionBottom] default: normal
 */
class WindowStyle(
        val statusBarStyle: String,
        val backgroundColor: String,
        val layout: String,
        val minVersion: String,
        val showTitleBar: Boolean,
        val showShareButton: Boolean,
        val jumbotron: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        // 0 declares that the contents include no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusBarStyle)
        parcel.writeString(backgroundColor)
        parcel.writeString(layout)
        parcel.writeString(minVersion)
        // Booleans are written as 1 or 0, and createFromParcel treats any non-zero int as true.
        parcel.writeInt(if (showTitleBar) 1 else 0)
        parcel.writeInt(if (showShareButton) 1 else 0)
        parcel.writeInt(if (jumbotron) 1 else 0)
    }

    class WindowStyleCreator : Parcelable.Creator<WindowStyle> {
        override fun createFromParcel(parcel: Parcel): WindowStyle {
            // Reads must follow the write order exactly. A null string comes back as an empty
            // string.
            return WindowStyle(
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WindowStyle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: WindowStyleCreator = WindowStyleCreator()
    }
}
