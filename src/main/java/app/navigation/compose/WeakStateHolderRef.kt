/*
 * Keeps a SaveableStateHolder only through a WeakReference, so holderRef.get() returns null once
 * the holder is collected.
 */
package app.navigation.compose

import androidx.compose.runtime.saveable.SaveableStateHolder
import java.lang.ref.WeakReference

/**
 * 弱引用的 SaveableStateHolder 包装类
 * 不强引用 SaveableStateHolder，允许其被垃圾回收
 */
class WeakStateHolderRef(holder: SaveableStateHolder) {
    val holderRef = WeakReference(holder)
}
