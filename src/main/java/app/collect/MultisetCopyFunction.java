/*
 * Function that copies any collection it receives into an ImmutableMultiset; an argument that is
 * not a Collection fails the cast.
 */
package app.collect;

import com.google.common.base.e_2;
import com.google.common.collect.ImmutableMultiset;

import java.util.Collection;

public final class MultisetCopyFunction implements e_2 {
    @Override
    public final Object apply(Object obj) {
        return ImmutableMultiset.copyOf((Collection) obj);
    }
}
