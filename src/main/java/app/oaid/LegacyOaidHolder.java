/*
 * Deprecated class with no fields; its constructor only allocates two empty lists.
 */
package app.oaid;

import java.util.ArrayList;

@Deprecated
public final class LegacyOaidHolder {
    public LegacyOaidHolder() {
        new ArrayList<>();
        new ArrayList<>();
    }
}
