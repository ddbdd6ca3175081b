/*
 * Lists the task stages whose performance is reported as events, and maps each stage to the
 * snake_case event name sent for it.
 */
package com.renvozo.picchi.businessv2.main.event

enum class TaskPerformanceEventType {
    INS_AUDIT_FINISH,           // 灵感检查&反馈
    INS_ANALYTICS_FINISH,       // 灵感洞察
    CREATE_ANALYTICS_TASK,      // 灵感洞察-创建修图任务
    POLLING_ANALYTICS_TASK,     // 灵感洞察-查询修图任务
    EFFECT_FINISH,              // 精修简修AI网格
    RETURN_PICTURE_AUDIT_FINISH,      // LoRa从修图页面返回修图参考图
    CREATE_GENERATE_TASK,       // LoRa创建生图任务
    POLLING_GENERATE_TASK,      // LoRa查询生图任务
    DOWNLOAD_FINISH,            // 图片下载

    ;
    /**
     * The when has no else branch, so a new constant without a mapping here fails to compile. The
     * names do not follow the constant names: for example, INS_AUDIT_FINISH becomes ins_finish and
     * DOWNLOAD_FINISH becomes picture_download_finish.
     */
    fun getEventName(): String {
        return when (this) {
            INS_AUDIT_FINISH -> "ins_finish"
            INS_ANALYTICS_FINISH -> "ins_analysis_finish"
            CREATE_ANALYTICS_TASK -> "create_analysis_task"
            POLLING_ANALYTICS_TASK -> "polling_analysis_task"
            EFFECT_FINISH -> "effect_finish"
            RETURN_PICTURE_AUDIT_FINISH -> "return_picture_finish"
            CREATE_GENERATE_TASK -> "create_generate_image_task"
            POLLING_GENERATE_TASK -> "polling_generate_image_task"
            DOWNLOAD_FINISH -> "picture_download_finish"
        }
    }
}
