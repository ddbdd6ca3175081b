package com.oplus.gallery.olive_editor

import android.content.Context
import com.oplus.gallery.olive_editor.creator.JpegOLiveCreatorImpl
import java.io.InputStream

/**
 * Stand-in for OPPO's O-Live editor SDK entry point (com.oplus.gallery.olive_editor, a phone
 * maker's library, not served). The interface is the SDK's; create answers the tree's own JPEG
 * writer, JpegOLiveCreatorImpl.
 */
interface OLiveCreator {

    /** Writes the video into the JPEG and marks it as an O-Live photo; 0 on success. */
    fun setVideoData(
        videoStream: InputStream,
        videoMimeType: String,
        presentationTimesUs: Long,
        owner: String,
        needEditorFlag: Boolean
    ): Int

    companion object {
        @JvmStatic
        fun create(context: Context, path: String): OLiveCreator? = JpegOLiveCreatorImpl(context, path)
    }
}
