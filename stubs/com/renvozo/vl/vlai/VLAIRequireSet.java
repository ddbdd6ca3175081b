package com.renvozo.vl.vlai;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the set of VLAI abilities a run needs (libvlai, not available here).
 */
public class VLAIRequireSet {
    private final Set<Long> mRequires = new LinkedHashSet<>();

    public int push(long require) {
        mRequires.add(require);
        return 0;
    }
}
