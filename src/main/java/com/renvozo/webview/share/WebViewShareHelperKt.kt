/*
 * Turns a ShareEntity from the web page into a share parameter object for one platform and hands
 * it to a ShareRequestHandler with a status code and message. Each toShareXxxParams extension
 * picks a branch from the entity's content type and fetches media through getImagePath or
 * getVideoPath, which go through MTWebViewDownloadManager and write the local path back into the
 * entity. For some platforms the file is then wrapped in a FileProvider content URI by
 * toGrantedUri. Results go only through the callback: 0 with "SUCCESS" and the params, 404 when
 * media cannot be obtained, and 403 when the content type is not handled.
 */
package com.renvozo.webview.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import imaging.ImageUtils
import app.storage.StreamUtils
import com.renvozo.libmtsns.DouYin.PlatformDouYin
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare
import com.renvozo.libmtsns.Instagram.PlatformInstagram
import com.renvozo.libmtsns.Line.PlatformLine
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare
import com.renvozo.libmtsns.Tencent.PlatformTencent
import com.renvozo.libmtsns.TikTok.PlatformTikTok
import com.renvozo.libmtsns.Twitter.PlatformTwitter
import com.renvozo.libmtsns.Weixin.PlatformWeixin
import com.renvozo.libmtsns.Whatsapp.PlatformWhatsapp
import com.renvozo.libmtsns.Xiaohongshu.PlatformXiaohongshu
import com.renvozo.libmtsns.framwork.i.PhotoItem
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.MediaFileStore
import com.renvozo.webview.download.MTWebViewDownloadManager
import com.renvozo.webview.protocol.ShareEntity
import com.renvozo.webview.listener.WebViewDelegates
import com.renvozo.webview.utils.Logger
import java.io.File
import java.io.FileOutputStream
import com.renvozo.libmtsns.Messenger.PlatformMessenger

/**
 * Resolves images[index] to a local file through MTWebViewDownloadManager.saveToCache and returns
 * that path. It returns null without touching the list when the index is past the end. A non-empty
 * result overwrites the list entry in place: images = [remoteUrl] with index 0 becomes
 * [localPath], so later reads of the entity's images see the local path. A null or empty result
 * leaves the entry as it was and is returned as is.
 */
suspend fun getImagePath(
    webView: CommonWebView,
    images: ArrayList<String>,
    index: Int
): String? {
    // For an empty list, or index 2 on a two-element list, this returns null. Callers rely on that
    // to treat "no image" the same as a failed download.
    if (images.size <= index) return null
    val original = images[index]
    val imagePath = MTWebViewDownloadManager.saveToCache(webView, original)
    if (!imagePath.isNullOrEmpty()) {
        images[index] = imagePath
    }
    Logger.log("CommonWebView", "getImagePath $imagePath $original")
    return imagePath
}

/**
 * Copies entity.videoPath through MTWebViewDownloadManager.copyFile and returns the copied path,
 * or null/empty on failure. Only a non-empty result replaces entity.videoPath, so after a failure
 * the entity still holds the original value, which the 404 messages then print.
 */
suspend fun getVideoPath(webView: CommonWebView, entity: ShareEntity): String? {
    val videoPath = MTWebViewDownloadManager.copyFile(webView, entity.videoPath)
    if (!videoPath.isNullOrEmpty()) {
        entity.videoPath = videoPath
    }
    Logger.log("CommonWebView", "getImagePath $videoPath")
    return videoPath
}

/**
 * Maps a local file path to a content URI under the authority from
 * WebViewDelegates.webViewProvider and returns it as a string. FileProvider.getUriForFile throws
 * IllegalArgumentException for a file outside the provider's configured paths. Nothing here
 * catches it, so it reaches the suspend caller instead of the callback.
 */
fun toGrantedUri(
    context: Context,
    url: String,
    packageName: Array<String>
): String {
    val contentUri = FileProvider.getUriForFile(
        context, WebViewDelegates.webViewProvider.getAuthority(), File(url)
    )
    // Read access is granted per package name. An empty array, as the More and SMS builders pass,
    // grants nothing but still yields the URI string.
    for (name in packageName) {
        context.grantUriPermission(name, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    return contentUri.toString()
}

/**
 * Douyin receives content URIs readable by PlatformDouYin.PACK_NAME_IN rather than raw paths. The
 * first matching branch wins, so the order image, H5, video decides which params an entity gets.
 */
suspend fun ShareEntity.toShareDouyinParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        // Only the first image is used, even when the list holds several.
        isShareImage() -> {
            val imagePath = getImagePath(webView, images, 0)
            if (imagePath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Download Photo $images", null)
            } else {
                val params = PlatformDouYin.ParamsShareImageDouYin().apply {
                    this.imagePath = toGrantedUri(webView.context, imagePath, PlatformDouYin.PACK_NAME_IN)
                    // Title and description are joined with no separator: title "A" and
                    // description "B" give "AB".
                    text = "$title$description"
                }
                callback.invoke(0, "SUCCESS", params)
            }
        }
        isShareH5() -> {
            // With no images, the H5 share carries only the link and title, and no download is
            // attempted.
            if (images.isEmpty()) {
                callback.invoke(0, "SUCCESS", PlatformDouYin.ParamsShareH5DouYin().apply {
                    htmlUrl = link
                    title = this@toShareDouyinParams.title
                })
            } else {
                // When the download fails, the H5 share is still reported as success, just without
                // an image path.
                val imagePath = getImagePath(webView, images, 0)
                callback.invoke(0, "SUCCESS", PlatformDouYin.ParamsShareH5DouYin().apply {
                    if (imagePath != null) {
                        this.imagePath = toGrantedUri(webView.context, imagePath, PlatformDouYin.PACK_NAME_IN)
                    }
                    htmlUrl = link
                    title = this@toShareDouyinParams.title
                })
            }
        }
        // A failed copy returns 404 with the entity's unchanged videoPath in the message.
        isShareVideo() -> {
            val videoPath = getVideoPath(webView, this)
            if (videoPath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Copy Video ${this.videoPath}", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformDouYin.ParamsShareVideoDouYin().apply {
                    this.videoPath = toGrantedUri(webView.context, videoPath, PlatformDouYin.PACK_NAME_IN)
                })
            }
        }
        else -> {
            // Any entity that is none of image, H5 or video ends here with 403.
            callback.invoke(403, "not supported", null)
        }
    }
}

suspend fun ShareEntity.toShareFacebookParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        isShareImage() -> {
            val imagePaths = ArrayList<String>()
            for (i in images.indices) {
                // The cap is checked before each download, so with 10 images at most 6 are
                // fetched. A failed download does not fill a slot, so later images can still be
                // included.
                if (imagePaths.size < 6) {
                    val imagePath = getImagePath(webView, images, i)
                    if (imagePath != null) {
                        imagePaths.add(imagePath)
                    }
                }
            }

            // The photo share needs at least one downloaded image. Otherwise the call reports 404
            // and returns before building params.
            if (imagePaths.isEmpty()) {
                callback.invoke(404, "Fail Download Photo $images", null)
                return
            }
            callback.invoke(0, "SUCCESS", PlatformFacebookSSOShare.SharePhotoBuilder().apply {
                // The first path is added before the loop from index 1, so mediaItems keeps the
                // original image order.
                mediaItems.add(PhotoItem(Uri.fromFile(File(imagePaths[0]))))
                for (i in 1 until imagePaths.size) {
                    mediaItems.add(PhotoItem(Uri.fromFile(File(imagePaths[i]))))
                }
                text = "$title$description$link"
            })
        }
        isShareH5() -> {
            // An H5 share puts the link in quote and the joined title and description in hashtag,
            // with no download.
            callback.invoke(0, "SUCCESS", PlatformFacebookSSOShare.ShareTextBuilder().apply {
                quote = link
                hashtag = "$title$description"
            })
        }
        isShareVideo() -> {
            val videoPath = getVideoPath(webView, this)

            if (videoPath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Copy Video ${this.videoPath}", null)
            } else {
                val uri = Uri.fromFile(File(videoPath))
                // The video share keeps title and description in separate fields instead of
                // joining them.
                callback.invoke(0, "SUCCESS", PlatformFacebookSSOShare.ShareVideoBuilder().apply {
                    videoUri = uri
                    caption = title
                    text = description
                })
            }
        }
        else -> {
            callback.invoke(403, "not supported", null)
        }
    }
}

/**
 * Video is checked before image here, so if an entity answers true to both, Instagram gets the
 * video.
 */
suspend fun ShareEntity.toShareInstagramParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        isShareVideo() -> {
            val videoPath = getVideoPath(webView, this)
            if (videoPath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Copy Video ${this.videoPath}", null)
            } else {
                // Instagram params get the raw copied path, not a content URI.
                callback.invoke(0, "SUCCESS", PlatformInstagram.VideoShare().apply {
                    this.videoPath = videoPath
                    text = "$title$description$link"
                })
            }
        }
        isShareImage() -> {
            val path = getImagePath(webView, images, 0)
            if (path.isNullOrEmpty()) {
                callback.invoke(404, "Fail Download Photo $images", null)
            } else {
                // The image path is resolved again inside apply. Because the first call already
                // replaced images[0], this second call is given the local path as input.
                callback.invoke(0, "SUCCESS", PlatformInstagram.ImageShare().apply {
                    text = "$title$description$link"
                    if (images.isNotEmpty()) {
                        this.path = getImagePath(webView, images, 0)
                    }
                })
            }
        }
        else -> {
            callback.invoke(403, "channel not supported!", null)
        }
    }
}

/**
 * Story params mirror toShareInstagramParams but use the VideoStory and ImageStory types. The path
 * is passed without a content URI.
 */
suspend fun ShareEntity.toShareInstagramStoryParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        isShareVideo() -> {
            val path = getVideoPath(webView, this)
            if (path.isNullOrEmpty()) {
                // videoPath here is the entity's field, still the original value because
                // getVideoPath writes back only on success.
                callback.invoke(404, "Fail Copy Video $videoPath", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformInstagram.VideoStory().apply {
                    text = "$title$description$link"
                    videoPath = path
                })
            }
        }
        isShareImage() -> {
            val path = getImagePath(webView, images, 0)
            if (path.isNullOrEmpty()) {
                callback.invoke(404, "Fail Download Photo $images", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformInstagram.ImageStory().apply {
                    text = "$title$description$link"
                    this.path = path
                })
            }
        }
        else -> {
            callback.invoke(403, "channel not supported!", null)
        }
    }
}

/**
 * Every non-video entity reaches ImageOrTextShare and reports success. An image that fails to
 * download, or an H5 entity, leaves path null and shares the text alone.
 */
suspend fun ShareEntity.toShareLineParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        isShareVideo() -> {
            val videoPath = getVideoPath(webView, this)
            if (videoPath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Copy Video ${this.videoPath}", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformLine.VideoShare().apply {
                    this.videoPath = videoPath
                    text = "$title$description$link"
                })
            }
        }
        else -> {
            callback.invoke(0, "SUCCESS", PlatformLine.ImageOrTextShare().apply {
                // Only image entities attempt a download. H5 and other types never touch the
                // images list here.
                if (isShareImage()) {
                    path = getImagePath(webView, images, 0)
                }
                text = "$title$description$link"
            })
        }
    }
}

/**
 * Both Messenger builders set autoLogin to true. The video params carry no text, while the image
 * params carry the joined title, description and link.
 */
suspend fun ShareEntity.toShareMessengerParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        isShareVideo() -> {
            val videoPath = getVideoPath(webView, this)
            if (videoPath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Copy Video ${this.videoPath}", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformMessenger.ParamsVideoShareMessenger().apply {
                    autoLogin = true
                    this.videoPath = videoPath
                })
            }
        }
        isShareImage() -> {
            val path = getImagePath(webView, images, 0)
            if (path.isNullOrEmpty()) {
                callback.invoke(404, "Fail Download Photo $images", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformMessenger.ParamsShareMessenger().apply {
                    autoLogin = true
                    text = "$title$description$link"
                    imagePath = path
                })
            }
        }
        else -> {
            // Entities that are neither video nor image, including H5, are refused with 403.
            callback.invoke(403, "channel not supported!", null)
        }
    }

}

/**
 * The More builders get content URIs granted to no package (emptyArray()). Only the video branch
 * can report a failure; image and other entities always report success.
 */
suspend fun ShareEntity.toShareMoreParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        isShareVideo() -> {
            val videoPath = getVideoPath(webView, this)
            if (videoPath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Copy Video ${this.videoPath}", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformMore.VideoParams().apply {
                    text = "$title$description$link"
                    videoUrl = toGrantedUri(webView.context, videoPath, emptyArray())
                })
            }
        }
        isShareImage() -> {
            // For an image entity a failed download is not an error. The TextParams simply keep
            // text without a path.
            callback.invoke(0, "SUCCESS", PlatformMore.TextParams().apply {
                text = "$title$description$link"
                val path = getImagePath(webView, images, 0)
                if (!path.isNullOrEmpty()) {
                    this.path = toGrantedUri(webView.context, path, emptyArray())
                }
            })
        }
        else -> {
            // Every entity that is neither video nor image ends here with a text-only ImageParams
            // and success.
            callback.invoke(0, "SUCCESS", PlatformMore.ImageParams().apply {
                text = "$title$description$link"
            })
        }
    }
}

/**
 * Every QQ builder sets type to 1, whereas the QZone image branch uses 2. The local image path is
 * passed as is.
 */
suspend fun ShareEntity.toShareQQParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        isShareImage() -> {
            val imagePath = getImagePath(webView, images, 0)
            if (imagePath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Download Photo $images", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformTencent.ParamsShareQQWithImage().apply {
                    this.imagePath = imagePath
                    type = 1
                })
            }
        }
        isShareH5() -> {
            // An H5 share without images sends link, title and summary with no download.
            if (images.isEmpty()) {
                callback.invoke(0, "SUCCESS", PlatformTencent.ParamsShareQQWithLink().apply {
                    target_url = link
                    title = this@toShareQQParams.title
                    summary = description
                    type = 1
                })
            } else {
                val imagePath = getImagePath(webView, images, 0)
                callback.invoke(0, "SUCCESS", PlatformTencent.ParamsShareQQWithLink().apply {
                    // imagePath may be null if the download failed. The link share is still
                    // reported as success.
                    this.imagePath = imagePath
                    target_url = link
                    title = this@toShareQQParams.title
                    summary = description
                    type = 1
                })
            }
        }
        else -> {
            callback.invoke(403, "not supported", null)
        }
    }
}

/**
 * QZone is the strictest builder for H5: it needs at least one image and downloads every image in
 * the list, with no cap as in the Facebook builder.
 */
suspend fun ShareEntity.toShareQZoneParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        isShareImage() -> {
            val imagePath = getImagePath(webView, images, 0)
            if (imagePath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Download Photo $images", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformTencent.ParamsShareQQWithImage().apply {
                    this.imagePath = imagePath
                    type = 2
                })
            }
        }
        isShareH5() -> {
            if (images.isEmpty()) {
                // An empty list is refused before any download so no request goes out without a
                // picture.
                callback.invoke(404, "images is empty!", null)
                return
            }
            val imgList = ArrayList<String>()
            for (i in images.indices) {
                val imagePath = getImagePath(webView, images, i)
                if (imagePath != null) {
                    imgList.add(imagePath)
                }
            }
            // Images that fail are dropped, so if 3 of 4 download, imgList holds 3 paths. Only
            // when all fail is 404 reported.
            if (imgList.isEmpty()) {
                callback.invoke(404, "Fail Download Photo $images", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformTencent.ParamsShareLink2Qzone().apply {
                    linkUrl = link
                    title = this@toShareQZoneParams.title
                    summary = description
                    mImgList = imgList
                })
            }
        }
        isShareVideo() -> {
            val videoPath = getVideoPath(webView, this)
            if (videoPath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Copy Video ${this.videoPath}", null)
            } else {
                // The QZone video params put the joined title, description and link into summary.
                callback.invoke(0, "SUCCESS", PlatformTencent.ParamsShareVideo2Qzone().apply {
                    this.videoPath = videoPath
                    summary = "$title$description$link"
                })
            }
        }
        else -> {
            callback.invoke(403, "not supported", null)
        }
    }
}

/**
 * SMS has only two cases. Every non-video entity, H5 and unsupported types included, becomes
 * TextParams and reports success.
 */
suspend fun ShareEntity.toShareSMSParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        isShareVideo() -> {
            val videoPath = getVideoPath(webView, this)
            if (videoPath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Copy Video ${this.videoPath}", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformSms.VideoParams().apply {
                    text = "$title$description$link"
                    videoUrl = toGrantedUri(webView.context, videoPath, emptyArray())
                })
            }
        }
        else -> {
            callback.invoke(0, "SUCCESS", PlatformSms.TextParams().apply {
                text = "$title$description$link"
                // getImagePath returns null on an empty list, so a text-only entity skips the URI
                // step with no extra check.
                val path = getImagePath(webView, images, 0)
                if (!path.isNullOrEmpty()) {
                    this.path = toGrantedUri(webView.context, path, emptyArray())
                }
            })
        }
    }
}

/**
 * The image path is resolved before the type branches. A video, or an H5 entity with no images,
 * uses "". Any other entity without images fails with 404. Any other entity with images downloads
 * images[0] first, so an unsupported type with images still downloads one before reaching 403.
 */
suspend fun ShareEntity.toShareSinaWeiboParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    val path: String
    if (isShareVideo() || (images.isEmpty() && isShareH5())) {
        path = ""
    } else if (images.isEmpty()) {
        callback.invoke(404, "images is empty!", null)
        return
    } else {
        val imagePath = getImagePath(webView, images, 0)
        if (imagePath.isNullOrEmpty()) {
            callback.invoke(404, "Fail Download Photo $images", null)
            return
        }
        path = imagePath
    }

    when {
        isShareImage() -> {
            // Weibo image params take a decoded Bitmap rather than a path. A decode failure is
            // reported with the same 404 message as a failed download.
            val bitmap = ImageUtils.decodeBitmap(1000000, path)
            if (null == bitmap) {
                callback.invoke(404, "Fail Download Photo $images", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformWeiboSSOShare.ParamsWeiboSSOTextImage().apply {
                    imageBitmap = bitmap
                    text = "$title$description$link"
                })
            }
        }
        isShareH5() -> {
            var thumbImg: Bitmap? = null
            // path is "" for an H5 entity without images, so no thumbnail is decoded and the code
            // falls through to the text-only params.
            if (!path.isNullOrEmpty()) {
                thumbImg = ImageUtils.decodeBitmap(40000, path)
            }
            if (thumbImg != null) {
                // The web-page params need a thumbnail bitmap. Both text and description take the
                // entity's description, while the title and link go in their own fields.
                callback.invoke(0, "SUCCESS", PlatformWeiboSSOShare.ParamsWeiboSSOWebPage().apply {
                    text = this@toShareSinaWeiboParams.description
                    title = this@toShareSinaWeiboParams.title
                    description = this@toShareSinaWeiboParams.description
                    url = link
                    this.thumbImg = thumbImg
                })
            } else {
                // Without a thumbnail the H5 share falls back to plain text with the link
                // appended, and still reports success.
                callback.invoke(0, "SUCCESS", PlatformWeiboSSOShare.ParamsWeiboSSOTextImage().apply {
                    text = "$title$description$link"
                })
            }
        }
        // The video copy happens only here, after the path step set path to "", so no image was
        // downloaded for a video entity.
        isShareVideo() -> {
            val videoPath = getVideoPath(webView, this)
            if (videoPath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Copy Video ${this.videoPath}", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformWeiboSSOShare.ParamsWeiboSSOVideoByIntent().apply {
                    this.videoPath = videoPath
                })
            }
        }
        else -> {
            callback.invoke(403, "not supported", null)
        }
    }
}

/**
 * TikTok video goes into ShareRequest.mediaPath and an image into AuthRequest.path.
 */
suspend fun ShareEntity.toShareTikTokParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        isShareVideo() -> {
            val path = getVideoPath(webView, this)
            if (path.isNullOrEmpty()) {
                callback.invoke(404, "Fail Copy Video $videoPath", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformTikTok.ShareRequest().apply {
                    // Both video and image URIs are granted only to
                    // PlatformTikTok.packageNames.
                    mediaPath = toGrantedUri(webView.context, path, PlatformTikTok.packageNames)
                })
            }
        }
        isShareImage() -> {
            val filePath = getImagePath(webView, images, 0)
            if (filePath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Download Photo $images", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformTikTok.AuthRequest().apply {
                    path = toGrantedUri(webView.context, filePath, PlatformTikTok.packageNames)
                    text = "$title$description$link"
                })
            }
        }
        else -> {
            // H5 and any other type are refused with 403.
            callback.invoke(403, "not supported", null)
        }
    }
}

/**
 * Twitter ignores the content type. Any entity with at least one image, H5 or video included, is
 * shared as an image with text. An entity without images fails with 404.
 */
suspend fun ShareEntity.toShareTwitterParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    if (images.isEmpty()) {
        callback.invoke(404, "images is empty!", null)
        return
    }
    val path = getImagePath(webView, images, 0)
    if (path.isNullOrEmpty()) {
        callback.invoke(404, "Fail Download Photo $images", null)
    } else {
        callback.invoke(0, "SUCCESS", PlatformTwitter.ParamsShareTwitter().apply {
            autoLogin = true
            if (images.isNotEmpty()) {
                // images[0] was already replaced by the first call, so this resolves the local
                // path a second time.
                imagePath = getImagePath(webView, images, 0)
            }
            text = "$title$description$link"
        })
    }
}

/**
 * Emoji shares accept only images. An image larger than 960 pixels on either side is downsampled
 * and rewritten as a JPEG in the webView's media store; otherwise the downloaded file is used
 * directly.
 */
suspend fun ShareEntity.toShareWeixinEmojiParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        isShareImage() -> {
            val emoji = getImagePath(webView, images, 0)
            if (emoji.isNullOrEmpty()) {
                callback.invoke(404, "Fail Download Photo $images", null)
            } else {
                val params = PlatformWeixin.ParamsShareEmoji().apply {
                    val opts = BitmapFactory.Options()
                    // With inJustDecodeBounds only the dimensions are read, with no pixels
                    // allocated. For a file BitmapFactory cannot decode, outWidth and outHeight
                    // are -1, so no scaling happens and the original path is used.
                    opts.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(emoji, opts)
                    var height = opts.outHeight
                    val width = opts.outWidth
                    var inSampleSize = 1
                    var sampleSize = 1
                    // Doubling stops only when both sides fall strictly below 960. For 2000x1500,
                    // factor 2 gives 1000x750 and 4 gives 500x375, so the factor is 4. For
                    // 1920x100, factor 2 gives exactly 960, so 4 is chosen. A 960x960 image is not
                    // scaled.
                    if (height > 960 || width > 960) {
                        while (true) {
                            if (height / sampleSize < 960 && width / sampleSize < 960) {
                                break
                            }
                            sampleSize *= 2
                        }
                        inSampleSize = sampleSize
                    }
                    var resultFile: String? = null
                    if (inSampleSize > 1) {
                        opts.inSampleSize = inSampleSize
                        opts.inJustDecodeBounds = false
                        // RGB_565 halves the memory per pixel compared with ARGB_8888 and drops
                        // alpha, which the JPEG output cannot keep anyway.
                        opts.inPreferredConfig = Bitmap.Config.RGB_565
                        val bitmap: Bitmap? = BitmapFactory.decodeFile(emoji, opts)
                        if (null != bitmap) {
                            val tempFile = MediaFileStore.createImageFile(webView, "jpg")
                            val fos = FileOutputStream(tempFile)
                            // Quality 100 keeps JPEG loss low. The stream is closed whether or not
                            // compress succeeded, and only a true result makes the new file the
                            // one to share.
                            val output = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                            StreamUtils.closeQuietly(fos)
                            if (output) {
                                resultFile = tempFile
                            }
                        }
                    }
                    // The original download is used when no scaling was needed, or when decoding
                    // or compressing the scaled copy failed.
                    if (!resultFile.isNullOrEmpty()) {
                        imagePath = resultFile
                    } else {
                        imagePath = emoji
                    }
                }
                callback.invoke(0, "SUCCESS", params)
            }
        }
        else -> {
            callback.invoke(403, "not supported", null)
        }
    }
}

/**
 * isTimeline is copied into isTimelineCb on both param types. The first image is downloaded before
 * branching on type, so even an unsupported entity with images triggers a download before getting
 * 403.
 */
suspend fun ShareEntity.toShareWeixinParams(
    webView: CommonWebView,
    isTimeline: Boolean,
    callback: ShareRequestHandler
) {
    val path = when {
        images.isNotEmpty() -> getImagePath(webView, images, 0)
        else -> null
    }
    when {
        isShareImage() -> {
            // An image share needs a local path. A failed download or an empty list both end in
            // 404.
            if (path.isNullOrEmpty()) {
                callback.invoke(404, "Fail Download Photo $images", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformWeixin.ParamsShareImage().apply {
                    imagePath = path
                    isTimelineCb = isTimeline
                })
            }
        }
        isShareH5() -> {
            val params = PlatformWeixin.ParamsShareUrl()
            // path is null whenever images is empty, so this guard leaves imagePath unset in that
            // case.
            if (images.isNotEmpty()) {
                params.imagePath = path
            }
            // isImgMust is true only when a local image was actually obtained. An H5 share with a
            // failed download is still sent, with isImgMust false.
            params.isImgMust = !path.isNullOrEmpty()
            params.text = title
            params.description = description
            params.isTimelineCb = isTimeline
            params.url = link
            callback.invoke(0, "SUCCESS", params)
        }
        else -> {
            callback.invoke(403, "not supported", null)
        }
    }
}

/**
 * The WhatsApp image and video params carry only the file path, with no text. Only the H5 branch
 * sends the joined title, description and link.
 */
suspend fun ShareEntity.toShareWhatsAppParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        isShareImage() -> {
            val path = getImagePath(webView, images, 0)
            if (path.isNullOrEmpty()) {
                callback.invoke(404, "Fail Download Photo $images", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformWhatsapp.ImageParams().apply {
                    this.path = path
                })
            }
        }
        isShareH5() -> {
            callback.invoke(0, "SUCCESS", PlatformWhatsapp.TextParams().apply {
                text = "$title$description$link"
            })
        }
        isShareVideo() -> {
            val path = getVideoPath(webView, this)
            if (path.isNullOrEmpty()) {
                // The 404 message prints the entity's videoPath, still the original value after a
                // failed copy.
                callback.invoke(404, "Fail Copy Video $videoPath", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformWhatsapp.VideoParams().apply {
                    filePath = path
                })
            }
        }
        else -> {
            callback.invoke(403, "not supported", null)
        }
    }
}

/**
 * Every non-video entity, H5 included, is sent as an image set. Every image in the list is
 * downloaded with no cap, and entries that fail are dropped. Title goes in its own field, while
 * description and link are joined into text.
 */
suspend fun ShareEntity.toShareXHSParams(
    webView: CommonWebView,
    callback: ShareRequestHandler
) {
    when {
        !isShareVideo() -> {
            if (images.isEmpty()) {
                // An entity with no images cannot become an image set, so it is refused before any
                // download.
                callback.invoke(404, "images is empty!", null)
                return
            }
            val imagePaths = ArrayList<String>()
            for (i in images.indices) {
                val path = getImagePath(webView, images, i)
                if (path != null) {
                    imagePaths.add(path)
                }
            }
            if (imagePaths.isEmpty()) {
                callback.invoke(404, "Fail Download Photo $images", null)
            } else {
                callback.invoke(0, "SUCCESS", PlatformXiaohongshu.ParamsShareImageXhs().apply {
                    this.imagePaths = imagePaths
                    title = this@toShareXHSParams.title
                    text = "$description$link"
                })
            }
        }
        else -> {
            // Both values are assigned once inside the success branch, which is why they are
            // declared without initialisers.
            val videoUri: String
            val videoImage: String
            val videoPath = getVideoPath(webView, this)

            if (videoPath.isNullOrEmpty()) {
                callback.invoke(404, "Fail Copy Video ${this.videoPath}", null)
            } else {
                // The content URI is granted only to the package named here. The thumbnail path
                // comes from Logger.videoThumbnailPath and is passed as a plain path.
                videoUri = toGrantedUri(webView.context, videoPath, arrayOf("com.xingin.xhs"))
                videoImage = Logger.getThumbPath(webView, videoPath)
                callback.invoke(0, "SUCCESS", PlatformXiaohongshu.ParamsShareVideoXhs().apply {
                    // The granted URI string from toGrantedUri is parsed back into a Uri because
                    // these params take a Uri, not a path.
                    this.videoUri = Uri.parse(videoUri)
                    imagePath = videoImage
                    title = this@toShareXHSParams.title
                    text = "$description$link"
                })
            }
        }
    }
}
