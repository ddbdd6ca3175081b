/*
 * Sorts per-image detection states into one batch precheck result. Successes are accepted or
 * rejected against the requirement groups, failures and cancellations become failures, and images
 * still waiting for an asset are listed apart. Groups come from flattenParts, which joins each
 * SopTargetRequirement's groups, and collectKeys reads the keys back from a built result.
 */
package app.editmessage

internal fun aggregate(
    results: Map<String, ImageState>,
    groups: List<VisualRequirementGroup>,
): VisualBatchPrecheckResult {
    val accepted = linkedMapOf<String, VisualDetection>()
    val rejected = mutableListOf<VisualRejectedImage>()
    val failed = mutableListOf<VisualDetectionFailure>()
    val waitingAsset = mutableListOf<String>()

    // Fail every image when a group requires a part outside VisualPart.ALL
    val allRequiredParts = groups.flatMap { it.requires.parts }
    // Only the first unsupported part is reported, on every image key, and no state is examined;
    // with an empty results map the failure list is empty.
    val unsupportedPart = allRequiredParts.firstOrNull { it !in VisualPart.ALL }
    if (unsupportedPart != null) {
        return VisualBatchPrecheckResult(
            failed = results.keys.map { imageKey ->
                VisualDetectionFailure(imageKey, unsupportedPart, "unsupported visual part")
            }
        )
    }

    results.forEach { (imageKey, state) ->
        when (state) {
            is ImageState.Success -> {
                // An incomplete detection is rejected before any group is checked, with all of
                // VisualPart.ALL listed as missing; the empty key is filled in below.
                var rejection = if (!state.detection.isComplete()) {
                    VisualRejectedImage(
                        imageKey = "",
                        detection = state.detection,
                        missingRequiredParts = VisualPart.ALL,
                    )
                } else if (groups.isNotEmpty()) {
                    // A group can be dropped when none of its required parts were found
                    // AND it is opted into pruning via canPrune
                    val prunedGroups = groups.filter { group ->
                        val requirement = group.requires
                        val groupRequestedParts = group.requires.parts
                        // Example: group A requires [X] with canPrune and group B requires [Y]
                        // without it; with nothing detected only A is pruned, B stays active and
                        // the image is accepted, but if B could prune too both drop and the image
                        // is rejected missing [X, Y].
                        groupRequestedParts.isNotEmpty() &&
                            groupRequestedParts.none { state.detection.detectedParts.contains(it) } &&
                            (group.canPrune || requirement.canPrune)
                    }
                    val activeGroups = groups.filter { it !in prunedGroups }
                    // Also reject when the single remaining group requires no parts and is opted in via canPrune
                    val autoRejected = activeGroups.size == 1 &&
                        activeGroups.single().requires.parts.isEmpty() &&
                        (activeGroups.single().canPrune || activeGroups.single().requires.canPrune)

                    // With no groups at all this branch is skipped and the image is accepted
                    // outright.
                    if (activeGroups.isEmpty() || autoRejected) {
                        VisualRejectedImage(
                            imageKey = "",
                            detection = state.detection,
                            missingRequiredParts = prunedGroups
                                .map { group ->
                                    val groupRequestedParts = group.requires.parts
                                    // Only pruned groups feed the missing list, so when the one
                                    // remaining group has no parts, the list holds just the
                                    // undetected parts of the pruned groups.
                                    groupRequestedParts.filter { it !in state.detection.detectedParts }
                                }
                                .flatten()
                                .distinct(),
                        )
                    } else null
                } else null
                if (rejection == null) {
                    accepted[imageKey] = state.detection
                } else {
                    // The copy replaces the placeholder empty key with the real image key.
                    rejected += rejection.copy(
                        imageKey = imageKey,
                        detection = rejection.detection,
                        missingRequiredParts = rejection.missingRequiredParts,
                    )
                }
            }

            is ImageState.Failure -> failed += state.failure

            is ImageState.WaitingAsset -> waitingAsset += imageKey

            is ImageState.Cancelled -> failed += VisualDetectionFailure(
                imageKey = imageKey,
                part = null,
                reason = "cancelled",
            )
        }
    }

    return VisualBatchPrecheckResult(
        accepted = accepted,
        rejected = rejected,
        failed = failed,
        waitingAsset = waitingAsset,
    )
}

/**
 * Rejected images and cancelled failures are left out, and a key found in several lists counts
 * once.
 */
internal fun VisualBatchPrecheckResult.collectKeys(): Set<String> = buildSet {
    addAll(accepted.keys)
    addAll(failed.filterNot { it.reason == "cancelled" }.map { it.imageKey })
    addAll(waitingAsset)
}

/**
 * Groups are concatenated in requirement order, with duplicates kept.
 */
internal fun List<SopTargetRequirement>.flattenParts(): ArrayList<VisualRequirementGroup> {
    val result = ArrayList<VisualRequirementGroup>()
    for (requirement in this) {
        result.addAll(requirement.requirementGroups)
    }
    return result
}
