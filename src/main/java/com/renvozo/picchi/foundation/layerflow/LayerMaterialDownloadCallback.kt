/*
 * Supplies the layer-flow material download plugin with the materials a render's layers need, all
 * read from one ResourceConfig. cbGetAllInfos walks the layers and builds LFMaterial entries for
 * the 201, filter, 400 (makeup) and 222 (wake skin) layers, and any other layer name adds nothing.
 * For makeup parts without a URL, it looks for an existing local folder.
 * cbStartPrepareDownloadInfos then hands the whole set to the plugin as locally existing infos
 * under a new blocking id, and cbStartAllDownloads always answers true.
 */
package com.renvozo.picchi.foundation.layerflow

import com.calroto.flow.datas.LFMaterial
import com.calroto.flow.formula.LFBlockingWait
import com.calroto.flow.layer.LFBaseLayer
import com.calroto.flow.plugin.IMaterialDownloadPluginCallback
import com.calroto.flow.plugin.LFMaterialDownloadPlugin
import com.renvozo.picchi.foundation.util.SafeLogger
import java.io.File
import org.json.JSONObject
import app.resource.ResourceConfig

class LayerMaterialDownloadCallback(
    private val layerConfig: ResourceConfig,
    private val downloadPlugin: LFMaterialDownloadPlugin
) : IMaterialDownloadPluginCallback {

    override fun cbGetAllInfos(layers: Array<LFBaseLayer>): LFMaterialDownloadPlugin.DownloadInfos {
        val downloadInfos = LFMaterialDownloadPlugin.DownloadInfos()
        val materials = mutableListOf<LFMaterial>()
        // Only collected for the log line; layers without a name are dropped here and skipped
        // below.
        val activeLayerNames: List<String> = buildList {
            layers.forEach { layer ->
                layer.name?.let(::add)
            }
        }
        SafeLogger.i("NativeRenderManager", "cbGetAllInfos layers=$activeLayerNames")
        layers.forEach { layer ->
            val name = layer.name ?: return@forEach
            when (name) {
                "201" -> {
                    // Layer 201 reads its id from info.material.material_id; a missing id becomes
                    // 0 and is still passed to materialFor, and a null result adds nothing.
                    val layerInfo: JSONObject? = layerConfig.findModelByModular(name)
                    val material = layerInfo?.optJSONObject("info")
                        ?.optJSONObject("material")
                        ?.let { NativeRenderManager.materialFor(layerConfig, it.optLong("material_id", 0)) }
                    if (material != null) materials.add(material)
                }

                "filter" -> {
                    // The filter layer reads material_id at the top level of its model, not under
                    // info.
                    val material = layerConfig.findModelByModular(name)
                        ?.optLong("material_id", 0)
                        ?.let { NativeRenderManager.materialFor(layerConfig, it) }
                    if (material != null) materials.add(material)
                }

                "400" -> {
                    // Parts whose keys are in knownMakeupParts are not emitted themselves; they
                    // only serve below as candidate folders for parts without a URL.
                    val partSet = NativeRenderManager.knownMakeupParts
                    val layerInfo = layerConfig.findModelByModular(name)
                    val makeupMaterials = layerInfo?.optJSONObject("info")
                        ?.optJSONObject("makeup_part_material_info")
                        ?.let { makeupMap ->
                            makeupMap.keys().asSequence()
                                // 跳过 knownMakeupParts 中的 key
                                .filter { it !in partSet }
                                // 跳过 alpha 为 0 的部件
                                .filter { key ->
                                    makeupMap.optJSONObject(key)?.optInt("alpha", 0) != 0
                                }
                                .mapNotNull { key ->
                                    val obj = makeupMap.optJSONObject(key) ?: return@mapNotNull null
                                    // Parts with a missing or zero material_id yield no material.
                                    val materialId = obj.optLong("material_id", 0)
                                    if (materialId == 0L) return@mapNotNull null
                                    val partMaterial = LFMaterial()
                                    // Always set materialId
                                    partMaterial.materialId = materialId
                                    // With a URL the material gets a contentDir of
                                    // downloadedResourcePath/materialId; with an empty or missing
                                    // URL its files must be found on disk.
                                    val url = layerConfig.findUrlByMaterialId(materialId)
                                    if (url.isNullOrEmpty()) {
                                        // URL 为空，定位本地文件夹：
                                        // 用命名文件夹 {materialId} 遍历所有候选化妆目录找
                                        val candidateRoots = mutableListOf<java.io.File>()
                                        // 优先从 4005 定位
                                        makeupMap.optJSONObject("4005")?.optLong("material_id", 0)
                                            ?.takeIf { it != 0L }?.let {
                                                // Candidate roots are folders named after other
                                                // parts' material ids, and the 4005 part's folder is
                                                // tried first.
                                                candidateRoots.add(java.io.File(NativeRenderManager.downloadedResourcePath, it.toString()))
                                            }
                                        // 同前缀（前 4 位）的已知部件 key
                                        val typeGroup = key.take(4)
                                        // take(4) keeps the first four characters, so a key
                                        // beginning 4005 collects the folders of known part keys
                                        // that also begin 4005; zero ids are skipped.
                                        partSet
                                            .filter { it.startsWith(typeGroup) }
                                            .forEach { candidateKey ->
                                                makeupMap.optJSONObject(candidateKey)?.optLong("material_id", 0)
                                                    ?.takeIf { it != 0L }?.let {
                                                        candidateRoots.add(java.io.File(NativeRenderManager.downloadedResourcePath, it.toString()))
                                                    }
                                            }
                                        // 去重候选目录（4005 与 key 可能指向同一目录），避免重复遍历
                                        val uniqueRoots = mutableListOf<java.io.File>()
                                        // Deduplicating by absolute path keeps first-seen order,
                                        // so the 4005 folder stays first.
                                        val seenRoots = HashSet<String>()
                                        candidateRoots.forEach { root ->
                                            if (seenRoots.add(root.absolutePath)) {
                                                uniqueRoots.add(root)
                                            }
                                        }
                                        val namedDirName = materialId.toString()
                                        // Each existing root is searched depth-first for a
                                        // directory named exactly after the material id. The first
                                        // root with a match wins, and since the sequence is lazy,
                                        // later roots are not walked once a match is found.
                                        val foundDir: File? = uniqueRoots.asSequence()
                                            .filter { it.isDirectory }
                                            .mapNotNull { baseDir ->
                                                baseDir.walkTopDown()
                                                    .firstOrNull { it.isDirectory && it.name == namedDirName }
                                            }
                                            .firstOrNull()
                                        // If nothing matches, contentDir stays unset, but the
                                        // material is still returned with its id.
                                        foundDir?.absolutePath?.let { partMaterial.contentDir = it }
                                    } else {
                                        // Built with a plain '/' join under
                                        // downloadedResourcePath, the same base the local folder
                                        // search above uses.
                                        partMaterial.contentDir = NativeRenderManager.downloadedResourcePath + "/" + materialId
                                        partMaterial.url = url
                                    }
                                    partMaterial
                                }
                                .toList()
                        }.orEmpty()
                    materials.addAll(makeupMaterials)
                }

                "222" -> {
                    val layerInfo = layerConfig.findModelByModular(name)
                    // Wake skin needs no download: skin_type 1 to 5 picks a bundled folder, and
                    // any other value, including a missing one (0), uses origin.
                    val wakeSkinMaterial = layerInfo?.optJSONObject("info")?.let { info ->
                        val skinType = info.optInt("skin_type", 0)
                        val wakeSkinDir = when (skinType) {
                            1 -> "/wakeSkin/cream"
                            2 -> "/wakeSkin/watery"
                            3 -> "/wakeSkin/matte"
                            4 -> "/wakeSkin/diamond"
                            5 -> "/wakeSkin/hd"
                            else -> "/wakeSkin/origin"
                        }
                        val contentDir = "${NativeRenderManager.localResourceBundlePath}$wakeSkinDir"
                        val dir = java.io.File(contentDir)
                        // A missing bundle folder is logged, and the layer adds nothing.
                        if (dir.isDirectory) {
                            LFMaterial().also { mat ->
                                mat.subCategoryId = skinType.toLong()
                                mat.moduleId = 222L
                                mat.contentDir = contentDir
                            }
                        } else {
                            SafeLogger.i("NativeRenderManager", "WakeSkin 资源不存在: $contentDir type=$skinType")
                            null
                        }
                    }
                    if (wakeSkinMaterial != null) materials.add(wakeSkinMaterial)
                }
            }
        }
        // Layers that matched no branch contribute nothing; an empty array is still returned.
        downloadInfos.allMaterials = materials.toTypedArray()
        SafeLogger.i("NativeRenderManager", "cbGetAllInfos materials=${materials.size}")
        return downloadInfos
    }

    override fun cbStartAllDownloads(downloadInfos: LFMaterialDownloadPlugin.DownloadInfos) = true

    override fun cbStartPrepareDownloadInfos(
        layers: Array<LFBaseLayer>,
        allInfos: LFMaterialDownloadPlugin.DownloadInfos
    ): Long {
        // A fresh blocking id of type 1 identifies this prepare step; the same id is passed to the
        // plugin and returned.
        val blockingId = LFBlockingWait.nGenerateBlockingIdByType8(1.toByte())
        val info = LFMaterialDownloadPlugin.PreparedDownloadInfos()
        // Everything collected is reported as already existing locally; only localExistInfos is
        // filled on the prepared info.
        info.localExistInfos = allInfos
        SafeLogger.i("NativeRenderManager", "cbStartPrepareDownloadInfos blockingId=$blockingId localMaterials=${allInfos.allMaterials?.size ?: 0}")
        downloadPlugin.onPreparedDownloadInfos(blockingId, info)
        return blockingId
    }
}
