/*
 * Wraps a mutable list of project ids; data-class equality compares the list contents.
 */
package com.renvozo.picchi.businessv2.main.project

data class ProjectExpirationPromptEvent(
    val projectIds: ArrayList<String>
)
