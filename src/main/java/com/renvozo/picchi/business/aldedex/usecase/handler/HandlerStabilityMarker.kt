/*
 * An empty class with no members or behavior.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler

class HandlerStabilityMarker
