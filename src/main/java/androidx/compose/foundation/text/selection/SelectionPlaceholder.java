/*
 * Empty final class with no members, fields or behavior of its own.
 */
package androidx.compose.foundation.text.selection;

public final class SelectionPlaceholder {
}
