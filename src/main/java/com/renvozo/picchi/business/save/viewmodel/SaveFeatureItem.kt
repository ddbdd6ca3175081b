package com.renvozo.picchi.business.save.viewmodel

/**
 * One save-page recommendation. Its id is reported as func_id on click.
 */
data class SaveFeatureItem(
    val id: String,
    val iconUrl: String,
    val title: String,
    val subtitle: String,
    val deepLink: String,
    /** Requirement groups handed on to the destination opened by [deepLink]. */
    val visualRequirementGroups: List<app.editmessage.VisualRequirementGroup>,
)
