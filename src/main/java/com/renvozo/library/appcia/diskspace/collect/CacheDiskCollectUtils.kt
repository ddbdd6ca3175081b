package com.renvozo.library.appcia.diskspace.collect

import android.content.Context
import java.io.File

/**
 * Walks the app's data directory once into a tree of sizes (at most [setMaxNodeCount] nodes kept;
 * the sizes of what lies beyond still count in their parents) and answers the collectors' queries
 * from that cache.
 */
object CacheDiskCollectUtils {
    private const val DEFAULT_MAX_NODE_COUNT = 100_000

    internal class Node(val file: File, val depth: Int) {
        var size = 0L
        val children = ArrayList<Node>()
    }

    /** One walk of a directory tree, counting the nodes it keeps. */
    internal class Walk(private val maxNodes: Int) {
        var count = 0
        var limitExceeded = false

        fun node(file: File, depth: Int): Node {
            count++
            val node = Node(file, depth)
            if (!file.isDirectory) {
                node.size = file.length()
                return node
            }
            file.listFiles()?.forEach { child ->
                if (count < maxNodes) {
                    val childNode = node(child, depth + 1)
                    node.children.add(childNode)
                    node.size += childNode.size
                } else {
                    limitExceeded = true
                    node.size += sizeOf(child)
                }
            }
            return node
        }

        private fun sizeOf(file: File): Long =
            if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
    }

    @Volatile
    private var maxNodeCount = DEFAULT_MAX_NODE_COUNT

    @Volatile
    private var cache: Node? = null

    @Volatile
    private var cacheLimitExceeded = false

    @Volatile
    private var nodeCount = 0

    /** False while collectDocumentsInfo runs. */
    @JvmStatic
    @Volatile
    var isDiskFinished = true

    /** False while collectDocumentsForDirs runs. */
    @JvmStatic
    @Volatile
    var isDiskV2Finished = true

    @JvmStatic
    fun setMaxNodeCount(maxNode: Int) {
        maxNodeCount = maxNode
    }

    @JvmStatic
    fun getDiskNodeCount(): Int = nodeCount

    @JvmStatic
    @Synchronized
    fun buildDocumentsCache(context: Context) {
        val walk = Walk(maxNodeCount)
        cache = walk.node(context.dataDir, 0)
        nodeCount = walk.count
        cacheLimitExceeded = walk.limitExceeded
    }

    private fun root(context: Context, useCache: Boolean): Node {
        if (useCache) {
            cache?.takeIf { it.file == context.dataDir }?.let { return it }
        }
        return Walk(maxNodeCount).node(context.dataDir, 0)
    }

    private fun key(context: Context, node: Node): String = node.file.relativeTo(context.dataDir).path

    private fun matches(regex: Regex?, key: String): Boolean = regex == null || regex.containsMatchIn(key)

    private fun toRegex(strRegex: String?): Regex? = strRegex?.takeIf { it.isNotEmpty() }?.toRegex()

    /**
     * Every file and directory down to [depth] levels below the data directory whose path matches
     * [strRegex] (all when empty) and whose size lies in [minSize, maxSize] (no upper bound when
     * maxSize is not positive).
     */
    @JvmStatic
    fun collectDocuments(
        context: Context, strRegex: String?, minSize: Long, maxSize: Long, depth: Int, useCache: Boolean
    ): HashMap<String, Long> {
        val regex = toRegex(strRegex)
        val result = HashMap<String, Long>()
        fun visit(node: Node) {
            if (node.depth > depth) return
            if (node.depth > 0) {
                val key = key(context, node)
                if (node.size >= minSize && (maxSize <= 0 || node.size <= maxSize) && matches(regex, key)) {
                    result[key] = node.size
                }
            }
            node.children.forEach { visit(it) }
        }
        visit(root(context, useCache))
        return result
    }

    /**
     * The [top] largest entries of each level, going [depth] levels down through the largest ones,
     * of at least [minSize] bytes and matching [strRegex].
     */
    @JvmStatic
    fun collectTopDocuments(context: Context, strRegex: String?, depth: Int, top: Int, minSize: Long): DocumentsResult {
        return topDocuments(context, root(context, true), toRegex(strRegex), depth, top, minSize, cacheLimitExceeded)
    }

    internal fun topDocuments(
        context: Context, root: Node, regex: Regex?, depth: Int, top: Int, minSize: Long, limitExceeded: Boolean
    ): DocumentsResult {
        val result = HashMap<String, Long>()
        fun visit(node: Node) {
            if (node.depth >= depth) return
            node.children.filter { it.size >= minSize && matches(regex, key(context, it)) }
                .sortedByDescending { it.size }
                .take(top)
                .forEach {
                    result[key(context, it)] = it.size
                    visit(it)
                }
        }
        visit(root)
        return DocumentsResult(result, limitExceeded)
    }

    /**
     * For each of [dirs]: its own size and its [top] largest files, down to [depth] levels below it
     * (any depth when negative).
     */
    @JvmStatic
    fun collectDocumentsForDirs(context: Context, dirs: List<String>, depth: Int, top: Int): DocumentsResult {
        val root = root(context, true)
        val result = HashMap<String, Long>()
        fun find(node: Node, path: File): Node? {
            if (node.file == path) return node
            return node.children.firstNotNullOfOrNull { child ->
                if (path.path.startsWith(child.file.path)) find(child, path) else null
            }
        }
        dirs.forEach { dir ->
            val dirNode = find(root, File(dir)) ?: return@forEach
            result[key(context, dirNode)] = dirNode.size
            val files = ArrayList<Node>()
            fun visit(node: Node) {
                if (depth >= 0 && node.depth - dirNode.depth > depth) return
                if (node.children.isEmpty() && node !== dirNode) files.add(node) else node.children.forEach { visit(it) }
            }
            visit(dirNode)
            files.sortedByDescending { it.size }.take(top).forEach { result[key(context, it)] = it.size }
        }
        return DocumentsResult(result, cacheLimitExceeded)
    }
}
