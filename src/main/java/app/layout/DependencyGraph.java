/*
 * Orders nodes so that each one follows everything it depends on, using a depth-first walk over
 * graph, which maps a node to its dependency list. A node that is reached again while its own
 * dependencies are still being walked means a cycle and aborts the walk with an exception.
 */
package app.layout;

import androidx.collection.l0_2;
import androidx.core.util.d_2;

import java.util.ArrayList;
import java.util.HashSet;

public final class DependencyGraph<T> {
    public final d_2 pool = new d_2<>(10);
    public final l0_2<T, ArrayList<T>> graph = new l0_2<>();
    public final ArrayList<T> sorted = new ArrayList<>();
    public final HashSet<T> visiting = new HashSet<>();

    // Depth-first walk that appends each node after all of its dependencies.
    public final void visit(T node, ArrayList<T> sorted, HashSet<T> visiting) {
        // Already-ordered nodes are skipped, so a node shared by several dependents is added once.
        if (sorted.contains(node)) {
            return;
        }

        // Example: with A depending on B and B on A, visiting A marks A, visiting B marks B, and
        // reaching A again throws.
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }

        visiting.add(node);
        // A node with no entry in graph has no dependencies and is appended at once.
        ArrayList<T> deps = graph.get(node);
        if (deps != null) {
            int size = deps.size();
            for (int i = 0; i < size; i++) {
                visit(deps.get(i), sorted, visiting);
            }
        }

        visiting.remove(node);
        sorted.add(node);
    }
}
