/*
 * Wraps class lookup, public method lookup and method calls by reflection so that each returns
 * null instead of throwing. The results feed one another: a Class from findClass can go to
 * findMethod, and both to invokeMethod. Once CrashShieldHandler marks this object as crashing,
 * every method returns null without trying.
 */
package app.billing

import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

internal object ReflectionHelper {
    const val NONE = 0

    /**
     * Class.forName also initializes the class, so its static initializers run on the first
     * successful lookup.
     */
    @JvmStatic
    fun findClass(className: String): Class<*>? {
        if (CrashShieldHandler.isObjectCrashing(ReflectionHelper::class.java)) return null
        return try {
            // A missing class returns null quietly. Any other failure is reported to CrashShieldHandler
            // before null is returned.
            try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                null
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, ReflectionHelper::class.java)
            null
        }
    }

    @JvmStatic
    fun findMethod(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? {
        if (CrashShieldHandler.isObjectCrashing(ReflectionHelper::class.java)) return null
        return try {
            try {
                // getMethod finds only public methods, inherited ones included, whose parameter
                // types match exactly; no match yields null quietly.
                clazz.getMethod(methodName, *parameterTypes)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, ReflectionHelper::class.java)
            null
        }
    }

    /**
     * A null result can mean a void or null-returning method, blocked access, an exception thrown
     * inside the method, or the crashing state.
     */
    @JvmStatic
    fun invokeMethod(clazz: Class<*>, obj: Any?, method: Method, vararg args: Any?): Any? {
        if (CrashShieldHandler.isObjectCrashing(ReflectionHelper::class.java)) return null
        return try {
            try {
                // A null obj calls the method statically. An obj of another type fails the cast
                // and is reported to CrashShieldHandler.
                val target = obj?.let { clazz.cast(it) }
                method.invoke(target, *args)
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InvocationTargetException) {
                // An exception thrown by the invoked method is swallowed here without being
                // reported.
                null
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, ReflectionHelper::class.java)
            null
        }
    }
}
