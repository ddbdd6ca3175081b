package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.Serializable

/**
 * Data of the satisfaction-feedback dismiss reply (LoraApi.resetSatisfactionEntry). No caller
 * reads a field of it: only success or failure counts.
 */
@Serializable
class LoraFeedbackDismissRes
