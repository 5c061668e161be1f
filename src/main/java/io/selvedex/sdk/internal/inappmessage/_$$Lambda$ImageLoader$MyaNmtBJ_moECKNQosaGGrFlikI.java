package io.selvedex.sdk.internal.inappmessage;

import io.selvedex.sdk.inappmessage.ImageLoader;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Comparator that orders keys using the captured HashMap through ImageLoader.compareKeys.
 */
public final class _$$Lambda$ImageLoader$MyaNmtBJ_moECKNQosaGGrFlikI implements Comparator {
    public final HashMap f$0;

    public _$$Lambda$ImageLoader$MyaNmtBJ_moECKNQosaGGrFlikI(HashMap hashMap) {
        this.f$0 = hashMap;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both operands are cast to String, so sorting any non-String element throws
        // ClassCastException.
        return ImageLoader.compareKeys(this.f$0, (String) obj, (String) obj2);
    }
}
