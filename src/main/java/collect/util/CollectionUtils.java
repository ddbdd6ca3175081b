/*
 * Stateless static helpers, built on Guava predicates and iterators, that add, search, fetch,
 * remove and format elements of collections and iterables, plus two Android logging helpers.
 * Several of them walk an iterator once, so a one-shot iterable is consumed by the call.
 */
package collect.util;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class CollectionUtils {
    public static boolean addAll(Collection collection, Iterable iterable) {
        // Returns true when the target changed.
        if (iterable instanceof Collection) {
            return collection.addAll((Collection) iterable);
        }
        // A null iterable throws NullPointerException here, before any element is added.
        iterable.getClass();
        return Iterators.addAll(collection, iterable.iterator());
    }

    public static boolean any(Iterable iterable, Predicate predicate) {
        Iterator iterator = iterable.iterator();
        Preconditions.checkNotNull(predicate, "predicate");
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                // -1 marks that nothing matched, so an empty iterable yields false; the first
                // match stops the scan.
                index = -1;
                break;
            }
            if (predicate.apply(iterator.next())) {
                break;
            }
            index++;
        }
        return index != -1;
    }

    public static void logThrowable(Serializable serializable) {
        if (serializable != null && (serializable instanceof Throwable)) {
            Log.getStackTraceString((Throwable) serializable);
            return;
        }
        String.valueOf(serializable);
    }

    /**
     * Logs an upload-chain failure message (UriFileUtils, PuffChain).
     */
    public static void logError(String message) {
        Log.e("Puff", String.valueOf(message));
    }

    public static Object getLast(Iterable iterable) {
        if (iterable instanceof List) {
            List list = (List) iterable;
            if (list.isEmpty()) {
                // Other empty iterables fail at the first `next()` below with the same exception.
                throw new NoSuchElementException();
            }
            return list.get(list.size() - 1);
        }
        Iterator iterator = iterable.iterator();
        Object next = iterator.next();
        while (iterator.hasNext()) {
            next = iterator.next();
        }
        return next;
    }

    public static Object getOnlyElement(Collection collection) {
        Iterator iterator = collection.iterator();
        // An empty collection throws NoSuchElementException here.
        Object next = iterator.next();
        if (!iterator.hasNext()) {
            return next;
        }
        StringBuilder sb = new StringBuilder("expected one element but was: <");
        sb.append(next);
        // With elements a to f, the message is "expected one element but was: <a, b, c, d, e,
        // ...>".
        for (int count = 0; count < 4 && iterator.hasNext(); count++) {
            sb.append(", ");
            sb.append(iterator.next());
        }
        if (iterator.hasNext()) {
            sb.append(", ...");
        }
        sb.append('>');
        throw new IllegalArgumentException(sb.toString());
    }

    // Removes matching elements after end, then every element in [start, end).
    public static void removeIfInRange(List list, Predicate predicate, int start, int end) {
        int size = list.size() - 1;
        // For size 6, start 1 and end 3: indices 5 and 4 are tested, index 3 is left alone, then
        // indices 2 and 1 are removed.
        while (size > end) {
            if (predicate.apply(list.get(size))) {
                list.remove(size);
            }
            size--;
        }
        // Going downward keeps the lower indices valid while elements are removed.
        for (int position = end - 1; position >= start; position--) {
            list.remove(position);
        }
    }

    public static String formatAsList(Iterable iterable) {
        String result;
        Iterator it = iterable.iterator();
        boolean first = true;
        StringBuilder builder = new StringBuilder("[");
        // Two elements give "[a, b]"; an empty iterable gives "[]".
        while (it.hasNext()) {
            if (!first) {
                builder.append(", ");
            }
            builder.append(it.next());
            first = false;
        }
        builder.append(']');
        result = builder.toString();
        return result;
    }
}
