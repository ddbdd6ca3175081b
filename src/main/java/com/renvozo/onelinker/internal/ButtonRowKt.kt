/*
 * Loads an Android native library by trying System.loadLibrary, then a direct load of its resolved
 * path, and finally by walking its ELF needed-dependency tree and loading each dependency before
 * the target. Three shared module-level objects back every call: the locator resolves and loads
 * paths, loadedLibraries records loaded paths and names so repeat calls return early, and
 * lockRegistry serializes loads. loadNative is the one place that loads and records an entry,
 * always under the lock picked from the path hash.
 */
package com.renvozo.onelinker.internal

import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import com.google.android.gms.internal.mlkit_vision_face.c_2
import elf.ElfDependencyParser
import kotlin.collections.ArrayDeque
import ziputils.ZipPathUtils

// 네이티브 라이브러리 경로를 찾고 로드하는 로케이터
internal val locator = NativeLibraryLocator()
// 라이브러리를 로드했을 때, 재로드를 방지하기 위핸 캐싱로직
internal val loadedLibraries = ArchiveEntryCache()
// 네이티브 경로별 로드 잠금
internal val lockRegistry = LockRegistry()

internal fun loadNative(nativeInfo: NativeInfo, cls: Class<*>?) {
    val libName = nativeInfo.libName
    val nativePath = nativeInfo.nativePath

    // Unlocked fast check; it is repeated after locking because another thread may load the same
    // path in between.
    if (libName != null && loadedLibraries.libNames.containsKey(libName) || loadedLibraries.isCached(nativePath)) {
        return
    }

    // 경로 해시의 하위 8비트로 잠금을 고릅니다.
    val lock = lockRegistry.locks[nativePath.hashCode() and 0xff]
    // Released in finally, so early returns and a throwing load both unlock it.
    lock.lock()
    try {
        if (libName != null && loadedLibraries.libNames.containsKey(libName)) {
            return
        }

        if (loadedLibraries.isCached(nativePath)) {
            return
        }

        // 압축 파일을 직접 열 수 없으면 메모리 맵 경로로 로드를 시도합니다.
        if (nativePath.contains("!/")) {
            val pair = ZipPathUtils.splitZipPath(nativePath)
            val zipPath = pair.first
            val libPathInZip = pair.second

            var zipIsReadable: Boolean
            try {
                // Opens read-only and closes at once only to test access; an ErrnoException marks
                // the archive as unreadable.
                Os.close(Os.open(zipPath, OsConstants.O_RDONLY, 0))

                zipIsReadable = true
            } catch (it: ErrnoException) {
                // ignore

                zipIsReadable = false
            }

            if (!zipIsReadable) {
                // If this returns null, control falls through to loading the original nativePath.
                val memoryMappedZipPath = c_2.d(zipPath)
                if (memoryMappedZipPath != null) {
                    val memoryMappedLibPath = memoryMappedZipPath +
                            "!/" + libPathInZip

                    locator.loadLibrary(cls, memoryMappedLibPath)
                    // Both the original and the alternate path are cached, so a later lookup by
                    // either returns early.
                    loadedLibraries.cacheEntry(nativePath, libName)
                    loadedLibraries.cacheEntry(memoryMappedLibPath, libName)

                    return
                }
            }
        }

        // 기본 ;oad 사용
        locator.loadLibrary(cls, nativePath)
        // Cached only after loadLibrary returns; if it throws, nothing is recorded and the error
        // propagates after unlocking.
        loadedLibraries.cacheEntry(nativePath, libName)
    } finally {
        lock.unlock()
    }
}

fun loadLibraryWithDependencies(cls: Class<*>, targetLibName: String) {
    if (loadedLibraries.libNames.containsKey(targetLibName)) {
        return
    }

    // Throws UnsatisfiedLinkError when no path resolves, ending the call before any load attempt.
    val rootFolderPath = locator.findLibraryPath(cls, targetLibName)
    if (loadedLibraries.isCached(rootFolderPath)) {
        return
    }

    val nativeInfo = NativeInfo(rootFolderPath, targetLibName)

    // 기본 시스템에서 제공하는 로드 API
    try {
        System.loadLibrary(targetLibName)

        loadedLibraries.cacheEntry(rootFolderPath, targetLibName)

        return
    } catch (e: UnsatisfiedLinkError) {
        // Delegate the so in the apk zip file.
        // apk 압축 파일에 있는 것을 위임합니다.
        try {
            // A second UnsatisfiedLinkError falls through to dependency resolution below.
            loadNative(nativeInfo, cls)
            // 성공했다면 더 이상 할 일이 없습니다.
            return
        } catch (e: UnsatisfiedLinkError) {
            // 종속성을 처리해야 합니다.
        }
    }

    val dependencies = NativeLibraryFileHandler().use { handler ->
        val dependencies = LinkedHashMap<String, String>()
        // Used as a stack via addFirst/removeFirst, so the walk is depth-first; the LinkedHashMap
        // keeps first-visit order and drops duplicate paths.
        val queue = ArrayDeque<Pair<String, String>>()
        queue.addFirst(rootFolderPath to targetLibName)

        // 마지막으로 로드해야 하지만 첫 번째 종속성 런에서 먼저 해결해야 합니다.
        while (queue.isNotEmpty()) {
            val (nativePath, libName) = queue.removeFirst()

            // Skipping visited paths also stops cycles between libraries.
            if (nativePath in dependencies) {
                continue
            }

            dependencies[nativePath] = libName

            handler.withChannel(nativePath) { channel ->
                ElfDependencyParser(channel).use { elfDependencyParser ->
                    elfDependencyParser.parseNeededDependencies().forEach { depLibName ->
                        // 매핑된 라이브러리 파일 이름(lib*.so)을 라이브러리 이름으로 되돌립니다.
                        locator.run {
                            val unmappedDepLibName = if (depLibName.startsWith("lib") && depLibName.endsWith(".so")) {
                                // For example "libc++_shared.so" becomes "c++_shared".
                                depLibName.substring(3, depLibName.length - 3)
                            } else {
                                depLibName
                            }

                            if (loadedLibraries.libNames.containsKey(unmappedDepLibName)) {
                                return@forEach
                            }
                            // 종속성의 안드로이드 파일 경로를 검색합니다.

                            val depPath = locator.findLibraryPath(cls, unmappedDepLibName)
                            // 시스템 안드로이드 파일 또는 핸들링 경로는 무시한다.
                            if (
                                depPath.startsWith("/system/") ||
                                depPath in dependencies
                            ) {
                                // Paths under /system/ are never queued or loaded here.
                                return@forEach
                            }

                            queue.addFirst(depPath to unmappedDepLibName)
                        }
                    }
                }
            }
        }

        // The root is removed because it is loaded separately, last.
        dependencies.remove(rootFolderPath)

        // Reversing makes the latest-visited libraries load first: if A needs B and B needs C,
        // visit order A, B, C becomes C, B after dropping A.
        dependencies.entries.reversed().map { (nativePath, libName) ->
            NativeInfo(nativePath, libName)
        }
    }

    // Going through loadNative applies the same cache checks and locking to each dependency.
    for (dependency in dependencies) loadNative(dependency, cls)

    // 네이티브 라이브러리 재로딩
    loadNative(nativeInfo, cls)
}
