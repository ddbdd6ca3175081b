/*
 * Holds two small helpers. The first shifts a value by start, divides it by range and adds offset,
 * so remapFraction(0.75, 0.5, 0.5, 1) gives 0.5 + 1 = 1.5. The second calls a function on a node,
 * then removes and returns the last entry of a node vector.
 */
package androidx.compose.animation

/**
 * 计算 `(value - start) / range + offset`。
 */
fun remapFraction(value: Float, start: Float, range: Float, offset: Float): Float =
    (value - start) / range + offset

/**
 * 对 [node] 调用 [function]，然后返回从 [vector] 弹出的节点。
 */
fun invokeAndPop(
    id: Int,
    typeName: String,
    function: kotlin.jvm.functions.Function1<androidx.compose.ui.Modifier.Node, Any?>,
    node: androidx.compose.ui.Modifier.Node,
    vector: androidx.compose.runtime.collection.MutableVector<androidx.compose.ui.Modifier.Node>
): androidx.compose.ui.Modifier.Node {
    // The function runs first, so it sees the vector while its last entry is still in place.
    function.invoke(node)
    return vector.removeAt(vector.size - 1)
}
