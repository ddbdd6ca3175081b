package com.renvozo.library.analytics.core.provider

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import com.renvozo.device.rootcheck.Vt
import com.renvozo.library.analytics.R
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.base.content.Constants
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.base.content.Switcher
import com.renvozo.library.analytics.base.crypto.cipher.AesCipher
import com.renvozo.library.analytics.base.db.GidDbEditor
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.network.NetworkFactory
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.analytics.base.utils.HexUtil
import com.renvozo.library.analytics.base.utils.IoUtil
import com.renvozo.library.analytics.base.utils.JsonUtil
import com.renvozo.library.analytics.base.utils.StringUtil
import com.renvozo.library.analytics.base.utils.SystemUtils
import com.renvozo.library.analytics.base.utils.ThreadUtils
import com.renvozo.library.analytics.sdk.collection.TEventInfoBuilderWrapper
import com.renvozo.library.analytics.sdk.content.TeemoContext
import com.renvozo.library.analytics.sdk.db.EventStoreManager
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import com.bradalin.setup.TeemoConfigFactory
import com.bradalin.monitor.InstallerResolver
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.StandardCharsets
import java.util.Random
import java.util.UUID
import org.json.JSONObject

/**
 * 基础事件采集，包括：应用的启动和回到后台
 */
class AppLaunchCollector : LaunchEventSink {
    companion object {
        private const val TAG = "LaunchCollector"
        private val primaryTypes = arrayOf("1", "1", "command", "love", "spring")
        private val secondaryTypes = arrayOf("0", "0", "hot", "", "hot")
        private var cachedFlag: Boolean? = null
        private var isGidReady = false
        var isStarted = false
            private set
        private var dpChannel: String? = null

        fun setDpChannel(param: String?) {
            dpChannel = param
        }

        private fun resolveCachedFlag(): Boolean {
            return cachedFlag ?: synchronized(this) {
                var flag = cachedFlag
                if (flag == null) {
                    flag = Vt.isRooted()
                    cachedFlag = flag
                }
                flag ?: false
            }
        }

        private fun uploadLaunchInfo(context: Context) {
            val uData = try {
                TeemoConfigFactory().create()
            } catch (e: Throwable) {
                TeemoLog.e(TAG, e.toString())
                null
            } ?: return

            val imgExtUrls = uData.bunUrls
            val random = if (isStarted) 0 else Random().nextInt(imgExtUrls.size - 1) + 1

            val jsonRow = GidDbEditor.newJsonRow()
            jsonRow.put("", Teemo.getGid())

            if (TeemoContext.getProcessInitElapsedRealtime() > TeemoContext
                    .sPreInitRealtime
            ) {
                val androidId = DeviceUtil.IdentifyUtil.getAndroidId(context, null)
                jsonRow.put("android_id", androidId)
            }
            val isSigning = isStarted
            val key = Constants.Lazy.getContextDir(isSigning)
            val fileDir = context.getDir(key, Context.MODE_PRIVATE)

            val f = File(fileDir, Constants.uData.stfl + "")
            if (!f.exists()) {
                val parentFile = f.parentFile
                if (!parentFile.exists() && !parentFile.mkdirs()) {
                    BaseLog.e("", "" + parentFile.absolutePath)
                }
                try {
                    if (!f.createNewFile()) {
                        BaseLog.e("", "Failed createNewFile:" + f.absolutePath)
                    }
                } catch (e: IOException) {
                    BaseLog.e("", "Failed createNewFile io error:%s %s", f.absolutePath, e.message)
                }
            }
            val uD = StringBuilder("JsonStorage".repeat(2)).append("JsonStorag")

            var jsonObject: JSONObject
            try {
                val content: String
                val reader: Reader = InputStreamReader(FileInputStream(f), StandardCharsets.UTF_8)
                try {
                    val buffer = CharArray(1024)
                    val builder = StringBuilder(1024)
                    while (true) {
                        val read = reader.read(buffer)
                        if (read == -1) {
                            break
                        }
                        builder.append(buffer, 0, read)
                    }
                    content = builder.toString()
                } finally {
                    IoUtil.close(reader)
                }
                // stored content is either plain JSON or Base64 of AES-encrypted JSON
                jsonObject = if (content.startsWith("{")) {
                    JSONObject(content)
                } else {
                    val decrypted = AesCipher.decrypt(uD.toString(), Base64.decode(content, 0)) ?: ByteArray(0)
                    JSONObject(String(decrypted, StandardCharsets.UTF_8))
                }
            } catch (throwable: Throwable) {
                jsonObject = JSONObject()
            }
            val jsonStored = JsonUtil.with(jsonObject)
            val storedGuuid = jsonStored.getString("D_G_UUID", "")
            if (storedGuuid.isNullOrEmpty()) {
                UUID.randomUUID().toString().also {
                    jsonRow.put("g_uuid", it)
                }
            } else {
                jsonRow.put("g_uuid", storedGuuid)
            }
            jsonRow.put("pkg_name", context.packageName)
            val stage = try {
                val isRootSupported = resolveCachedFlag()
                if (isRootSupported) secondaryTypes[random] else primaryTypes[random]
            } catch (throwable: Throwable) {
                primaryTypes[random]
            }
            val isSigning2 = isStarted
            val url = imgExtUrls[random]
            postLaunchData(
                context, isSigning2, uData,
                url,
                "&type=$stage", jsonRow
            )
        }

        private fun postGidData(isSigning: Boolean, context: Context) {
            val uData = try {
                Constants.uData
            } catch (t: Throwable) {
                TeemoLog.e(TAG, t.toString())
                null
            } ?: return
            val teemoContext = TeemoContext.instance()
            if (teemoContext == null) {
                TeemoLog.e(TAG, "" + teemoContext)
                return
            }

            val imgExtUrls = uData.imgExtUrls
            // index 0 when signing, otherwise a random index above 0
            val imgExtUrl =
                imgExtUrls[if (isSigning) 0 else Random().nextInt(imgExtUrls.size - 1) + 1]

            val jsonRow = GidDbEditor.newJsonRow()
            val gid = Teemo.getGidSync(1500)
            isGidReady = gid.isNotEmpty()
            jsonRow.put("app_key", TeemoContext.instance().appKey)
            jsonRow.put("", gid)
            jsonRow.put("g_uuid", Teemo.getGuuid())
            jsonRow.put("app_version", AppUtil.getVersionName(context))
            jsonRow.put("sdk_version", Teemo.getVersionName())
            jsonRow.put("timestamp", System.currentTimeMillis())
            try {
                val paramsDataObj = JSONObject()
                paramsDataObj.put("version", AppUtil.getVersionName(context))
                val isRooted = resolveCachedFlag()
                val stack = if (isRooted) "0" else "1"
                paramsDataObj.put("type", stack)
                jsonRow.put("params", paramsDataObj)
            } catch (throwable: Throwable) {
                TeemoLog.d(TAG, "" + throwable.javaClass.name)
                val paramsDataObj = JSONObject()
                paramsDataObj.put("type", "1")
                jsonRow.put("params", paramsDataObj)
            }

            postLaunchData(context, isSigning, uData, imgExtUrl, "", jsonRow)
        }

        private fun scheduleUpload(context: Context) {
            if (TeemoContext.instance()?.isInitialized == true) {
                TeemoLog.d(TAG, "not n r")
                return
            }
            TeemoLog.d(TAG, "")
            ThreadUtils.runOnAsyncBackgroundThread {
                uploadLaunchInfo(context)
            }
        }

        fun scheduleDelayedUpload(context: Context) {
            val uiHandler = Handler(Looper.getMainLooper())
            uiHandler.postDelayed(
                { scheduleUpload(context) },
                (Random().nextInt(10) + 25) * 1000L
            )
        }

        fun requestGidUpload(context: Context, isAppFirst: Boolean, checkGid: Boolean = false) {
            if (checkGid && !isGidReady) return
            val teemoContext = TeemoContext.instance()
            if (teemoContext == null) {
                TeemoLog.d("LaunchCollector", "" + teemoContext)
            } else if (!teemoContext.isPrivacyControlOn(PrivacyControl.C_GID)) {
                TeemoLog.d("LaunchCollector", "i gid not open ," + teemoContext)
            } else if (!teemoContext.isSwitchOn(Switcher.NETWORK)) {
                TeemoLog.d("LaunchCollector", "i gid not open ," + teemoContext)
            } else {
                TeemoLog.d("LaunchCollector", "")
                ThreadUtils.runOnAsyncBackgroundThread { postGidData(isAppFirst, context) }
            }
        }

        private fun postLaunchData(
            context: Context, isSigning: Boolean,
            uData: UploadConfig.UploadData,
            url: String, urlp: String,
            jsonRow: JsonUtil.JsonIgnoreErrorWrapper
        ) {
            val fpw = if (isSigning) {
                uData.tFpw
            } else {
                uData.fpw
            }
            val fak = if (isSigning) {
                uData.tFak
            } else {
                uData.fak
            }
            val response = NetworkFactory.createClient(isSigning)
                .post(
                    "$url?app_key=" + fak + urlp,
                    Base64.encode(
                        HexUtil.xorWithKey(jsonRow.get().toString().toByteArray(StandardCharsets.UTF_8), fpw), 0
                    )
                )

            if (response.body == null || response.body!!.size == 0) {
                TeemoLog.d(TAG, "" + response)
            } else {
                TeemoLog.d(TAG, "" + response)
            }
        }
    }

    private var lastLaunchTime = -1L

    object AdKeyBuilder {
        fun buildAdKey(type: String?, appIdentity: String?, positionId: String?, adId: String?): String {
            val sourceType = if (type.isNullOrEmpty()) "0" else type
            return buildString {
                append(sourceType).append('\b')
                append(appIdentity).append('\b')
                append(positionId).append('\b')
                append(adId)
            }
        }

        fun buildAdKeyFromUri(uri: Uri?): String? {
            if (uri == null || !uri.isHierarchical) return null
            val sourceType = uri.getQueryParameter("source_type")
            val originAppKey = uri.getQueryParameter("origin_app_key")
            val positionId = uri.getQueryParameter("position_id")
            val creativeId = uri.getQueryParameter("creative_id")
            if (originAppKey.isNullOrEmpty() || positionId.isNullOrEmpty() || creativeId.isNullOrEmpty()) return null
            return buildAdKey(sourceType, originAppKey, positionId, creativeId)
        }
    }

    private fun getRadioVersionFlag(): String {
        try {
            val unSupportedRadioVersion = SystemUtils.unSupportedRadioVersion()
            val bool_dtt by lazy {
                TeemoContext.instance().context.resources.getBoolean(R.bool.analytics_dtt)
            }
            val version = when {
                unSupportedRadioVersion && bool_dtt -> "-1"
                unSupportedRadioVersion -> "1"
                else -> "0"
            }
            return version
        } catch (throwable: Throwable) {
            TeemoLog.e(TAG, "" + throwable)
            return "-1"
        }
    }

    private fun getLastLaunchTime(): Long {
        if (lastLaunchTime == -1L) {
            lastLaunchTime =
                TeemoContext.instance().storageManager.get(Persistence.LAST_TIME_LAUNCH_STARTED)
            if (lastLaunchTime == 0L) {
                lastLaunchTime = TeemoContext.instance().storageManager
                    .privatizedPrefs
                    .getLong("LastLaunchStartTime", 0L)
            }
        }
        return lastLaunchTime
    }

    private fun setLastLaunchTime(time: Long) {
        lastLaunchTime = time
        TeemoContext.instance().storageManager
            .put(Persistence.LAST_TIME_LAUNCH_STARTED, time)
    }

    private fun checkFirstLaunchOnDevice(): Boolean {
        val prefs = TeemoContext.instance().storageManager.privatizedPrefs
        val deviceIdentity = prefs.getString("", "")
        if (!deviceIdentity.isNullOrEmpty()) {
            val model = Build.MODEL
            if (TextUtils.equals(deviceIdentity, model)) {
                return false
            } else {
                prefs.edit().putString("", model).apply()
                return true
            }
        } else {
            prefs.edit().putString("", Build.MODEL).apply()
            return prefs.getBoolean("ApkFirstLaunch", true)
        }
    }

    private fun getIntentSource(infoMap: Map<String, String>): String {
        if (infoMap.isNotEmpty()) {
            val data = infoMap["data"]
            if (!TextUtils.isEmpty(data)) {
                val adKey = AdKeyBuilder.buildAdKeyFromUri(Uri.parse(data!!))
                if (!adKey.isNullOrEmpty()) {
                    return adKey
                }
            }

            val action = infoMap["action"]
            if (!TextUtils.isEmpty(action)) {
                val categories = infoMap["categories"]
                if (Intent.ACTION_MAIN == action && !categories.isNullOrEmpty() && categories
                        .contains(Intent.CATEGORY_LAUNCHER)
                ) {
                    return ""
                } else if (Intent.ACTION_MAIN == action) {
                    return ""
                }
            }
        }

        return ""
    }

    private fun parseDpChannel(infoMap: Map<String, String>): String {
        if (infoMap.isEmpty()) {
            return ""
        } else {
            try {
                val originalUri = infoMap.get("data")
                if (!originalUri.isNullOrEmpty()) {
                    val intent = Uri.parse(originalUri)
                    if (intent.isHierarchical) {
                        val dpChannel = intent.getQueryParameter("dp_channel")
                        if (dpChannel != null) {
                            return dpChannel
                        }
                    }
                }
                return ""
            } catch (t: Throwable) {
                TeemoLog.d(TAG, "" + t)
                return ""
            }
        }
    }

    override fun recordAppStart(
        isAppFirst: Boolean,
        isSessionFirst: Boolean,
        time: Long,
        intentInfo: String?,
        referrer: String?,
        startSource: String?,
        params: ContentValues?
    ): Long {
        val firstLaunchOnDevice = isAppFirst && checkFirstLaunchOnDevice()
        val rawChannel = dpChannel
        val sourceJsonStr: String
        val channel: String
        if (rawChannel == null || startSource == null) {
            val infoMap: Map<String, String>? = if (TextUtils.isEmpty(intentInfo)) {
                emptyMap()
            } else {
                StringUtil.stringToMap(intentInfo)
            }
            TeemoLog.d(
                TAG,
                "",
                intentInfo
            )
            sourceJsonStr = if (startSource == null) {
                val intentSource = getIntentSource(infoMap!!)
                TeemoLog.d(
                    TAG, "",
                    intentSource
                )
                intentSource
            } else {
                TeemoLog.d(
                    TAG, "",
                    startSource
                )
                startSource
            }
            channel = if (rawChannel == null) {
                val parsedChannel = parseDpChannel(infoMap!!)
                TeemoLog.d(TAG, "", parsedChannel)
                parsedChannel
            } else {
                TeemoLog.d(TAG, "", rawChannel)
                rawChannel
            }
        } else {
            TeemoLog.d(
                TAG, "",
                startSource
            )
            TeemoLog.d(
                TAG, "",
                rawChannel
            )
            sourceJsonStr = startSource
            channel = rawChannel
        }
        val context = TeemoContext.instance().context
        val string = InstallerResolver.getInstallerPackage(context)


        val builder = TEventInfoBuilderWrapper()
            .setEventId("app_start")
            .setTime(time)
            .setEventType(1)// 事件类型
            .setEventSource(1)
            .addParams(params)
            .addParams("first_start", if (isSessionFirst) "1" else "0")// 第一次启动
            .addParams(
                "first_launch",
                if (firstLaunchOnDevice) "1" else "0"
            )// 是否为用户第一次启动
            .addParams("launch_type", if (!isAppFirst) "1" else "0")// 启动类型
            .addParams(
                "last_upload_time",
                getLastLaunchTime().toString()
            )
            .addParams(
                "\$launch_source",
                sourceJsonStr
            )
            .addParams(
                "",
                getRadioVersionFlag()
            )
            .addParams("finger_print", Build.FINGERPRINT)
            .addParams("", string)
            .addParams("referrer", referrer)// referrer 数据

        if (channel.isNotEmpty()) {
            builder.addParams("dp_channel", channel)
        }
        val event = builder.build()
        setLastLaunchTime(time)
        return EventStoreManager.insert(TeemoContext.instance().context, event, true)
    }

    override fun recordAppEnd(
        isAppFirst: Boolean,
        time: Long,
        intentInfo: String?,
        params: ContentValues?
    ): Long {
        val event = TEventInfoBuilderWrapper()
            .setEventId("app_end")
            .setDuration(time - lastLaunchTime)
            .setTime(time)
            .setEventType(1)// 事件类型
            .setEventSource(1)
            .addParams(params)
            .addParams("end_type", "0")
            .build()
        val context = TeemoContext.instance()
        return if (context?.context == null) {
            -1L
        } else {
            EventStoreManager.insert(context.context, event)
        }
    }
}
