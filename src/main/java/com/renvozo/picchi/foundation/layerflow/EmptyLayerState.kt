/*
 * Singleton marking no layer data; equal only to itself, printed as Empty.
 */
package com.renvozo.picchi.foundation.layerflow

// 空状态
object EmptyLayerState {
    override fun equals(other: Any?): Boolean = other is EmptyLayerState

    override fun hashCode(): Int = -519131925

    override fun toString(): String = "Empty"
}
