/*
 * Maps each edit-panel state to the AgentAction it leads to. Each subclass holds its own parameter
 * and builds its destination once, at construction. The mutable label lives in the sealed base,
 * outside every data class's primary constructor, so it never takes part in equals, hashCode, copy
 * or toString.
 */
package agent.action

import agent.display.V2MaterialDisplay
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import weldarex.MakeupApplyParam

/**
 * 面板状态类
 *
 * 定义各编辑面板的状态类型及其目标状态。
 * 每个状态类型关联相应的 AgentAction。
 *
 * 状态分类:
 * - Lora/LoraSetting: LoRA 模型
 * - CreatorDna: 创作者基因参数
 * - Makeup: 妆容参数
 * - PendingMaterial: 待确认素材
 * - OpenCreatorDnaPanel: 打开创作者基因面板
 */
sealed class PanelState {
    /** 面板标签 (可选) */
    var label: String? = null

    /** 目标动作 - 当前状态对应的动作类型 */
    abstract val destination: AgentAction

    /** LoRA 状态 */
    data class LoraState(val loraId: Long? = null): PanelState() {
        /**
         * The destination is fixed at construction, so a state built with a null loraId keeps
         * ApplyLora(null); create a new state to target another LoRA.
         */
        override val destination: AgentAction = AgentAction.ApplyLora(loraId)
    }

    /** LoRA 设置状态 */
    data class LoraSettingState(val loraId: Long? = null): PanelState() {
        /**
         * This yields the same ApplyLora action as LoraState, so only code that checks the
         * subclass can tell the two apart.
         */
        override val destination: AgentAction = AgentAction.ApplyLora(loraId)
    }

    /** 创作者基因参数状态 */
    data class CreatorDnaState(val param: CreatorDnaApplyParam): PanelState() {
        override val destination: AgentAction = AgentAction.ApplyCreatorDna(param)
    }

    /** 妆容参数状态 */
    data class MakeupState(val param: MakeupApplyParam): PanelState() {
        override val destination: AgentAction = AgentAction.ApplyMakeup(param)
    }

    /** 待确认素材状态 */
    data class PendingMaterialState(val material: V2MaterialDisplay): PanelState() {
        override val destination: AgentAction = AgentAction.ApplyMaterial(material)
    }

    /** 打开创作者基因面板 */
    data class OpenCreatorDnaPanelState(val funcId: String): PanelState() {
        /**
         * Every instance opens EffectSection.CreatorDNA whatever its funcId; funcId still counts
         * in equality.
         */
        override val destination: AgentAction = AgentAction.OpenEffectPanel(EffectSection.CreatorDNA)
    }
}
