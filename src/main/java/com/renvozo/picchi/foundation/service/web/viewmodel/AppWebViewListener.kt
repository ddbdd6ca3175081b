/*
 * Adapts the web view's chooser handler to this app. Most media, file and permission calls pass
 * straight to the handler's defaults, while a few answer from local state. A privacy grant per
 * type is saved in, and read back from, the "webview_privacy" preferences. Share channels are
 * listed from the installed apps, and request parameters are gathered from build, analytics,
 * region and language settings. Transcoding and remote fetches are answered at once with a refusal
 * and are never carried out.
 */
package com.renvozo.picchi.foundation.service.web.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.ext.SdkExtensions
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.eva.Eva
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.share.SharePlatform
import com.renvozo.webview.constants.ShareChannel
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.ChooserHandler
import com.renvozo.webview.mtscript.OpenAppConfirmCallback
import com.renvozo.webview.protocol.ChooseImageParams
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.media.CaptureResultHandler
import com.renvozo.webview.protocol.media.ChooseMediaProtocol
import com.renvozo.webview.protocol.ui.WindowStyle
import com.renvozo.webview.protocol.video.ChooseVideoProtocol
import com.renvozo.webview.protocol.video.OpenVideoEditorInvoker
import app.main.MainApplication
import app.prefs.Prefs
import app.share2.DefaultSharePlatforms
import support.ShareUtils

class AppWebViewListener(private val context: Context) : ChooserHandler {
    
    override fun recordVideo(activity: FragmentActivity, view: CommonWebView, params: ChooseVideoProtocol.VideoChooserParams, callback: (Intent, String, Uri) -> Unit) {
        super.recordVideo(activity, view, params, callback)
    }

    override fun getFileUrl(context: Context, fileName: String, authority: String): String {
        return super.getFileUrl(context, fileName, authority)
    }

    /**
     * Reads the grant that scanMediaFile stored for this privacyType; a type that was never stored
     * reads as false.
     */
    override fun isValidFile(context: Context, privacyType: String): Boolean {
        val sharedPreferences = context.getSharedPreferences("webview_privacy", Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(privacyType, false)
    }

    override fun resolveFilePath(context: Context, fileName: String, authority: String): String {
        return super.resolveFilePath(context, fileName, authority)
    }

    /**
     * Answers at once with two nulls, so the invoker gets no edited file whatever size or
     * keepOriginal value is passed.
     */
    override fun transcodeVideo(
        activity: FragmentActivity,
        fileName: String?,
        width: Float,
        height: Float,
        keepOriginal: Boolean,
        block: OpenVideoEditorInvoker
    ) {
        // 不支持视频转码
        block.invoke(null, null)
    }

    override fun chooseVideo(activity: FragmentActivity, view: CommonWebView, params: ChooseVideoProtocol.VideoChooserParams, callback: (Intent, List<Uri>) -> Unit) {
        super.chooseVideo(activity, view, params, callback)
    }

    override fun logMessage(packageName: String) {
    }

    /**
     * apply() updates the value in memory at once and writes it to disk later; isValidFile reads
     * the same file and key.
     */
    override fun scanMediaFile(context: Context, privacyType: String, success: Boolean) {
        // 保存 privacyType 对应的授权状态
        context.getSharedPreferences("webview_privacy", Context.MODE_PRIVATE)
            .edit().putBoolean(privacyType, success).apply()
    }

    /**
     * True only when this app's package name equals the fixed string below; any other package
     * reports no camera.
     */
    override fun isCameraAvailable(context: Context): Boolean {
        return "com.mt.mtxx.mtxx" == context.packageName
    }

    override fun applyWindowStyle(activity: FragmentActivity, src: String, style: WindowStyle) {
        // 窗口样式配置（未实现）
    }

    // The app's FileProvider (the manifest's PACKAGE.fileprovider, as support.ShareUtils uses it).
    override fun getAuthority(): String {
        return context.packageName + ".fileprovider"
    }

    /**
     * Returns share channel names, not permission strings. Each default platform is kept only if
     * one of its apps is installed, then mapped to its channel, keeping the default order. TikTok
     * and Facebook count as present if either of their two packages is installed, and the list is
     * empty when none is installed. Both when blocks have no else, so a new SharePlatform value
     * will not compile until both blocks get a branch for it.
     */
    override fun getRequiredPermissions(): List<String> {
        return DefaultSharePlatforms.platforms
            .filter { platform ->
                when (platform) {
                    SharePlatform.WHATSAPP -> ShareUtils.isPackageInstalled(context, "com.whatsapp")
                    SharePlatform.TIKTOK -> ShareUtils.isPackageInstalled(context, "com.ss.android.ugc.trill") || ShareUtils.isPackageInstalled(context, "com.zhiliaoapp.musically")
                    SharePlatform.FACE_BOOK -> ShareUtils.isPackageInstalled(context, "com.facebook.katana") || ShareUtils.isPackageInstalled(context, "com.facebook.orca")
                    SharePlatform.LINE -> ShareUtils.isPackageInstalled(context, "jp.naver.line.android")
                    SharePlatform.INSTAGRAM -> ShareUtils.isPackageInstalled(context, "com.instagram.android")
                }
            }.map { platform ->
                when (platform) {
                    SharePlatform.WHATSAPP -> ShareChannel.WhatsApp.channel
                    SharePlatform.TIKTOK -> ShareChannel.TikTok.channel
                    SharePlatform.FACE_BOOK -> ShareChannel.Facebook.channel
                    SharePlatform.LINE -> ShareChannel.Line.channel
                    SharePlatform.INSTAGRAM -> ShareChannel.Instagram.channel
                }
            }
    }

    override fun clearCache(context: Context) {
    }

    override fun checkPermission(activity: FragmentActivity, callback: (Int, String?) -> Unit) {
        super.checkPermission(activity, callback)
    }

    override fun chooseMediaFromAlbum(
        activity: FragmentActivity,
        view: CommonWebView,
        params: ChooseMediaProtocol.MediaChooserParams,
        handler: (Intent?) -> Unit
    ) {
        super.chooseMediaFromAlbum(activity, view, params, handler)
    }

    /**
     * Only an intent addressed explicitly to the Google Play services package counts as
     * resolvable; an intent with no package set gives null here and so false.
     */
    override fun canResolveIntent(intent: Intent): Boolean {
        return "com.google.android.gms" == intent.getPackage()
    }

    /**
     * No request is made: context, url and flags are ignored, and every call gets the same refusal
     * with status 403 and the message "not support".
     */
    override suspend fun fetchResponse(
        context: Context?,
        url: String?,
        flags: Int
    ): ResponseMeta {
        return ResponseMeta(
            null,
            403,
            28,
            "not support"
        )
    }

    /**
     * Builds a fresh map on every call, mixing fixed values with the build number, analytics id,
     * distribution channel, region and language read at call time.
     */
    override fun getParams(): HashMap<String, Any> {
        val application: Application = MainApplication.instance
        val hashMap = HashMap<String, Any>()

        val buildNumber = Eva.getBuildInfo(application).buildNumber
        hashMap["previousVersion"] = "2.0.0"
        hashMap["build"] = buildNumber
        hashMap["gid"] = Teemo.getGid()
        hashMap["clientId"] = "YOUR_CLIENT_ID"

        // Default channel, kept when the channel config lookup throws or gives null; the catch
        // swallows any Exception, so a failed lookup never stops the map from being built.
        var str: String = "picchi_android"
        try {
            val channel = Eva.getChannelConfig(application).channel
            if (channel != null) {
                str = channel
            }
        } catch (e: Exception) {
        }

        hashMap["channel"] = str
        hashMap["superClientId"] = "YOUR_CLIENT_ID"
        hashMap["countryCode"] = RegionHelper.resolveRegion()
        // AppLanguage 存于 "language_prefs" 表，key 为 "AppLanguage"
        val rawLang: String = Prefs.of("language_prefs").getStringOrDefault("AppLanguage", "")
        // An empty stored value, including a missing key, maps to AppLanguage.SYSTEM without going
        // through fromRawValue.
        val appLanguage = if (rawLang.isNotEmpty()) AppLanguage.fromRawValue(rawLang) else AppLanguage.SYSTEM
        hashMap["language"] = appLanguage.identifier()
        return hashMap
    }

    override fun openApp(activity: FragmentActivity, packageName: String, callback: OpenAppConfirmCallback) {
        super.openApp(activity, packageName, callback)
    }

    override fun openAlbum(activity: FragmentActivity, view: CommonWebView, params: ChooseImageParams, callback: (Intent, List<Uri>) -> Unit) {
        super.openAlbum(activity, view, params, callback)
    }

    override fun openCamera(activity: FragmentActivity, view: CommonWebView, params: ChooseImageParams, callback: (Intent, Uri) -> Unit) {
        super.openCamera(activity, view, params, callback)
    }

    /**
     * The photo picker counts as present from API 33, and on API 30 to 32 only when the R
     * extension level is at least 2; for example, API 31 with extension level 1 gives false. The
     * SDK_INT check runs first, so SdkExtensions, which exists only from API 30, is never called
     * on older devices.
     */
    @SuppressLint("NewApi", "ClassVerificationFailure")
    override fun isPhotoPickerAvailable(): Boolean {
        return when {
            Build.VERSION.SDK_INT >= 33 -> true
            Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2 -> true
            else -> false
        }
    }

    override fun captureMedia(activity: FragmentActivity, view: CommonWebView, params: ChooseMediaProtocol.MediaChooserParams, handler: CaptureResultHandler?) {
        super.captureMedia(activity, view, params, handler)
    }

    /**
     * Always empty, so this handler reports no chosen files.
     */
    override val chosenFiles: List<String>
        get() = emptyList()

    override fun createPickIntent(limit: Int, mimeType: String): Intent? {
        return super.createPickIntent(limit, mimeType)
    }
}
