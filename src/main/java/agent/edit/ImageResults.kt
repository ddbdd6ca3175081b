/*
 * Sorts per-image detection outcomes into one batch precheck result. flattenParts merges every
 * target's requirement groups into the list that buildBatch checks successful detections against.
 * buildBatch fails the whole batch when any group requires a part other than VisualPart.UNKNOWN,
 * and otherwise files each image as accepted, rejected, failed or waiting. collectKeys returns the
 * keys a result settled, omitting rejected and cancelled images.
 */
package agent.edit

/**
 * Keeps target order and each target's group order; an empty list gives an empty ArrayList.
 */
internal fun List<SopTargetRequirement>.flattenParts(): ArrayList<VisualRequirementGroup> =
    flatMapTo(ArrayList()) { it.requirementGroups }

internal fun buildBatch(
    results: Map<String, DetectionResult>,
    groups: List<VisualRequirementGroup>,
): VisualBatchPrecheckResult {
    val accepted = mutableMapOf<String, Detection>()
    val rejected = mutableListOf<VisualRejectedImage>()
    val failed = mutableListOf<DetectionFailure>()
    val waiting = mutableListOf<String>()
    // A required part outside the supported list fails every image.
    val unsupportedPart = groups
        .flatMap { it.requires.parts }
        .firstOrNull { it !in VisualPart.UNKNOWN_LIST }
    // Returns before any result is read, so successes and waiting images also become failures;
    // with no results the failed list is empty.
    if (unsupportedPart != null) {
        return VisualBatchPrecheckResult(
            failed = results.keys.map { imageKey ->
                DetectionFailure(
                    imageKey = imageKey,
                    part = unsupportedPart,
                    reason = "unsupported visual part",
                )
            },
        )
    }
    results.forEach { (imageKey, result) ->
        when (result) {
            is DetectionResult.Success -> {
                val detection = result.detection
                val parts = detection.parts
                // A detection whose isUnknown is false is rejected at once with UNKNOWN_LIST as
                // its missing parts; only unknown detections go on past the elvis to the group
                // check.
                val missingRequired = when {
                    detection.isUnknown -> null
                    else -> VisualRejectedImage(
                        imageKey = "",
                        detection = detection,
                        missingRequiredParts = VisualPart.UNKNOWN_LIST,
                    )
                } ?: if (groups.isEmpty()) {
                    null
                } else {
                    // A group is prunable when it requires parts, none of them were detected, and
                    // pruning is allowed on the group or its requirement. Example: one prunable
                    // group needing UNKNOWN with nothing detected leaves remaining empty, so the
                    // image is rejected with missing parts [UNKNOWN]; adding a non-prunable group
                    // needing UNKNOWN gets it accepted.
                    val prunable = groups.filter { group ->
                        group.requires.parts.isNotEmpty() &&
                            group.requires.parts.none { it in parts } &&
                            (group.canPrune || group.requires.canPrune)
                    }
                    val remaining = groups.filterNot(prunable::contains)
                    val nonPrunable = remaining.singleOrNull()
                    // Rejected only when nothing but an empty, prunable group is left.
                    if (
                        remaining.isEmpty() ||
                        nonPrunable != null &&
                        nonPrunable.requires.parts.isEmpty() &&
                        (nonPrunable.canPrune || nonPrunable.requires.canPrune)
                    ) {
                        VisualRejectedImage(
                            imageKey = "",
                            detection = detection,
                            missingRequiredParts = prunable
                                .flatMap { it.requires.parts }
                                .filter { it !in parts }
                                .distinct(),
                        )
                    } else {
                        null
                    }
                }
                if (missingRequired == null) {
                    accepted[imageKey] = detection
                } else {
                    // The rejection was built with an empty key; the map key is set here.
                    rejected.add(
                        missingRequired.copy(imageKey = imageKey),
                    )
                }
            }

            is DetectionResult.Failure -> failed.add(result.failure)
            is DetectionResult.WaitingAsset -> waiting.add(imageKey)
            is DetectionResult.Cancelled -> failed.add(
                DetectionFailure(
                    imageKey = imageKey,
                    part = null,
                    reason = "cancelled",
                ),
            )
        }
    }
    return VisualBatchPrecheckResult(accepted, rejected, failed, waiting)
}

internal fun VisualBatchPrecheckResult.collectKeys(): Set<String> = buildSet {
    addAll(accepted.keys)
    // Drops failures whose reason is "cancelled", which includes every Cancelled result; failures
    // from Failure results keep their own imageKey, not the map key.
    addAll(failed.filterNot { it.reason == "cancelled" }.map { it.imageKey })
    addAll(waitingAsset)
}
