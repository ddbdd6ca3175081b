/*
 * Two-valued choice, Like or Dislike, with no data attached to either.
 */
package com.renvozo.picchi.business.lora.view.dialog

enum class LoraAppealSurveyChoice {
    Like,
    Dislike
}
