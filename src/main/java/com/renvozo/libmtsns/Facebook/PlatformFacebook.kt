/*
 * Connects a host activity to Facebook for native login, cached user-info lookup, and photo, link
 * and video sharing, reporting each outcome through postResult with an integer request code.
 * share() stores the incoming request in pendingRequest and routes it: share requests go through
 * resumePendingRequest, which needs the Facebook app and stored user info before dispatching to
 * shareLink, sharePhoto or shareVideo. User-info requests are answered from encrypted preferences
 * when the cached copy is recent enough. Otherwise clearLoginState wipes that store and calls
 * loginWithPermissions, which launches FacebookActivity for a result. Share results reach
 * ShareCallback, the login callback is kept in callbacks under 65537, and both are bound through
 * one lazily created CallbackManagerImpl.
 */
package com.renvozo.libmtsns.Facebook

import G2.h_2
import G2.j_2
import G2.t
import U2.N_2
import U2.S_2
import U2.k_2
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.widget.Toast
import androidx.activity.result.ActivityResultRegistryOwner
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.CodeChallengeMethod
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginClient
import com.facebook.login.LoginConfiguration
import com.facebook.login.LoginLogger
import com.facebook.login.LoginManager
import com.facebook.login.PKCEUtil
import com.facebook.login.o
import com.facebook.login.p_2
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.model.ShareVideo
import com.facebook.share.model.ShareVideoContent
import com.facebook.share.widget.ShareDialog
import com.renvozo.libmtsns.framwork.i.PlatformBase
import com.renvozo.libmtsns.framwork.util.SNSLog
import imaging.ImageUtils
import parser.UserInfoParser
import result.ShareResult
import app.storage.FileUtils
import support.EncryptedPreferences
import support.ShareUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.HashSet
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * facebook SNS平台实现
 */
class PlatformFacebook(activity: Activity) : PlatformBase(activity) {

    /**
     * Stays null until the first getCallbackManager call, then holds the one manager that the
     * share dialogs and the login flow all register into.
     */
    @JvmField
    var callbackManager: CallbackManagerImpl? = null

    companion object {
        /**
         * Key in the encrypted store for the epoch-millisecond time that the user-info window is
         * measured from; it is read with default 0, so a missing key makes the elapsed time equal
         * to the current clock value.
         */
        private const val USERINFO_UPDATE_TIME = "USERINFO_UPDATE_TIME"

        /**
         * 判断是否为网络连接导致的错误
         */
        @JvmStatic
        fun isNetworkError(e: FacebookException?): Boolean {
            // Returns true only when the message contains one of the listed substrings; a null
            // exception or a null or empty message gives false.
            if (e != null) {
                val message = e.message
                // Matching is case-sensitive substring search, so a message containing "connection
                // timed out" in lower case does not match.
                if (!TextUtils.isEmpty(message) && (message!!.contains("CONNECTION_FAILURE")
                            || message.contains("Connection timed out")
                            || message.contains("could not construct request body")
                            || message.contains("java.net.ConnectException")
                            || message.contains("java.net.UnknownHostException"))
                ) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Holds the latest request passed to share(); resumePendingRequest picks the share path from
     * its runtime type, and isFacebookInstalled posts a -1006 result only while it is non-null and
     * no toast is shown; nothing in this class resets it.
     */
    @JvmField
    var pendingRequest: PlatformBase.ShareContent2? = null

    /**
     * Loaded from the string resource only when empty, and reset to null by resumePendingRequest
     * before each dispatch, so the next missing-app check reloads it.
     */
    @JvmField
    var uninstallMessage: String? = null /* 未安装时的提示信息 */

    /**
     * Formatted once at construction as yyyy-MM-dd HH:mm:ss; ShareCallback.onSuccess stores this
     * construction-time value under "oldtime", not the time the share finished.
     */
    @JvmField
    val currentTime: String // 记录最新分享时间

    /**
     * The request is stored before any check, so isFacebookInstalled and resumePendingRequest,
     * reached later through this call, see it; if checkContext fails nothing else happens.
     */
    override fun share(request: PlatformBase.ShareContent2) {
        pendingRequest = request

        if (!checkContext()) {
            return
        }

        // Photo requests keep the current showToast value, while user-info, link and video
        // requests force it to true, so for them a missing app shows a toast instead of posting a
        // -1006 result.
        if (request is SharePhotoRequest) {
            resumePendingRequest() // 继续执行
        } else if (request is UserInfoRequest) {
            showToast = true
            val activity = this.activity ?: return
            if (!isFacebookInstalled()) return
            // 需要刷新的防护期限
            val interval = (config as PlatformFacebookConfig).userInterval

            val preferences = EncryptedPreferences.open(activity, "com_facebook_sdk_android")
            val lastUpdateTime = preferences.sharedPreferences.getLong(
                USERINFO_UPDATE_TIME, 0L)
            // Three cases follow from elapsed: a negative value (clock moved backwards) rewrites
            // the stored time to now and then falls through to the clearing step below; 0 to
            // interval*1000 answers from the cache; anything larger also clears. Example: interval
            // 3600, stored time 10 minutes ago gives elapsed 600000 ≤ 3600000, so the cached user
            // info is returned.
            val elapsed = System.currentTimeMillis() - lastUpdateTime
            if (elapsed < 0L) {
                val editor = preferences.edit() as EncryptedPreferences.EncryptedEditor
                editor.putLong(USERINFO_UPDATE_TIME, System.currentTimeMillis())
                editor.commit()
            } else if (elapsed <= interval * 1000L) {
                // The cached entry is read again through a new handle; if parsing yields null the
                // request fails with -1002 under 6001 and a fresh login starts instead.
                val strUserInfo = EncryptedPreferences.open(activity, "com_facebook_sdk_android")
                    .getString("USERINFO", null)
                val userInfo = UserInfoParser.parse(strUserInfo)
                if (userInfo == null) {
                    postResult(6001, ShareResult.create(activity, -1002))
                    clearLoginState()
                    return
                }
                postResult(6001, ShareResult.create(activity, 0), userInfo)
                return
            }
            // Reached when the window has expired or the clock went backwards: every entry in the
            // encrypted store is cleared before -1002 is reported and login is started.
            val editor = EncryptedPreferences.open(activity, "com_facebook_sdk_android")
                .edit() as EncryptedPreferences.EncryptedEditor
            editor.clear()
            editor.commit()
            postResult(6001, ShareResult.create(activity, -1002))
            clearLoginState()
            return
        } else if (request is ShareLinkRequest) {
            showToast = true
            resumePendingRequest()
        } else if (request is ShareVideoRequest) {
            showToast = true
            resumePendingRequest()
        }
    }

    init {
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val appKey = (config as PlatformFacebookConfig).appKey
        // The cast to PlatformFacebookConfig throws ClassCastException if config is of another
        // type; the appKey is handed to N_2.d with the label "applicationId" and stored in t.d
        // before t.j receives the application context.
        N_2.d(appKey, "applicationId")
        t.d = appKey

        // init context
        t.j(activity.applicationContext)

        // A resource id of 0 falls back to S_2.m.
        val theme = R.style.sns_progressdialog
        S_2.n = if (theme == 0) S_2.m else theme

        // 设置最新一次分享时间
        currentTime = format.format(Date())
        try {
            val date = format.parse(
                activity.getSharedPreferences("FACEBOOK", Context.MODE_PRIVATE)
                    .getString("oldtime", format.format(Date()))
            )
            val newDate = format.parse(currentTime)
            newDate.time // 现在时间
            date.time //上次分享的时间
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //--------------------------------------------
    // 获取用户信息
    //--------------------------------------------

    override fun isSsoSupported(): Boolean {
        return true
    }

    /**
     * Starts a native-only login: filters the permissions into a set, replaces any earlier login
     * callback, registers result handlers under the Login request code, builds a PKCE-backed
     * LoginClient.Request, logs a start event and starts FacebookActivity for a result. It returns
     * without effect when the app is missing, and throws FacebookException for an unexpected
     * callback manager, a rejected permission, or an activity that cannot be started.
     */
    fun loginWithPermissions(permissions: Collection<String?>?) {

        // 判断有没有安装facebook
        if (!isFacebookInstalled()) return

        // Only entries starting with "publish" or "manage", or listed in
        // FacebookPermissions.permissions, are kept; a null or empty collection leaves the set
        // empty, while the listener below still receives the unfiltered collection.
        val publish: MutableSet<String> = HashSet()
        if (permissions != null && !permissions.isEmpty()) {
            for (permission in permissions) {
                if (permission != null && (permission.startsWith("publish") ||
                            permission.startsWith("manage") ||
                            FacebookPermissions.permissions.contains(permission))
                ) {
                    publish.add(permission)
                }
            }
        }

        // 需要有listener
        val listener = FacebookLoginCallback(this, FacebookLoginListener(this, permissions))

        // 取消之前尚未完成的登录回调
        val putCallback: CancellableCallback<*>? = callbacks.get(65537)
        // An earlier login callback still stored under 65537 is sent onCancel while its flag is
        // still false, so its listener hears the cancellation once; setting cancelled afterwards
        // makes later SDK calls to it do nothing.
        if (putCallback != null) {
            putCallback.onCancel()
            putCallback.cancelled = true
        }
        callbacks.put(65537, listener)

        // NATIVE_ONLY is written onto the shared LoginManager.a() instance, and loginBehavior
        // below reads it back from manager.a.
        LoginManager.a().a = LoginBehavior.NATIVE_ONLY
        val manager = LoginManager.a()

        val callbackManager = getCallbackManager()
        if (callbackManager !is CallbackManagerImpl) {
            throw FacebookException("Unexpected CallbackManager, " +
                    "please use the provided Factory.")
        }
        callbackManager.a.put(
            CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
            o(manager, listener))

        val loginActivity = currentActivity

        // Each collected permission must pass LoginManager.a_2.a; the first one that fails aborts
        // the login before any request or intent is built.
        for (p in publish) {
            if (!LoginManager.a_2.a(p)) {
                throw FacebookException(
                    "Cannot pass a read permission ("
                            + p + ") to a request for publish authorization")
            }
        }

        // The configuration's c value is used as the code verifier, and the challenge starts out
        // equal to it.
        val loginConfig = LoginConfiguration(publish)
        val codeVerifier = loginConfig.c as String
        var codeChallenge = codeVerifier

        if (loginActivity is ActivityResultRegistryOwner) {
            Log.w(LoginManager.h, "You're calling logging in Facebook with an activity " +
                    "supports androidx activity result APIs. " +
                    "Please follow our document to upgrade to new APIs to avoid " +
                    "overriding onActivityResult().")
        }

        // 无法生成 S256 校验值时退回 PLAIN
        var codeChallengeMethod = CodeChallengeMethod.S256
        // In the PLAIN fallback codeChallenge keeps the raw verifier, so the challenge sent is the
        // verifier itself.
        try {
            codeChallenge = PKCEUtil.a(codeChallenge, codeChallengeMethod)
        } catch (e: FacebookException) {
            codeChallengeMethod = CodeChallengeMethod.PLAIN
        }

        val loginBehavior = manager.a
        // Each attempt gets a fresh random UUID, so two login calls never share that value.
        val loginRequest = LoginClient.Request(
            loginBehavior,
            (loginConfig.a as Set<String>).toSet(),
            manager.b,
            manager.d,
            t.b(),
            UUID.randomUUID().toString(),
            manager.e,
            loginConfig.b as String,
            codeVerifier,
            codeChallenge,
            codeChallengeMethod,
        )
        // The flag set from AccessToken.b_2.c() is the value logged as "isReauthorize" below.
        loginRequest.f = AccessToken.b_2.c()
        loginRequest.j = null
        loginRequest.k = false
        loginRequest.m = false
        loginRequest.n = false

        // 记录登录开始事件
        val logger = LoginManager.b_2.a.a(loginActivity)
        if (logger != null) {
            // Because m was set to false above, the event name here is always
            // "fb_mobile_login_start".
            val eventName = if (loginRequest.m) "foa_mobile_login_start" else "fb_mobile_login_start"
            // Logging runs only when a logger exists and Z2.a_2.b(logger) is false; a
            // JSONException drops only the extras, and any other Throwable goes to Z2.a_2.a, so
            // logging cannot stop the login.
            if (!Z2.a_2.b(logger)) {
                try {
                    val bundle = LoginLogger.a_2.a(loginRequest.e)
                    try {
                        val extras = JSONObject()
                        extras.put("login_behavior", loginBehavior.toString())
                        extras.put("request_code",
                            CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode())
                        extras.put("permissions", TextUtils.join(",", loginRequest.b as Iterable<*>))
                        extras.put("default_audience", loginRequest.c.toString())
                        extras.put("isReauthorize", loginRequest.f)
                        val facebookVersion = logger.c
                        if (facebookVersion != null) {
                            extras.put("facebookVersion", facebookVersion)
                        }
                        val targetApp = loginRequest.l
                        if (targetApp != null) {
                            extras.put("target_app", targetApp.toString())
                        }
                        bundle.putString("6_extras", extras.toString())
                    } catch (e: JSONException) {
                    }
                    logger.b.a(bundle, eventName)
                } catch (e: Throwable) {
                    Z2.a_2.a(logger, e)
                }
            }
        }

        // A second handler for the same Login request code is registered on CallbackManagerImpl.b,
        // next to the one put into the instance map above.
        CallbackManagerImpl.b.a(
            CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
            p_2(manager))

        // The intent names FacebookActivity explicitly through t.a() as context, takes its action
        // from loginRequest.a, and carries the parcelled request as "request" inside the bundle
        // extra.
        val intent = Intent()
        intent.setClass(t.a(), FacebookActivity::class.java)
        intent.setAction(loginRequest.a.toString())
        val extrasBundle = Bundle()
        extrasBundle.putParcelable("request", loginRequest)
        intent.putExtra("com.facebook.LoginFragment:Request", extrasBundle)

        // The launch is tried only if the intent resolves; on success the method returns, while an
        // ActivityNotFoundException is swallowed so that control falls through to the error report
        // below.
        if (t.a().packageManager.resolveActivity(intent, 0) != null) {
            try {
                loginActivity.startActivityForResult(
                    intent,
                    CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                )
                return
            } catch (e: ActivityNotFoundException) {
            }
        }

        // The failure is first reported to LoginManager.b with code ERROR and the request, then
        // thrown to the caller, for example share() through clearLoginState.
        val exception = FacebookException(
            "Log in attempt failed: FacebookActivity could not be started."
                    + " Please make sure you added FacebookActivity to the AndroidManifest.",
        )
        LoginManager.b(
            loginActivity,
            LoginClient.Result.Code.ERROR,
            null,
            exception,
            false,
            loginRequest,
        )
        throw exception
    }

    /**
     * Creates the manager on first use and returns the same instance afterwards.
     */
    fun getCallbackManager(): h_2 {
        if (callbackManager == null) {
            callbackManager = CallbackManagerImpl()
        }
        return callbackManager!!
    }

    //----------------- 分享 ------------------
    //region 分享
    //---------------------------------------->

    fun resumePendingRequest() {
        // Returns silently without an activity or the Facebook app; without parseable USERINFO it
        // starts login through clearLoginState instead of sharing, and pendingRequest stays set.
        val activity = activity ?: return
        if (!isFacebookInstalled()) return

        val userInfo = EncryptedPreferences.open(activity, "com_facebook_sdk_android")
            .getString("USERINFO", null).let {
                UserInfoParser.parse(it)
            }

        if (userInfo == null) {
            clearLoginState()
            return
        }

        // Dispatch is by runtime type; a UserInfoRequest, or any other subclass, is not dispatched
        // here.
        if (pendingRequest != null) {
            if (pendingRequest is SharePhotoRequest) {
                uninstallMessage = null // 清空提示信息
                sharePhoto(pendingRequest as SharePhotoRequest)
            } else if (pendingRequest is ShareLinkRequest) {
                uninstallMessage = null
                shareLink(pendingRequest as ShareLinkRequest)
            } else if (pendingRequest is ShareVideoRequest) {
                uninstallMessage = null
                shareVideo(pendingRequest as ShareVideoRequest)
            }
        }
    }

    /**
     * Checks the Facebook app package; besides returning the result it shows the message as a
     * toast or posts -1006 under the current requestCode, which is -1 when no share method has run
     * yet.
     */
    fun isFacebookInstalled(): Boolean {
        var isInstalled = ShareUtils.isAppInstalled(currentActivity, "com.facebook.katana")
        if (!isInstalled) {
            if (TextUtils.isEmpty(uninstallMessage)) {
                uninstallMessage = currentActivity
                    .getString(R.string.share_uninstalled_facebook)
            }

            if (showToast) {
                Toast.makeText(currentActivity, uninstallMessage, Toast.LENGTH_SHORT).show()
            } else if (pendingRequest != null) {
                postResult(requestCode, ShareResult(-1006, uninstallMessage))
            }
        }

        return isInstalled
    }

    /**
     * Returns if checkContext fails; otherwise wipes the encrypted store when an activity is
     * present and starts login with the configured scope.
     */
    fun clearLoginState() {
        if (!checkContext()) return

        val activity = currentActivity

        // 需要注销
        if (activity != null) {
            val preferences = EncryptedPreferences.open(activity, "com_facebook_sdk_android")
            val editor = preferences.edit() as EncryptedPreferences.EncryptedEditor
            editor.clear()
            editor.commit()
        }

        val authScope = (config as PlatformFacebookConfig).scope

        // Scope is split on commas and only trailing empty pieces are dropped:
        // "public_profile,publish_actions," gives two entries, while an empty scope passes null,
        // which leaves the publish set empty.
        loginWithPermissions(if (TextUtils.isEmpty(authScope)) null else Arrays.asList(*authScope.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()))
    }

    /**
     * Builds link content with a hashtag and opens the share dialog under request code 6004.
     */
    fun shareLink(request: ShareLinkRequest) {
        val builder = ShareLinkContent.Builder()
        builder.a = Uri.parse(null as String?)
        val hashTagBuilder = ShareHashtag.Builder()
        val hashStr = "<font color=\\\"#cbccd1\\\"><small>请输入密码</small></font>\n\n\n#photostudio"
        hashTagBuilder.a = hashStr
        builder.f = ShareHashtag(hashTagBuilder)
        val content = ShareLinkContent(builder)
        val shareDialog: k_2<ShareContent<*, *>, e3.a_2> = ShareDialog(activity)
        // requestCode is set before the dialog opens because ShareCallback reads it when it posts
        // the outcome.
        requestCode = 6004
        shareDialog.c(getCallbackManager(), getShareCallback(request))
        shareDialog.d(content, k_2.e)
    }

    /**
     * An empty imagePath posts -1030 under 6002 and returns; otherwise the bitmap is decoded from
     * the file if it exists.
     */
    fun sharePhoto(request: SharePhotoRequest) {
        if (TextUtils.isEmpty(request.imagePath)) {
            postResult(6002, ShareResult.create(currentActivity, -1030))
            return
        }
        var image: Bitmap? = null
        var fin: FileInputStream? = null
        val hashStr = if (!TextUtils.isEmpty(null)) "\n\n\nnull" else ""
        val b = request.imagePath
        // The stream is closed in finally; if the file is missing or decoding throws IOException,
        // image stays null and the share goes ahead with a null bitmap.
        if (FileUtils.isFileExist(b)) {
            try {
                fin = FileInputStream(b)
                image = ImageUtils.decodeStream(fin)
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    fin?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        val photoBuilder = SharePhoto.Builder()
        photoBuilder.b = image
        val photo = SharePhoto(photoBuilder)

        SNSLog.d("facebook -> is path")
        val builder = SharePhotoContent.Builder()
        val mShare2 = photo
        // The decoded photo is copied through copyBuilder.a into a second SharePhoto, which is the
        // single entry added to the content's list g.
        val copyBuilder = SharePhoto.Builder()
        copyBuilder.a(mShare2)
        val sharePhoto = SharePhoto(copyBuilder)
        builder.g.add(sharePhoto)
        val hashTagBuilder = ShareHashtag.Builder()
        hashTagBuilder.a = (hashStr)
        builder.f = ShareHashtag(hashTagBuilder)
        val content = SharePhotoContent(builder)
        val shareDialog: k_2<ShareContent<*, *>, e3.a_2> = ShareDialog(activity)
        requestCode = 6002
        shareDialog.c(getCallbackManager(), getShareCallback(request))
        shareDialog.d(content, k_2.e)

    }

    /**
     * The video URI comes from ShareUtils.getFileUri with a null second argument; the share is
     * opened under request code 6003.
     */
    fun shareVideo(request: ShareVideoRequest) {
        val uri = ShareUtils.getFileUri(currentActivity, null, File(request.path))
        val hashStr = if (!TextUtils.isEmpty(null)) "\n\n\nnull" else ""

        val previewBuilder = ShareVideo.Builder()
        previewBuilder.b = uri
        val preview = ShareVideo(previewBuilder)
        val builder = ShareVideoContent.Builder()
        val videoBuilder = ShareVideo.Builder()
        // Only the URI b of the first ShareVideo is carried into the second one, which becomes the
        // content's video j.
        videoBuilder.b = preview.b
        builder.j = ShareVideo(videoBuilder)
        val hashTagBuilder = ShareHashtag.Builder()
        hashTagBuilder.a = (hashStr)
        builder.f = ShareHashtag(hashTagBuilder)
        val content = ShareVideoContent(builder)
        val shareDialog: k_2<ShareContent<*, *>, e3.a_2> = ShareDialog(activity)
        requestCode = 6003
        shareDialog.c(getCallbackManager(), getShareCallback(request))
        shareDialog.d(content, k_2.e)
    }


    /**
     * Serves both the j_2 result interface and GraphRequest.Callback, forwarding to listener or
     * responseListener only while cancelled is false; every entry point calls onBegin first, even
     * after cancellation, and the final overrides stop subclasses from skipping the check.
     */
    open inner class CancellableCallback<RESULT> : j_2<RESULT>, GraphRequest.Callback {
        @JvmField
        var cancelled = false

        @JvmField
        var listener: FacebookLoginListener? = null

        @JvmField
        var responseListener: ShareRequestListener? = null

        constructor() {
            throw NullPointerException()
        }

        constructor(flag: Int)

        final override fun onCompleted(response: GraphResponse?) {
            onBegin()
            if (!cancelled) {
                responseListener?.onCompleted(response)
            }
        }

        /**
         * 在 [onSuccess]，[onCancel]，[c]，[onCompleted] 开始时调用，具体逻辑在子类实现
         */
        open fun onBegin() {}

        final override fun onSuccess(result: RESULT) {
            onBegin()
            if (!cancelled) {
                listener?.onSuccess(result)
            }
        }

        final override fun onCancel() {
            onBegin()
            if (!cancelled) {
                listener?.onCancel()
            }
        }

        final override fun c(error: FacebookException?) {
            onBegin()
            if (!cancelled) {
                listener?.c(error)
            }
        }
    }
    //---------------------------------------->
    //endregion
    //----------------- 分享 ------------------

    @JvmField
    var showToast = true

    /**
     * Is -1 until a share method sets 6002, 6003 or 6004; results are posted under whatever value
     * it holds when the callback fires, so a callback arriving after another share began reports
     * the newer code.
     */
    @JvmField
    var requestCode = -1

    /**
     * Keyed by int; loginWithPermissions uses only key 65537, for the active login callback.
     */
    @JvmField
    val callbacks: SparseArray<CancellableCallback<*>> = SparseArray()

    //region 分享接口
    //---------------------------------------->

    @JvmField
    var shareCallback2: ShareCallback? = null

    /**
     * The first call creates the callback and every later call returns that same instance, so its
     * pendingRequest field remains the first request passed in.
     */
    private fun getShareCallback(shareContent2: PlatformBase.ShareContent2): ShareCallback? {
        if (shareCallback2 == null) {
            shareCallback2 = ShareCallback(shareContent2)
        }
        return shareCallback2
    }

    /**
     * Turns share outcomes into results posted under the current requestCode: success is -1001,
     * cancel -1008 and error -1011, the error also being logged.
     */
    inner class ShareCallback(@JvmField val pendingRequest: PlatformBase.ShareContent2) : j_2<e3.a_2> {
        override fun onSuccess(result: e3.a_2?) {
            postResult(requestCode, ShareResult(-1001, "分享成功"))
            // Success also stores currentTime under "oldtime" in the "FACEBOOK" preferences,
            // written asynchronously through apply.
            val shareDate = activity.getSharedPreferences("FACEBOOK", Context.MODE_PRIVATE).edit()
            shareDate.putString("oldtime", currentTime)
            shareDate.apply()
        }

        override fun onCancel() {
            postResult(requestCode, ShareResult.create(currentActivity, -1008))
        }

        override fun c(error: FacebookException) {
            SNSLog.d("facebook -> onError : " + error.toString())
            postResult(requestCode, ShareResult.create(currentActivity, -1011))
        }
    }

    //---------------------------------------->
    //endregion
    //----------------- 分享 ------------------

    //--------------------------------------- 要分享的具体内容 --------------------------------------

    class UserInfoRequest : PlatformBase.ShareContent2() {
        override fun getAction(): Int {
            throw NullPointerException()
        }
    }

    class ShareLinkRequest : PlatformBase.ShareContent2() {
        override fun getAction(): Int {
            throw NullPointerException()
        }
    }

    class ShareVideoRequest : PlatformBase.ShareContent2() {
        override fun getAction(): Int {
            throw NullPointerException()
        }
    }

    class SharePhotoRequest : PlatformBase.ShareContent2() {
        override fun getAction(): Int {
            throw NullPointerException()
        }
    }

}
