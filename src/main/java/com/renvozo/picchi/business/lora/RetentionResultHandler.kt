/*
 * Returns the chosen photo's URI to the caller with result code 101 and finishes the Lora
 * activity. When material parameters are given, their details are added to the result.
 */
package com.renvozo.picchi.business.lora

import android.content.Intent
import app.agent.display.MaterialParams
import selection.SelectionItems

internal class RetentionResultHandler(
    private val activity: LoraActivity,
) : (SelectionItems.Photo, MaterialParams?) -> Unit {
    override fun invoke(p1: SelectionItems.Photo, p2: MaterialParams?) {
        val photo = p1
        val params: MaterialParams? = p2
        val data = Intent()
        data.putExtra("extra_retention_photo_uri", photo.uri.toString())
        if (params != null) {
            val presetId = params.materialId
            // The same materialId is written under both the preset id key and the material id key.
            data.putExtra("extra_retention_preset_id", params.materialId)
            data.putExtra("extra_retention_material_id", presetId)
            data.putExtra("extra_retention_material_title", params.title)
            data.putExtra("extra_retention_material_cover", params.cover)
            data.putExtra("extra_retention_material_tag", params.tag)
            data.putExtra("extra_retention_material_type", params.type.name)
            // The nullable prompt and materialPresetId are added only when they are non-null.
            params.prompt?.let { data.putExtra("extra_retention_material_prompt", it) }
            data.putExtra("extra_retention_material_face_detection", params.faceDetection)
            params.materialPresetId?.let { data.putExtra("extra_retention_material_preset_id", it) }
        }
        // The retention project id is sent once and then cleared on the view model, so a later
        // result does not carry it again.
        this.activity.viewModel.retentionProjectId?.let { data.putExtra("extra_retention_project_id", it); this.activity.viewModel.retentionProjectId = null }
        this.activity.setResult(101, data)
        this.activity.finish()
    }
}
