/*
 * Grid edits for a cross-screen canvas: add or remove a right column or a bottom row.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKCrossScreenCanvasBoardGridAction {
    AddColumnRight,
    RemoveColumnRight,
    AddRowBottom,
    RemoveRowBottom
}
