package com.renvozo.picchi.business.main.resource

import io.ktor.client.engine.HttpClientEngineConfig

// Turns a group's entries into a sequence, for use with flatMap.
val presetFlattener = { group: PresetCategory -> group.presets.asSequence() }

// Emits the single "picture_asset" key through the given callback.
val emitPictureAsset: ((String) -> Unit) -> Unit = { emit -> emit("picture_asset") }

// Leaves the engine configuration unchanged.
val emptyEngineConfig: HttpClientEngineConfig.() -> Unit = {}
