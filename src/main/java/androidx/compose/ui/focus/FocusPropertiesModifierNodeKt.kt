/*
 * Walks depth-first down from this node and invalidates every FocusTargetNode it reaches, stopping
 * each branch at the first node whose kinds match the focus-target mask. One stack holds the
 * branches still to visit. A chain whose aggregate kinds lack the mask is skipped in favour of its
 * layout children. A matching node that delegates is expanded through a second stack, created only
 * when needed.
 */
package androidx.compose.ui.focus

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.NodeKind
import androidx.compose.ui.node.addLayoutNodeChildren
import androidx.compose.ui.node.pop

/**
 * Invalidates the [FocusTargetNode]s below this node so that they pick up the changed focus
 * properties.
 */
fun FocusPropertiesModifierNode.invalidateFocusProperties() {
    val mask = NodeKind<FocusTargetNode>(1024).mask
    if (!node.isAttached) {
        throwIllegalStateException("visitChildren called on an unattached node")
    }
    // Depth-first walk over the children, stopping at the first focus targets of each branch.
    val branches = MutableVector<Modifier.Node>(arrayOfNulls<Modifier.Node>(16), 0)
    val child = node.child
    if (child == null) {
        // When the node has no next node in its chain, the walk starts from the layout node's
        // children instead.
        branches.addLayoutNodeChildren(node, false)
    } else {
        branches.add(child)
    }
    while (branches.size != 0) {
        val branch = branches.removeAt(branches.size - 1)
        // Nothing in this branch carries the mask, so the walk goes straight on to the layout
        // children.
        if ((branch.aggregateChildKindSet and mask) == 0) {
            branches.addLayoutNodeChildren(branch, false)
            continue
        }
        var current: Modifier.Node? = branch
        while (current != null) {
            if ((current.kindSet and mask) != 0) {
                var stack: MutableVector<Modifier.Node>? = null
                var found: Modifier.Node? = current
                while (found != null) {
                    if (found is FocusTargetNode) {
                        found.invalidateFocusTarget()
                    } else if ((found.kindSet and mask) != 0 && found is DelegatingNode) {
                        var count = 0
                        var delegate = found.delegate
                        while (delegate != null) {
                            if ((delegate.kindSet and mask) != 0) {
                                count++
                                if (count == 1) {
                                    found = delegate
                                } else {
                                    if (stack == null) {
                                        stack = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                                    }
                                    if (found != null) {
                                        stack.add(found)
                                        found = null
                                    }
                                    stack.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    // Stacked nodes return last-in-first-out, and the loop ends once pop yields
                    // null.
                    found = stack.pop()
                }
                // Only the first matching node of a chain is handled: nodes after it, and the
                // layout children below it, are not queued.
                break
            }
            current = current.child
        }
    }
}
