/*
 * Declares an empty final class with no members or behavior.
 */
package androidx.compose.foundation;

public final class FoundationStub {
}
