package app.billing

import fensatix.FensaTix
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

internal object ReflectionHelper2 {
    const val NONE = 0

    @JvmStatic
    fun findClass(className: String): Class<*>? {
        if (FensaTix.isObjectCrashing(ReflectionHelper2::class.java)) return null
        return try {
            // A missing class returns null quietly. Any other failure is reported to FensaTix
            // before null is returned.
            try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                null
            }
        } catch (e: Throwable) {
            FensaTix.handleThrowable(ReflectionHelper2::class.java, e)
            null
        }
    }

    @JvmStatic
    fun findMethod(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? {
        if (FensaTix.isObjectCrashing(ReflectionHelper2::class.java)) return null
        return try {
            try {
                clazz.getMethod(methodName, *parameterTypes)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (e: Throwable) {
            FensaTix.handleThrowable(ReflectionHelper2::class.java, e)
            null
        }
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, obj: Any?, method: Method, vararg args: Any?): Any? {
        if (FensaTix.isObjectCrashing(ReflectionHelper2::class.java)) return null
        return try {
            try {
                // A null obj calls the method statically. An obj of another type fails the cast
                // and is reported to FensaTix.
                val target = obj?.let { clazz.cast(it) }
                method.invoke(target, *args)
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InvocationTargetException) {
                null
            }
        } catch (e: Throwable) {
            FensaTix.handleThrowable(ReflectionHelper2::class.java, e)
            null
        }
    }
}
