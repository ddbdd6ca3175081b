package com.renvozo.picchi.businessv2.main.project

/**
 * Why a LoRA edit can't start now (ProjectCaseV2.startEdit's LoRA check): no LoRA, no LoRA yet with
 * the creation tip due, one still being created, or the creation of [taskId] failed.
 */
sealed class LoraStatusTip {
    object NoLora : LoraStatusTip() {
        override fun toString() = "NoLora"
    }

    object NoLoraWithTip : LoraStatusTip() {
        override fun toString() = "NoLoraWithTip"
    }

    object Creating : LoraStatusTip() {
        override fun toString() = "Creating"
    }

    data class CreateFailed(val taskId: String) : LoraStatusTip()
}
