/*
 * Restores and saves a holder's state as a bundle nested under one fixed key. performRestore must
 * run once, before the lifecycle reaches STARTED. It stores the nested bundle in
 * holder.savedState. performSave copies that state plus every provider's saved bundle into
 * outBundle.
 */
package app.savedstate

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import app.stateholder.SavedStateHolder

/**
 * 可绑定状态的控制器
 * @constructor 使用保存状态的持有者来创建，并以它创建 [registry]。
 */
class SavedStateRegistryController(val owner: SavedStateHolder) {

    val registry = SavedStateRegistry(owner)

    /**
     * 恢复保存的状态信息，
     * 必须在组件生命周期到达 [androidx.lifecycle.Lifecycle.State.STARTED] 之前调用，且只能恢复一次。
     */
    fun performRestore(bundle: Bundle?) {
        val holder = owner
        val lifecycle = holder.lifecycleOwner
        // Attaching comes before the lifecycle and restore checks, even if those then throw.
        if (!holder.isAttached) {
            holder.attach()
        }
        if (lifecycle.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            error("performRestore cannot be called when owner is ${lifecycle.lifecycle.currentState}")
        }
        if (holder.isRestored) {
            error("SavedStateRegistry was already restored.")
        }
        // A null bundle or one without the key restores null state but still counts as restored.
        holder.savedState = if (bundle != null && bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
            readBundle(bundle, "androidx.lifecycle.BundlableSavedStateRegistry.key")
        } else {
            null
        }
        holder.isRestored = true
    }

    /**
     * 存储状态信息到 [outBundle]，
     * 包括尚未被消费的已恢复状态和每个已注册提供者保存的状态。
     */
    fun performSave(outBundle: Bundle) {
        val holder = owner
        val currentState = mapOf<String, Any>()
        // Starts as an empty bundle, since currentState has no entries.
        val bundle = bundleOf(*currentState.toList().toTypedArray())
        holder.savedState?.let {
            bundle.putAll(it)
        }
        // The lock guards the providers map while it is iterated.
        synchronized(holder.lock) {
            holder.keyedProviders.forEach { (key, provider) ->
                putBundle(bundle, key, provider.saveState())
            }
        }
        // Nothing is written when no state and no providers exist.
        if (!bundle.isEmpty) {
            putBundle(outBundle, "androidx.lifecycle.BundlableSavedStateRegistry.key", bundle)
        }
    }

}
