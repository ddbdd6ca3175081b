/*
 * Models a task's states as a sealed hierarchy so when-expressions can cover every case.
 */
package com.renvozo.picchi.business.main.lora

sealed class LoraTaskState {

    object Reset : LoraTaskState()

    object Creating : LoraTaskState() {
        /**
         * Only this object overrides toString; Reset and Idle print the default form.
         */
        override fun toString(): String = "Creating"
    }

    object Idle: LoraTaskState()

    /**
     * faceDetectResult keeps key insertion order and allows null lists; isFacesMatchInPartPhoto
     * defaults to true.
     */
    data class Enable(
        val item: LoraItem,
        val thumb: String,
        val isFacesMatchInAllPhoto: Boolean,
        val isFacesMatchInPartPhoto: Boolean = true,
        val faceDetectResult: LinkedHashMap<String, List<LoraSingleFaceLandmarkData>?>,
        val border: Boolean,
        val toast: Boolean
    ) : LoraTaskState()

    data class EnableWithOnlyColor(
        val item: LoraItem,
        val thumb: String,
        val border: Boolean,
        val toast: Boolean
    ) : LoraTaskState()

    data class Disable(val thumb: String) : LoraTaskState()

    data class Failure(val taskId: String) : LoraTaskState()

}
