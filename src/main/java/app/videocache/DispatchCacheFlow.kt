/*
 * Cache flow whose requests run through a fixed chain: DispatchV2Chain, then QingCDNChain,
 * GetFileLengthChain and FileCacheHandleChain, which works over a FileStoragePool. When logging is
 * enabled or the user is a monkey, a reflective close guard is opened at construction, closed in
 * close and checked by warnIfOpen in finalize. close also shuts the pool's storages after the base
 * class has interrupted the chain.
 */
package app.videocache

import android.app.ActivityManager
import android.content.Context
import app.preload.CacheConfig
import com.renvozo.lib.videocache3.cache.FileStoragePool
import com.renvozo.lib.videocache3.cache.FixedPieceFileStorage
import com.renvozo.lib.videocache3.chain.BaseChain
import com.renvozo.lib.videocache3.chain.DispatchV2Chain
import com.renvozo.lib.videocache3.chain.FileCacheHandleChain
import com.renvozo.lib.videocache3.chain.GetFileLengthChain
import com.renvozo.lib.videocache3.chain.QingCDNChain
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.CloseGuardReflector

class DispatchCacheFlow(context: Context, sourceUrl: String, serverBuilder: CacheConfig) : VideoCacheFlow(sourceUrl, serverBuilder) {

    private val chain: BaseChain
    private val videoCache: FileStoragePool
    private val dispatchMethods: CloseGuardReflector
    /**
     * Read once per instance. The same flag gates the guard's open, close and warn calls, so all
     * three take the same branch for the object's whole lifetime.
     */
    private val isMonkey: Boolean = ActivityManager.isUserAMonkey()

    init {
        val fileNameGenerator = serverBuilder.fileNameGenerator
        videoCache = FileStoragePool(FixedPieceFileStorage())
        // dispatchv2 close guard
        dispatchMethods = CloseGuardReflector(
            CloseGuardReflector.getGuardMethod,
            CloseGuardReflector.openMethod,
            CloseGuardReflector.warnIfOpenMethod,
            CloseGuardReflector.closeMethod
        )
        // guard stays null when getGuardMethod is missing or invoking it throws. Every later guard
        // step checks for null and swallows exceptions, so guard problems never stop construction
        // or close.
        if (VideoCacheLogger.isLoggable() || isMonkey) {
            val guardMethod = CloseGuardReflector.getGuardMethod
            if (guardMethod != null) {
                try {
                    dispatchMethods.guard = guardMethod.invoke(null as Any?)
                } catch (ignored: Exception) {
                }
            }
            if (dispatchMethods.guard != null) {
                try {
                    dispatchMethods.openMethodField?.invoke(dispatchMethods.guard, "close")
                } catch (ignored: Exception) {
                }
            }
        }
        // Links are appended in the order dispatch, CDN, file length, cache handle. chain keeps
        // what getRoot returns on the last link, and getChain hands that to processTask.
        val dispatchChain = DispatchV2Chain(context, this, fileNameGenerator)
        val cdnChain = QingCDNChain(context, this, fileNameGenerator)
        dispatchChain.appendChain(cdnChain)
        val getFileLengthChain = GetFileLengthChain(context, this, fileNameGenerator)
        cdnChain.appendChain(getFileLengthChain)
        val cacheHandleChain = FileCacheHandleChain(context, this, cachePath, videoCache, fileNameGenerator)
        getFileLengthChain.appendChain(cacheHandleChain)
        chain = cacheHandleChain.getRoot()
    }


    override fun getChain(): BaseChain {
        return chain
    }


    override fun close() {
        super.close()
        if (VideoCacheLogger.isLoggable() || isMonkey) {
            if (dispatchMethods.guard != null) {
                try {
                    dispatchMethods.closeMethodField?.invoke(dispatchMethods.guard)
                } catch (ignored: Exception) {
                }
            }
            VideoCacheLogger.logDebug("cacheFlow close DispatchV2CacheFlow")
        }
        // Runs after super.close has interrupted the chain, so storage is closed only once the
        // chain has been told to stop.
        videoCache.run {
            fileStorage.close()
            sliceCachePool.close()
        }
    }

    fun finalize() {
        if (VideoCacheLogger.isLoggable() || isMonkey) {
            if (dispatchMethods.guard != null) {
                try {
                    dispatchMethods.warnIfOpenMethodField?.invoke(dispatchMethods.guard)
                } catch (ignored: Exception) {
                }
            }
        }
    }


}
