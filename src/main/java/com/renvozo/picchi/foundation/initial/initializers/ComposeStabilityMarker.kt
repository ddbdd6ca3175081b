/*
 * Empty class with no members, assigned as the analytics driver during configuration.
 */
package com.renvozo.picchi.foundation.initial.initializers

class ComposeStabilityMarker
