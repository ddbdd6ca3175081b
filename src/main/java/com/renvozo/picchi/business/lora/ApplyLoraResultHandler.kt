/*
 * Ends the Lora activity with result code 102, returning the view model's fromType name, the
 * project id, the image count and, when present, the applied Lora id in the result Intent.
 */
package com.renvozo.picchi.business.lora

import android.content.Intent

internal class ApplyLoraResultHandler(
    private val activity: LoraActivity,
) : (String, Int, Long?) -> Unit {
    override fun invoke(p1: String, p2: Int, p3: Long?) {
        val projectId = p1
        val imageCount = p2
        val appliedLoraId: Long? = p3
        val data = Intent()
        data.putExtra("extra_apply_lora_from_type", this.activity.viewModel.fromType.name)
        data.putExtra("extra_apply_lora_project_id", projectId)
        data.putExtra("extra_apply_lora_image_count", imageCount)
        // When there is no id, the key is left out rather than set to null.
        if (appliedLoraId != null) {
            data.putExtra("extra_apply_lora_id", appliedLoraId)
        }
        // The result is set before finish so that it goes back with the closing activity.
        this.activity.setResult(102, data)
        this.activity.finish()
    }
}
