package com.renvozo.mtimagekit.param;


/**
 * Whether an undo/redo cache entry records an undo or a redo.
 */
public enum MTIKUndoRedoWorkType {
    MTIKUndoRedoWorkTypeUndo,
    MTIKUndoRedoWorkTypeRedo
}
