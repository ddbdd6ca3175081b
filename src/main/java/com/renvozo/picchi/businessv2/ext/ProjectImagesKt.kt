/*
 * Builds a project's thumbnail list of at most three entries from the initial assets of its
 * conversations, looking up the project case again on each read.
 */
package com.renvozo.picchi.businessv2.ext

import com.renvozo.picchi.Picchi

import app.editmessage.ProjectV2

internal val ProjectV2.projectThumbnailsImages: List<String>
    get() {
        val max = 3

        // Takes URLs in conversation order and skips blank ones. An unknown project or a null
        // conversation value gives an empty list here.
        val thumbnails =
            Picchi.mainCase.projectManager.findProjectCase(id)
                ?.conversations?.value
                ?.asSequence()
                ?.mapNotNull { it.initialAsset.url.takeIf { u -> u.isNotBlank() } }
                ?.take(max)
                ?.toList().orEmpty()

        // Falls back to local paths only when no URL was found, taking assets whose relative path
        // is non-empty.
        if (thumbnails.isNotEmpty()) {
            // Appends a 100 by 100 image view option to each URL with an ampersand.
            return thumbnails.map { "$it&imageView2/0/w/100/h/100" }
        }

        // Fallback
        return Picchi.mainCase.projectManager.findProjectCase(id)?.let { project ->
            project.conversations.value.asSequence()
                .filter { it.initialAsset.relativePath.isNotEmpty() }
                .take(max)
                .map { it.initialAsset.path }
                .toList()
        }.orEmpty()
    }
