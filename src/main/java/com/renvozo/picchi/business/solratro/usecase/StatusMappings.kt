/*
 * Declares an empty holder class with no members of its own.
 */
package com.renvozo.picchi.business.solratro.usecase

import androidx.compose.runtime.internal.StabilityInferred
import app.basecompose.BaseComposeHolder

@StabilityInferred(parameters = 1)
class StatusMappings : BaseComposeHolder()
