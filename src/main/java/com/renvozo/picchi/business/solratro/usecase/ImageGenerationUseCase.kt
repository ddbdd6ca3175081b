package com.renvozo.picchi.business.solratro.usecase

import app.basecompose.BaseComposeHolder

/**
 * Declares no members; it only inherits from BaseComposeHolder.
 */
class ImageGenerationUseCase : BaseComposeHolder() {
}
