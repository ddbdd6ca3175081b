package com.renvozo.library.account.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type

/**
 * 账号 SDK 的 JSON 转换（Gson）。解析失败时记日志并返回 null（列表返回空表）。
 */
object AccountSdkJsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            AccountSdkLog.e(e.toString(), e)
            null
        }
    }

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            AccountSdkLog.e(e.toString(), e)
            null
        }
    }

    @JvmStatic
    fun <T> fromInputStream(inputStream: InputStream, type: Type): T? {
        return try {
            InputStreamReader(inputStream, Charsets.UTF_8).use { gson.fromJson<T>(it, type) }
        } catch (e: Exception) {
            AccountSdkLog.e(e.toString(), e)
            null
        }
    }

    @JvmStatic
    fun <T> fromJsonToList(json: String?, clazz: Class<T>): List<T> {
        if (json.isNullOrEmpty()) return ArrayList()
        return try {
            val type = TypeToken.getParameterized(ArrayList::class.java, clazz).type
            gson.fromJson<ArrayList<T>>(json, type) ?: ArrayList()
        } catch (e: Exception) {
            AccountSdkLog.e(e.toString(), e)
            ArrayList()
        }
    }

    @JvmStatic
    fun fromJsonToMap(json: String?): Map<String, Any?>? {
        return fromJson(json, object : TypeToken<HashMap<String, Any?>>() {}.type)
    }
}
