package com.renvozo.picchi.foundation.layerflow

import android.app.Application
import android.graphics.Bitmap
import app.resource.RenderState
import app.resource.ResourceConfig
import com.calroto.flow.datas.LFMaterial
import com.renvozo.picchi.foundation.layerflow.helper.AssetCopier
import com.renvozo.picchi.foundation.layerflow.model.NativeRenderErrorCode
import com.renvozo.picchi.foundation.util.SafeLogger
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Runs LayerFlow renders on the native formula shop: one NativeRenderOperation per asset id, all
 * on one render thread. Renders wait until [initialize] has run (NativeSdkBootstrap calls it once
 * the native SDKs are loaded).
 */
object NativeRenderManager {
    private const val TAG = "NativeRenderManager"

    /** Running operations by asset id; an operation removes itself through its onRelease. */
    val operations = ConcurrentHashMap<String, NativeRenderOperation>()

    val scope = CoroutineScope(SupervisorJob())

    /** The native shop is driven from a single thread. */
    val localDispatcher = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "NativeRender")
    }.asCoroutineDispatcher()

    private val initialized = CompletableDeferred<Unit>()

    /** Where MaterialHelper unzips downloaded materials: one folder per material id. */
    var downloadedResourcePath: String = ""
        private set

    /** Resources shipped with the app (wakeSkin ...), copied out of the assets at initialize. */
    var localResourceBundlePath: String = ""
        private set

    /** Makeup part keys handled outside the per-part materials; none are known to this build. */
    val knownMakeupParts: Set<String> = emptySet()

    fun initialize(app: Application) {
        if (initialized.isCompleted) return
        try {
            downloadedResourcePath = app.filesDir.absolutePath
            val bundleDir = File(app.filesDir, "NativeRenderResource")
            AssetCopier.copyAssets(app, "NativeRenderResource", bundleDir)
            localResourceBundlePath = bundleDir.absolutePath
            initialized.complete(Unit)
            SafeLogger.info(TAG, "initialize complete resources=$downloadedResourcePath")
        } catch (error: Throwable) {
            initialized.completeExceptionally(error)
            SafeLogger.error(TAG, "initialize failed: ${error.message}", error)
        }
    }

    /**
     * Runs task on the render thread once the manager is initialized; an initialization failure or
     * an exception of the task goes to onFailure.
     */
    fun launchRender(task: () -> Any?, onFailure: (Throwable) -> Unit) {
        scope.launch(localDispatcher) {
            try {
                initialized.await()
                task()
            } catch (error: Throwable) {
                onFailure(error)
            }
        }
    }

    /**
     * Starts the render of bitmap with the formula json; the result goes to completion with
     * assetId. Throws when json is not a JSON object.
     */
    @JvmStatic
    fun prepare(
        json: String,
        projectId: String,
        assetId: String,
        bitmap: Bitmap,
        completion: (Bitmap?, String?, RenderState) -> Unit
    ) {
        val operation = NativeRenderOperation(this, json, ResourceConfig(JSONObject(json)), assetId, bitmap, completion)
        SafeLogger.i(TAG, "prepare id=$assetId project=$projectId")
        operations[assetId] = operation
        operation.onRelease = NativeRenderReleaseTask(assetId)
        scope.launch(localDispatcher) {
            // A render that throws (for example a native library that failed to load) still
            // reports once, as an Other error against the input bitmap.
            try {
                initialized.await()
                operation.run()
            } catch (error: Throwable) {
                SafeLogger.error(TAG, "render failed id=$assetId: ${error.message}", error)
                operation.complete(bitmap, RenderState.Error(error.message ?: "NativeRender render failed", NativeRenderErrorCode.Other))
            } finally {
                releaseOperation(assetId)
            }
        }
    }

    /** Cancels the render of messageId; one that has no shop yet is finished as cancelled. */
    fun cancelRender(messageId: String) {
        val operation = operations[messageId] ?: return
        val shop = operation.formulaShop
        if (shop != null) {
            shop.cancel()
        } else {
            operation.complete(null, RenderState.Cancel)
            releaseOperation(messageId)
        }
    }

    /** Detaches and forgets the operation of id; a second call does nothing. */
    @JvmStatic
    fun release(id: String) {
        operations.remove(id)?.release()
    }

    fun releaseOperation(id: String) = release(id)

    @JvmStatic
    fun dispatchFailure(
        bitmap: Bitmap,
        id: String,
        completion: (Bitmap?, String?, RenderState) -> Unit,
        error: RenderState.Error
    ) {
        completion(bitmap, id, error)
    }

    /** The material of materialId with its download url and folder; null for id 0. */
    fun materialFor(layerConfig: ResourceConfig, materialId: Long): LFMaterial? {
        if (materialId == 0L) return null
        return LFMaterial().also { material ->
            material.materialId = materialId
            material.contentDir = "$downloadedResourcePath/$materialId"
            layerConfig.findUrlByMaterialId(materialId).takeIf { it.isNotEmpty() }?.let { material.url = it }
        }
    }
}
