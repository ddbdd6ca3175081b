/*
 * Lists the phases of a sheet: hidden, measuring, opening, shown, dragging and closing.
 */
package com.renvozo.picchi.foundation.components

internal enum class SheetState { Hidden, Measuring, Opening, Shown, Dragging, Closing }
