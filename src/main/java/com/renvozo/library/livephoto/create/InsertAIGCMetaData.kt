/*
 * Copies AIGC metadata from a video onto the saved photo, only when the photo has none and the
 * video holds a valid entry.
 */
package com.renvozo.library.livephoto.create

import com.renvozo.library.livephoto.aigc.AigcCallback
import com.renvozo.library.livephoto.aigc.PhotoAIGCManager
import com.renvozo.library.livephoto.aigc.VideoAIGCManager
import com.renvozo.library.livephoto.log.LiveLogUtils
import java.util.UUID

internal suspend fun LivePhotoCreateHelper.insertAIGCMetaData(
    savePath: String,
    videoPath: String,
    fillMetadataAIGCDisseminatorcallback: AigcCallback?
) {
    // Both managers read this shared context, so it is set before any lookup below.
    PhotoAIGCManager.context = context
    VideoAIGCManager.context = context
    if (PhotoAIGCManager.isMetadataAIGCFound(savePath)) {
        return
    }
    val isMetadataAIGCFound = VideoAIGCManager.isMetadataAIGCFound(videoPath)
    if (!isMetadataAIGCFound) {
        return
    }
    LiveLogUtils.d("LivePhotoIdentify", "copyMetadataAIGC")
    val aigc = VideoAIGCManager.getMetadataAIGC(videoPath) ?: return
    if (!aigc.isAIGCValid()) {
        return
    }
    val taskId = UUID.randomUUID().toString()
    // The possibly null callback goes to the photo manager along with the video's metadata.
    PhotoAIGCManager.addMetadataAIGC(savePath, fillMetadataAIGCDisseminatorcallback, aigc)
}
