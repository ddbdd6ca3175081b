/*
 * Appends four values in order; for example ("a", "b", 3, "c") adds "ab3c".
 */
package constraintlayout.widgets;

public final class StringAppendHelper {

    public static void appendParts(StringBuilder sb,
            String first,
            String second,
            int number,
            String last) {
        sb.append(first);
        sb.append(second);
        sb.append(number);
        sb.append(last);
    }
}
