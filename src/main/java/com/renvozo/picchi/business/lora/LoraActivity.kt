/*
 * Hosts the custom avatar (lora) flow as a Compose screen and returns the user's choice to the
 * caller. A factory builds LoraViewModel from intent extras. onCreate logs a page-enter event and
 * renders LoraScreen. Its callbacks end the activity with result code 102, carrying the project,
 * image count and optional dataset id, or with 101, carrying the chosen photo, material fields and
 * last task id. The view model is created lazily on first access, which happens inside the content
 * callbacks after onCreate has run.
 */
package com.renvozo.picchi.business.lora

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import agent.display.V2MaterialDisplay
import app.album.model.AlbumAsset
import app.basecompose.BaseActivity
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.lora.view.LoraScreen
import com.renvozo.picchi.business.lora.viewmodel.LoraCreationViewType
import com.renvozo.picchi.business.lora.viewmodel.LoraFromType
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.AppSupportUtil

/**
 * 形象定制
 *
 * 需要传入：
 * 1. View Type
 */
@Suppress("unused")
class LoraActivity : BaseActivity() {

    /**
     * The viewModels delegate keeps the instance across configuration changes, so the factory
     * reads the intent only once per store; a later intent does not rebuild it.
     */
    internal val viewModel: LoraViewModel by viewModels { LoraViewModelFactory(this) }

    class LoraViewModelFactory(private val activity: LoraActivity) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {

            // 从 Intent 获取参数
            val viewType = activity.intent.getStringExtra("extra_view_type")
                ?.let { 
                    // Both a missing extra and an unknown name such as "FOO" resolve to
                    // SETTING_LIST, because valueOf throws for unmatched names.
                    try {
                        LoraCreationViewType.valueOf(it)
                    } catch (e: IllegalArgumentException) {
                        LoraCreationViewType.SETTING_LIST
                    }
                } ?: LoraCreationViewType.SETTING_LIST
            // The retry task id stays null when the extra is absent and is passed through
            // unchanged.
            val taskId = activity.intent.getStringExtra("extra_retry_task_id")
            val fromType = activity.intent.getStringExtra("extra_from_type")
                ?.let {
                    try {
                        LoraFromType.valueOf(it)
                    } catch (_: IllegalArgumentException) {
                        LoraFromType.HOME
                    }
                } ?: LoraFromType.HOME
            // modelClass is ignored and a LoraViewModel is always returned, so the unchecked cast
            // only holds when this factory is used for that type.
            return LoraViewModel(viewType, taskId, fromType) as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This parse uses the same extra and the same HOME fallback as the factory, so the tracked
        // source agrees with viewModel.fromType.
        val fromType = intent.getStringExtra("extra_from_type")
            ?.let {
                try {
                    LoraFromType.valueOf(it)
                } catch (_: IllegalArgumentException) {
                    LoraFromType.HOME
                }
            } ?: LoraFromType.HOME
        // The when is an expression over the enum, so a new LoraFromType constant needs a branch
        // here before this compiles; for example, SAVE is sent as source 3.
        val source = when (fromType) {
            LoraFromType.HOME -> 1
            LoraFromType.SETTING -> 2
            LoraFromType.SAVE -> 3
            LoraFromType.EDIT -> 4
        }
        // The record ids of the current hint items are joined with commas, so two items with ids a
        // and b give "a,b".
        val loraIdStr = Picchi.mainCase.loraManager.hintItems.value.joinToString(",") {
            it.getRecordIdText()
        }
        AnalyticsUtil.trackEventWithParams(
            "clone_model_page_enter", mapOf(
                "source" to source,
                "lora_id" to loraIdStr
            )
        )

        setBaseContent {
            LoraScreen(
                viewModel = viewModel,
                padding = it,
                leaveForNormalGenerate = { projectId: String, imgCount: Int, datasetId: Long? ->
                    val resultIntent = Intent().apply {
                        // The enum name is sent so the receiver can restore it with valueOf.
                        putExtra("extra_apply_lora_from_type", viewModel.fromType.name)
                        putExtra("extra_apply_lora_project_id", projectId)
                        putExtra("extra_apply_lora_image_count", imgCount)
                        // The dataset id is only attached when present, so the receiver must treat
                        // a missing key as no dataset.
                        if (datasetId != null) {
                            putExtra("extra_apply_lora_id", datasetId)
                        }
                    }
                    setResult(102, resultIntent)
                    finish()
                },
                showFeedback = { taskId ->
                    // The appeal click is reported only for a model this device knows; feedback
                    // opens either way.
                    Picchi.mainCase.loraManager.findTaskByTaskId(taskId)?.let { lora ->
                        AnalyticsUtil.trackEventWithParams(
                            "clone_effect_feedback_appeal_click",
                            mapOf("lora_id" to lora.fileId.toString(), "click_button" to "反馈")
                        )
                    }
                    AppSupportUtil.reportAndOpenFeedback(this)
                },
                onFinishWithResult = { photoUri: AlbumAsset.IdUriAsset, material: V2MaterialDisplay? ->
                    // 设置返回结果，包含用户选中的照片和风格信息
                    val resultIntent = Intent().apply {
                        putExtra("extra_retention_photo_uri", photoUri.uri.toString())
                        // 传递完整的风格信息
                        material?.let { mat ->
                            putExtra("extra_retention_preset_id", mat.id)
                            // The same material id is written under both the preset and material
                            // keys, and presetId, when present, goes under its own key.
                            putExtra("extra_retention_material_id", mat.id)
                            putExtra("extra_retention_material_title", mat.title)
                            putExtra("extra_retention_material_cover", mat.cover)
                            putExtra("extra_retention_material_tag", mat.tag)
                            putExtra("extra_retention_material_type", mat.type.name)
                            // Nullable fields are left out rather than written as null.
                            mat.promptText?.let { putExtra("extra_retention_material_prompt", it) }
                            putExtra("extra_retention_material_face_detection", mat.faceDetection)
                            mat.presetId?.let { putExtra("extra_retention_material_preset_id", it) }
                        }
                        // 传递关联的任务ID
                        viewModel.lastTaskId?.let {
                            putExtra("extra_retention_project_id", it)
                            // The task id is cleared once it has been copied into the result.
                            viewModel.lastTaskId = null
                        }
                    }
                    setResult(101, resultIntent)
                    finish()
                },
                onStartActivity = { intent: Intent -> startActivity(intent) }
            )
        }
    }

}
