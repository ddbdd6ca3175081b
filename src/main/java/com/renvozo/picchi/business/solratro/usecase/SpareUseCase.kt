/*
 * Declares an empty holder class that adds nothing to BaseComposeHolder.
 */
package com.renvozo.picchi.business.solratro.usecase

import app.basecompose.BaseComposeHolder

class SpareUseCase : BaseComposeHolder() {
}
