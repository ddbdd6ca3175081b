/*
 * Resolves a library name to a path through the calling class's class loader, using this class's
 * loader when the class or its loader is null, and loads a path through the runtime.
 * findLibraryPath throws UnsatisfiedLinkError when nothing resolves.
 */
package com.renvozo.onelinker.internal

import com.renvozo.onelinker.internal.MethodFinder.findMethod
import dalvik.system.BaseDexClassLoader
import dalvik.system.PathClassLoader

/** 적절한 클래스 로더와 리플렉션을 사용하여 기본 라이브러리를 찾아서 로드합니다. */
internal class NativeLibraryLocator {

    /** Finds the library path through the class loader of the calling class. */
    fun findLibraryPath(callingClass: Class<*>?, libName: String): String {
        val classLoader = callingClass?.classLoader ?: NativeLibraryLocator::class.java.classLoader
        val libPath = when (classLoader) {
            is BaseDexClassLoader -> {
                // A PathClassLoader that finds nothing yields the bare mapped name, e.g. "foo" to
                // "libfoo.so"; other BaseDexClassLoaders yield null and raise the error.
                classLoader.findLibrary(libName) ?: if (classLoader is PathClassLoader) {
                    // PathClassLoader 가 찾지 못하면 매핑된 라이브러리 파일 이름을 사용합니다.
                    System.mapLibraryName(libName)
                } else {
                    null
                }
            }

            else -> null
        }

        if (libPath == null) {
            throw UnsatisfiedLinkError("$classLoader couldn't find \"${System.mapLibraryName(libName)}\"")
        }

        return libPath
    }

    fun loadLibrary(callingClass: Class<*>?, libPath: String) {
        val callingClassForLoad = callingClass ?: NativeLibraryLocator::class.java

        // Tries Runtime.load0 with the class, then Runtime.load with the class loader, then
        // System.load; each later step runs only if the earlier one throws, and only the last
        // step's exception escapes.
        try {
            val load0Method = findMethod(
                Runtime::class.java, "load0",
                Class::class.java, String::class.java
            )
            // 호출 클래스를 기준으로 Runtime.load0 을 직접 호출합니다.
            load0Method.invoke(Runtime.getRuntime(), callingClassForLoad, libPath)
        } catch (e: Throwable) {
            try {
                val classLoader = callingClass?.classLoader ?: NativeLibraryLocator::class.java.classLoader
                val loadMethod = findMethod(
                    Runtime::class.java, "load",
                    String::class.java, ClassLoader::class.java
                )
                loadMethod.invoke(Runtime.getRuntime(), libPath, classLoader)
            } catch (e: Throwable) {
                System.load(libPath)
            }
        }
    }
}
