/*
 * Decides whether the current device can create live photos. Each public entry first runs
 * initContext, which hands the context to PVGLiveBaseClass once, and loadFromMmkv, which fills
 * four shared model lists from JSON stored in MMKV once; saveToMmkv writes them back.
 * isLivePhotoSupported checks the whitelist, then the blacklist, then per-manufacturer rules, and
 * createChecker returns a LivePhotoCreator after the same setup. The lists are synchronized and
 * public, so results depend on what they hold at call time.
 */
package com.renvozo.library.livephoto.create

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import app.livephoto2.DeviceUtils
import com.google.gson.Gson
import com.renvozo.mtlab.PVGLive.PVGLiveBaseClass
import com.tencent.mmkv.MMKV
import java.lang.reflect.InvocationTargetException
import java.util.Collections

interface LivePhotoSupport {

    object LivePhotoSupportConfig {
        /**
         * 缓存实体机是否有LivePhoto的功能
         */
        val injectModels = Collections.synchronizedList(ArrayList<String>())
        /**
         * Models in this list are reported unsupported unless they are also in injectModels.
         */
        val injectHuaweiBlackListModels = Collections.synchronizedList(ArrayList<String>())
        /**
         * useOldLiveList and useVivoHdrParseList are only persisted and reloaded in this file;
         * nothing here reads them for a decision.
         */
        val useOldLiveList = Collections.synchronizedList(ArrayList<String>())
        val useVivoHdrParseList = Collections.synchronizedList(ArrayList<String>())

        /**
         * Guards initContext so that only the first context reaches PVGLiveBaseClass, and later
         * contexts are ignored.
         */
        private var contextInitialized = false

        private var loaded = false

        /**
         * 初始化Context
         */
        @Synchronized
        fun initContext(context: Context) {
            if (!contextInitialized) {
                contextInitialized = true
                PVGLiveBaseClass.setContext(context)
            }
        }

        /**
         * 保存到Mmkv
         */
        fun saveToMmkv() {
            // Not synchronized. Each list is copied into a plain ArrayList and stored as a JSON
            // array under the same key that loadFromMmkv reads.
            val kv = MMKV.defaultMMKV()
            kv.encode("livephoto_whitelist", Gson().toJson(ArrayList(injectModels)))
            kv.encode("livephoto_blacklist", Gson().toJson(ArrayList(injectHuaweiBlackListModels)))
            kv.encode("livephoto_useoldlivelist", Gson().toJson(ArrayList(useOldLiveList)))
            kv.encode("livephoto_usevivohdrparselist", Gson().toJson(ArrayList(useVivoHdrParseList)))
        }

        /**
         * 从Mmkv加载
         */
        @Synchronized
        fun loadFromMmkv() {
            if (loaded) {
                return
            }
            val kv = MMKV.defaultMMKV()
            val whitelistStr = kv.decodeString("livephoto_whitelist")
            // A missing or empty value is skipped, and JSON that fails to parse is ignored,
            // leaving the list as it was. Entries are appended, so anything already in the list
            // stays.
            if (!whitelistStr.isNullOrEmpty()) {
                try {
                    val list = Gson().fromJson(whitelistStr, Array<String>::class.java)
                    injectModels.addAll(list)
                } catch (ignored: Exception) {
                }
            }
            val blacklistStr = kv.decodeString("livephoto_blacklist")
            if (!blacklistStr.isNullOrEmpty()) {
                try {
                    val list = Gson().fromJson(blacklistStr, Array<String>::class.java)
                    injectHuaweiBlackListModels.addAll(list)
                } catch (ignored: Exception) {
                }
            }
            val useOldLiveStr = kv.decodeString("livephoto_useoldlivelist")
            if (!useOldLiveStr.isNullOrEmpty()) {
                try {
                    val list = Gson().fromJson(useOldLiveStr, Array<String>::class.java)
                    useOldLiveList.addAll(list)
                } catch (ignored: Exception) {
                }
            }
            val useVivoHdrParseListStr = kv.decodeString("livephoto_usevivohdrparselist")
            if (!useVivoHdrParseListStr.isNullOrEmpty()) {
                try {
                    val list = Gson().fromJson(useVivoHdrParseListStr, Array<String>::class.java)
                    useVivoHdrParseList.addAll(list)
                } catch (ignored: Exception) {
                }
            }
            // Set even when a list failed to parse, so a bad stored value is not retried in later
            // calls.
            loaded = true
        }

        /**
         * 判断当前是否支持实体机Live Photo能力
         */
        @JvmStatic
        fun isLivePhotoSupported(context: Context): Boolean {
            initContext(context)
            loadFromMmkv()

            // 判断当前设备是否为白名单
            val model = Build.MODEL
            // The whitelist is checked first, so a model in both lists counts as supported.
            if (injectModels.contains(model)) {
                return true
            }
            // 判断当前设备是否为黑名单
            if (injectHuaweiBlackListModels.contains(model)) {
                return false
            }
            // 判断是否支持Live Photo
            val manufacturer = Build.MANUFACTURER
            if (manufacturer.equals("meizu", ignoreCase = true)) { //魅族
                return Build.VERSION.SDK_INT >= 35
            } else if (DeviceUtils.isOppoDevice()) {  //OPPO
                // With no package manager the device is unsupported; otherwise the answer is the
                // system feature flag alone.
                val packageManager = context.packageManager ?: return false //直接读取系统配置
                val haveLivePhotoFeature =
                    packageManager.hasSystemFeature("oplus.software.gallery.olive")
                return haveLivePhotoFeature
            } else if (manufacturer.equals("vivo", ignoreCase = true)) { //vivo
                return com.vivo.external_livephoto.VivoLivePhotoFactory.isSupported()
            } else if (manufacturer.equals(
                    "xiaomi",
                    ignoreCase = true
                )
            ) { //小米
                return true
            } else if (manufacturer.equals("honor", ignoreCase = true)) { //荣耀
                // The manufacturer test above ignores case but this one does not, so only the
                // exact value "HONOR" on an SDK above TIRAMISU returns true.
                return (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU
                        && Build.MANUFACTURER == "HONOR")
            } else if (manufacturer.equals(
                    "google",
                    ignoreCase = true
                )
            ) {
                return true
            } else if (manufacturer.equals(
                    "huawei",
                    ignoreCase = true
                )
            ) {
                return isHuaweiSupport(context)
            } else if (DeviceUtils.isInfinixDevice()) {
                return true
            } else if (manufacturer.equals("Samsung", ignoreCase = true)) {
                // Samsung needs an SDK above R. It is rejected only when both properties are
                // present and match the MediaTek checks. For example, soc "MTK" with platform
                // "mt6877" gives false, and soc "qcom" with platform "taro" gives true. A missing
                // property also gives true.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    val soc = DeviceUtils.getSystemProperty("ro.soc.manufacturer")
                    val platform = DeviceUtils.getSystemProperty("ro.board.platform")
                    //非联发科平台
                    return !(soc != null && platform != null && (soc.lowercase()
                        .contains("mtk") || platform.lowercase().startsWith("mt")))
                }
                return false
            } else if (manufacturer.equals(
                    "motorola",
                    ignoreCase = true
                )
            ) { // * moto
                return true
            }
            return false
        }

        /**
         * Returns true unless Build.MODEL starts with one of the first 16 entries of
         * problematicModels and the system property is false. The array must hold at least 16
         * entries, and any entries beyond 16 are ignored.
         */
        private fun isHuaweiSupport(context: Context): Boolean {
            // getPackageInfo throws NameNotFoundException when CameraKit is absent, which counts
            // as missing. In that case the property is never read and stays false.
            val isNo = try {
                context.packageManager.getPackageInfo("com.huawei.camerakit.impl", 0) ==
                        null
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("LivePhotoUtils", "CameraKit is NOT installed on this device!")
                true
            }
            var isLivePhotoEnabled = false
            if (!isNo) {
                //获取华为系统底层判断是否支持livephoto接口
                try {
                    val systemProperties = Class.forName("android.os.SystemProperties")
                    val get = systemProperties.getMethod(
                        "getBoolean",
                        String::class.java,
                        java.lang.Boolean.TYPE
                    )
                    // Reads the property through reflection with a false default. Any listed
                    // reflection failure is logged and leaves isLivePhotoEnabled false.
                    isLivePhotoEnabled = get.invoke(
                        null,
                        "hw_mc.camera.livephoto_interface_enable",
                        false
                    ) as Boolean
                } catch (e: ClassNotFoundException) {
                    Log.e("LivePhotoUtils", "ClassNotFoundException")
                } catch (e: NoSuchMethodException) {
                    Log.e("LivePhotoUtils", "NoSuchMethodException")
                } catch (e: IllegalAccessException) {
                    Log.e("LivePhotoUtils", "getBoolean IllegalAccessException")
                } catch (e: InvocationTargetException) {
                    Log.e("LivePhotoUtils", "getBoolean InvocationTargetException")
                } catch (e: IllegalArgumentException) {
                    Log.e("LivePhotoUtils", "getBoolean IllegalArgumentException")
                }
            }
            var isProblem = true
            val model = Build.MODEL
            // isProblem starts true and turns false at the first entry the model starts with. For
            // example, a listed prefix "ABC" matches model "ABC-L29".
            for (i in 0 until 16) {
                if (model.startsWith(DeviceUtils.problematicModels[i])) {
                    isProblem = false
                    break
                }
            }
            //问题机型以外或接口不为false
            return isProblem or isLivePhotoEnabled
        }

        /**
         * 创建LivePhotoCreator
         */
        @JvmStatic
        fun createChecker(context: Context): LivePhotoCreator {
            initContext(context)
            loadFromMmkv()
            // Runs the same setup as isLivePhotoSupported but makes no support check; it builds
            // the creator regardless.
            return LivePhotoCreator(context)
        }
    }

    /**
     * config returns the same singleton object, letting callers reach it through the interface's
     * companion.
     */
    companion object {
        /**
         * 配置集合
         */
        val config: LivePhotoSupportConfig
            get() = LivePhotoSupportConfig
    }
}
