/*
 * With mode 0 it passes the captured value and the argument to SnapshotMutableStateImpl.b.
 * Otherwise it passes each item of the captured collection, cast to String, to g with its
 * zero-based index in iteration order, so three items use positions 0, 1 and 2.
 */
package androidx.compose.runtime

import O0.e_2

class InsertOrReplaceMessageBinder(
    val collection: Any,
    val mode: Int,
) : (Any?) -> Any?
 {
        override operator fun invoke(executablePath: Any?): Any? {
            when (mode) {
                0 -> return SnapshotMutableStateImpl.b(collection as SnapshotMutableStateImpl<Any?>, executablePath)
                else -> {
                    val collection1 = collection as Collection<*>
                    val stmt = executablePath as e_2
                    collection1.forEachIndexed { index, item ->
                        stmt.g(index, item as String)
                    }
                    return Unit
                }
            }
        }
    }
