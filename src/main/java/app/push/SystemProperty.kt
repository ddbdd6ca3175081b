/*
 * Reads an Android system property through reflection, giving "" when it is unset or the lookup
 * fails.
 */
package app.push

/**
 * 获取系统属性
 *
 * @param key 具体的key
 * @return 该key对应的值
 */
internal fun getSystemProperty(key: String): String {
    val ret = try {
        Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java, String::class.java)
                .run { this.invoke(null, key, "") } as String
    } catch (iAE: Exception) {
        ""
    }

    return ret
}
