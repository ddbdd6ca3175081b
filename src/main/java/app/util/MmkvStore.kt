/*
 * Wraps a named MMKV key-value store that stores objects as Gson JSON strings. Construction checks
 * its arguments and opens the MMKV instance. It then moves any SharedPreferences data with the
 * same name into MMKV and clears that data. putObject always writes JSON. getObject first reads
 * the value as JSON. If that throws, it reads the same string as Base64 of a Java-serialized
 * object. If both fail, it reports the error through AiErrorReporter and returns null.
 */
package app.util

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvozo.mtaimodelsdk.constant.ErrorType
import com.renvozo.mtaimodelsdk.model.apm.EventAIErrorInfo
import com.tencent.mmkv.MMKV
import app.report.AiErrorReporter
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream

/**
 * Both arguments are checked before MMKV is touched. A null context, or a null or empty name,
 * throws IllegalArgumentException.
 */
class MmkvStore constructor(context: Context?, name: String?,) {
    val kv: MMKV
    val gson: Gson
    val errorReporter: AiErrorReporter

    init {
        if (context == null) {
            throw IllegalArgumentException("Context cannot be null")
        }
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException("Name cannot be null or empty")
        }
        // The RuntimeException thrown for a null instance is itself caught by the generic
        // Exception handler below. It is rethrown wrapped in the "Failed to create MMKV instance"
        // message.
        val tempMmkv: MMKV
        try {
            tempMmkv = MMKV.mmkvWithID(name)
            if (tempMmkv == null) {
                throw RuntimeException("MMKV.mmkvWithID returned null for name: $name")
            }
            this.kv = tempMmkv
        } catch (e: java.lang.UnsatisfiedLinkError) {
            throw RuntimeException("MMKV native library not loaded. Please ensure MMKV.initialize() is called first.", e)
        } catch (e: Exception){
            // Catching other potential exceptions from MMKV.mmkvWithID
            throw RuntimeException("Failed to create MMKV instance with name: $name", e)
        }

        this.gson = Gson()
        this.errorReporter = AiErrorReporter()
        // Import data from SharedPreferences if they exist
        val sp =
            context.getSharedPreferences(name, Context.MODE_PRIVATE)
        // The SharedPreferences file is cleared after import. This stops a later construction with
        // the same name from importing the old values again over newer MMKV data.
        if (!sp.all.isEmpty()) {
            kv.importFromSharedPreferences(sp)
            sp.edit().clear().apply()
        }
    }

    /**
     * Returns null when the key is absent, or when neither the JSON read nor the serialized-object
     * read succeeds.
     */
    fun <T> getObject(key: String, typeToken: TypeToken<T>): T? {
        if (!kv.contains(key)) {
            return null // Explicitly return null if key not present
        }
        val jsonResult = kv.getString(key, null)
        try {
            return gson.fromJson<T>(jsonResult, typeToken.type)
        } catch (ex: java.lang.Exception) {
            // Fall back to a Base64-encoded serialized object
            var bis: ByteArrayInputStream? = null
            var ois: ObjectInputStream? = null
            try {
                // Malformed Base64 or a bad serialization stream throws here. The outer catch then
                // reports it.
                val bytes = Base64.decode(jsonResult, Base64.DEFAULT)
                bis = ByteArrayInputStream(bytes)
                ois = ObjectInputStream(bis)
                // T is erased at runtime, so this cast checks nothing. A stored object of the
                // wrong class fails later, at the caller, with ClassCastException.
                @Suppress("UNCHECKED_CAST")
                val obj = ois.readObject() as T
                try {
                    bis.close()
                    ois.close()
                } catch (closeEx: IOException) {
                    closeEx.printStackTrace()
                }
                // Clearing both references means the finally block finds nulls and does not close
                // the streams a second time.
                ois = null // Set to null after explicit close
                bis = null
                return obj
            } catch (e: java.lang.Exception) {
                // The report carries the SP_GET_OBJECT_FAILURE code, the exception message, the
                // key and the raw stored string.
                val errorInfo = EventAIErrorInfo()
                errorInfo.error_code = ErrorType.SP_GET_OBJECT_FAILURE.getCode()
                errorInfo.error_message = "getObject崩溃：${e.message}，解析内容为：key:$key,value:$jsonResult"
                errorReporter.report(errorInfo)
                e.printStackTrace()
            } finally {
                try {
                    bis?.close()
                    ois?.close()
                } catch (closeEx: IOException) {
                    closeEx.printStackTrace()
                }
            }
        }
        // This is reached only when the JSON read failed and the fallback also failed.
        return null
    }

    /**
     * A null value is stored as the JSON text "null", which getObject reads back as null. This
     * method never writes the Base64 serialized form.
     */
    fun <T> putObject(value: T?, key: String) {
        val jsonStringResult = gson.toJson(value)
        val editor = kv.edit()
        editor.putString(key, jsonStringResult)
        editor.apply()
    }

}
