/*
 * Wraps a named MMKV instance as a store for objects, writing them as Gson JSON and reading them
 * back with Gson first. Construction needs the MMKV native library already loaded. It opens the
 * instance, then copies any entries in the same-named SharedPreferences into it and clears them,
 * so later constructions find nothing to migrate. If a read fails as JSON, it falls back to
 * Base64-decoded Java serialization. If that also fails, an error event is reported and null is
 * returned.
 */
package app.storage2

import android.content.Context
import android.util.Base64
import app.aimodel.EventParamBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvozo.mtaimodelsdk.constant.ErrorType
import com.renvozo.mtaimodelsdk.model.apm.EventAIErrorInfo
import com.tencent.mmkv.MMKV
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream

/**
 * MMKV 封装类，使用 Gson 序列化
 */
class MmkvStore(context: Context?, name: String?) {
    private val mmkv: MMKV
    private val gson: Gson
    private val errorReporter: EventParamBuilder

    init {
        require(context != null) { "Context cannot be null" }
        require(!(name == null || name.isEmpty())) { "Name cannot be null or empty" }

        var initException: Throwable? = null
        try {
            // 获取或创建 MMKV 实例
            val tempMmkv = MMKV.mmkvWithID(name)
                ?: throw RuntimeException("MMKV.mmkvWithID returned null for name: $name")

            // Both catch branches rethrow, so mmkv is definitely assigned once construction gets
            // past this block.
            mmkv = tempMmkv

        } catch (e: UnsatisfiedLinkError) {
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch. The
            // general branch below would miss it.
            initException = RuntimeException(
                "MMKV native library not loaded. Please ensure MMKV.initialize() is called first.", e
            )
            throw initException
        } catch (e: Exception) {
            initException = RuntimeException("Failed to create MMKV instance with name: $name", e)
            throw initException
        }

        gson = Gson()
        errorReporter = EventParamBuilder()

        // 迁移：把老的 SharedPreferences 数据导入 MMKV
        val sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        // The old entries are cleared only after the import, so the same data is not imported
        // twice.
        if (sharedPreferences.all.isNotEmpty()) {
            mmkv.importFromSharedPreferences(sharedPreferences)
            sharedPreferences.edit().clear().apply()
        }

    }

    /**
     * 获取对象
     * @param key 键
     * @param token 类型令牌
     * @return 对象，如果不存在或解析失败则返回 null
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getObject(key: String, token: TypeToken<T>): T? {
        // A missing key returns null quietly. Only a stored but unreadable value leads to an error
        // report.
        if (!mmkv.contains(key)) {
            return null
        }

        val value = mmkv.getString(key, null)

        try {
            // 优先用 Gson 解析
            return gson.fromJson<T?>(value, token.type)
        } catch (e: Exception) {
            // 回退：按 Base64 + ObjectInputStream 解析
            var byteArrayInputStream: ByteArrayInputStream? = null
            var objectInputStream: ObjectInputStream? = null
            var res: T? = null

            try {
                // Only reached when Gson throws, for example on a stored value that is not valid
                // JSON for the requested type.
                val data = Base64.decode(value, Base64.DEFAULT)
                byteArrayInputStream = ByteArrayInputStream(data)
                objectInputStream = ObjectInputStream(byteArrayInputStream)

                // The cast is unchecked, so a wrong stored type only fails later, where the caller
                // uses the result.
                res = objectInputStream.readObject() as T?
            } catch (ex: Exception) {
                // 当object崩溃发埋点
                val eventAiErrorInfo = EventAIErrorInfo()
                eventAiErrorInfo.error_code = ErrorType.SP_GET_OBJECT_FAILURE.code
                eventAiErrorInfo.error_message =
                    "getObject崩溃：" + ex.message + "，解析内容为：key:" + key + ",value:" + value

                errorReporter.reportAiError(eventAiErrorInfo)
                ex.printStackTrace()
            } finally {
                try {
                    byteArrayInputStream?.close()
                    objectInputStream?.close()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            }
            // Still null here if the fallback decode or deserialization failed.
            return res
        }
    }

    /**
     * 保存对象
     * @param obj 要保存的对象
     * @param key 键
     */
    fun putObject(obj: Any?, key: String) {
        // Gson writes a null obj as "null", which getObject parses back to null.
        val json = gson.toJson(obj)
        val editor = mmkv.edit()
        editor.putString(key, json)
        editor.apply()
    }
}
