/*
 * Orders Long values numerically through Long.compare; equals holds only for the same instance,
 * and null arguments fail on unboxing.
 */
package com.renvozo.library.livephoto.utils;

import java.io.Serializable;
import java.util.Comparator;

public class ObjectUtils$ComparatorLong implements Comparator<Long>, Serializable {

    @Override
    public int compare(Long lhs, Long rhs) {
        return Long.compare(lhs, rhs);
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }
}
