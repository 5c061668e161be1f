/*
 * Orders string keys by passing each pair, with a stored priorities map, to
 * ImageLoader.compareKeys.
 */
package io.selvedex.sdk.internal.inappmessage;

import io.selvedex.sdk.inappmessage.ImageLoader;

import java.util.Comparator;
import java.util.HashMap;

public final class PriorityComparator implements Comparator {
    public final HashMap priorities;

    public PriorityComparator(HashMap priorities) {
        // Held by reference, so later changes to the map affect ordering.
        this.priorities = priorities;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Non-string arguments throw ClassCastException at these casts.
        return ImageLoader.compareKeys(this.priorities, (String) first, (String) second);
    }
}
