/*
 * Keeps agent messages as a doubly linked chain through each message's previous and next fields,
 * with head and tail marking its ends. Lookups walk forward from head comparing ids. Replacement
 * swaps a node in place by rewiring its neighbours and, where needed, the ends. The asset refresh
 * copies the chain into a list, then fills in missing file details of each message's input asset
 * and face source from stored records.
 */
package com.renvozo.picchi.businessv2.main.message

import app.editmessage.AgentMessage
import app.editmessage.LivePhotoAsset
import app.editmessage.PictureAssetBase
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.resolveProjectFile
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.businessv2.ext.getPictureAssetByUrlOrId
import com.renvozo.picchi.businessv2.ext.isStandalone
import com.renvozo.picchi.businessv2.ext.toResolvedLivePhotoAsset
import com.renvozo.picchi.foundation.db.dao.LivePhotoAssetDao

internal class MessageLink {
    var head: AgentMessage? = null
    var tail: AgentMessage? = null

    /**
     * Returns the first match walking from head, or null when the chain is empty or no id matches;
     * cost grows with chain length.
     */
    fun findMessage(messageId: String): AgentMessage? {
        var current = head
        while (current != null) {
            if (current.id == messageId) return current
            current = current.next
        }
        return null
    }

    fun replaceMessage(messageId: String, newMessage: AgentMessage): Boolean {
        // The replacement must carry the same id so later lookups still find it; a mismatch or an
        // unknown id changes nothing and returns false.
        if (newMessage.id != messageId) return false

        val target = findMessage(messageId) ?: return false
        // Tail status is taken before rewiring; in a single-node chain the target is both head and
        // tail, so both ends move to the new message.
        val isTail = target == tail
        val prevNode = target.previous
        val nextNode = target.next

        prevNode?.next = newMessage
        nextNode?.previous = newMessage

        newMessage.previous = prevNode
        newMessage.next = nextNode

        if (target == head) head = newMessage
        if (isTail) tail = newMessage

        return true
    }

    suspend fun updateAllMessageAssetInfo(projectId: String, storyTaskId: String) {
        // The chain is collected before any suspending update runs, so the loop visits a fixed set
        // of messages even if links change meanwhile.
        val snapshot = mutableListOf<AgentMessage>()
        var index = head
        while (index != null) {
            snapshot.add(index)
            index = index.next
        }

        snapshot.forEach { current ->
            val inputPictureAsset = current.input.asset
            updateAssetIfNeeded(projectId, storyTaskId, inputPictureAsset)

            val faceSourceAsset = current.getFaceSource()
            updateAssetIfNeeded(projectId, storyTaskId, faceSourceAsset)
        }
    }

    override fun toString(): String {
        if (head == null) return "[ ]"
        val elements = mutableListOf<String>()
        var n: AgentMessage? = head
        while (n != null) {
            val idStr = n.id.take(8)
            // Each entry is flagged green when standalone, red otherwise, followed by the first
            // eight id characters.
            val flag = if (n.isStandalone()) "🟢" else "🔴"
            elements.add("$flag$idStr")
            n = n.next
        }
        return "[ ${elements.joinToString(", ")} ]"
    }

    companion object {
        // Fills in missing local file info of an asset from the stored asset records.
        private suspend fun updateAssetIfNeeded(
            projectId: String,
            storyTaskId: String,
            m: PictureAssetBase?
        ) {
            if (m == null) return
            if (m is LivePhotoAsset) {
                // A live photo counts as filled only when both image and video relative paths are
                // non-blank; otherwise every file field is overwritten from the stored record.
                if (m.relativePath.isNotBlank() && m.videoRelativePath.isNotBlank()) return
                val assetInfo = LivePhotoAssetDao.getLivePhotoAssetById(m.id) ?: return
                val resolvedInfo = assetInfo.toResolvedLivePhotoAsset(projectId, storyTaskId)

                m.path = resolvedInfo.path
                m.relativePath = resolvedInfo.relativePath
                m.fileSize = resolvedInfo.fileSize
                m.width = resolvedInfo.width
                m.height = resolvedInfo.height
                m.firstFramePath = resolvedInfo.firstFramePath
                m.firstFrameRelativePath = resolvedInfo.firstFrameRelativePath
                m.firstFrameFileSize = resolvedInfo.firstFrameFileSize
                m.videoPath = resolvedInfo.videoPath
                m.videoRelativePath = resolvedInfo.videoRelativePath
                m.videoFileSize = resolvedInfo.videoFileSize

            } else {
                // Plain pictures are skipped once they have a relative path; a found record with
                // an empty relative path leaves the asset untouched.
                if (m.relativePath.isNotEmpty()) return
                val assetInfo = getPictureAssetByUrlOrId(m.url, m.id, false) ?: return
                val relativePath = assetInfo.relativePath
                if (relativePath.isNotEmpty()) {
                    m.relativePath = relativePath
                    m.path = Picchi.konnectIo.resolveProjectFile(projectId, storyTaskId, relativePath)
                    m.width = assetInfo.width.toInt()
                    m.height = assetInfo.height.toInt()
                    m.fileSize = assetInfo.fileSize
                }
            }
        }
    }
}
