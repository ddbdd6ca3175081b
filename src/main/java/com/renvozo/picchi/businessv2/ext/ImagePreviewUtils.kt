/*
 * Gives up to three preview strings from the project case's current conversations: non-blank
 * inputs with a fixed sizing suffix, or else durations of messages with extras; an unknown project
 * gives an empty list.
 */
package com.renvozo.picchi.businessv2.ext

import com.renvozo.picchi.Picchi
import app.editmessage.ProjectV2

fun ProjectV2.previewImages(): List<String> {
    return Picchi.mainCase.repository.findProjectCase(projectId)?.state?.conversationsFlow?.value?.filter {
        it.message.input.isNotBlank()
    }?.take(3)
        ?.map {
            it.message.input + "&imageView2/0/w/100/h/100"
        }.orEmpty().takeIf { it.isNotEmpty() }
        ?: (Picchi.mainCase.repository.findProjectCase(projectId)
            ?.state?.conversationsFlow?.value
            ?.filter { it.message.extras.isNotEmpty() }
            ?.take(3)
            ?.map { it.message.duration } ?: emptyList())
}
