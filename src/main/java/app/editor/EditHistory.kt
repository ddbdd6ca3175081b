/*
 * Keeps two mutable lists of EditModel entries, one for history and one for redo.
 */
package app.editor

class EditHistory {
    val history = arrayListOf<EditModel>()

    val redoHistory = arrayListOf<EditModel>()
}
