/*
 * Sets up the same control-byte layout as LongHashSet (empty bytes, a 255 sentinel at byte
 * capacity and room for mirrored bytes), pairs it with a float element array, and keeps growthLeft
 * in step.
 */
package collection;

import collection.h0_2;
import collection.j_2;

public final class SmallLongSet extends j_2 {
    public int growthLeft;

    public SmallLongSet(int initialCapacity) {
        super(null);
        if (!(initialCapacity >= 0)) {
            v.d_2.a("Capacity must be a positive value.");
        }
        resize(h0_2.e(initialCapacity));
    }

    // Builds the control bytes, all empty, with the sentinel byte at the end
    public final void initControl(int capacity) {
        long[] metadata;
        if (capacity == 0) {
            metadata = h0_2.a;
        } else {
            metadata = new long[((capacity + 15) & ~7) >> 3];
            bd.p_2.A(metadata, -9187201950435737472L, 0, 0, 6, null);
        }
        this.a = metadata;
        int groupIndex = capacity >> 3;
        long group = metadata[groupIndex];
        long sentinelMask = 255L << ((capacity & 7) << 3);
        metadata[groupIndex] = (group & ~sentinelMask) | sentinelMask;
        updateGrowthLeft();
    }

    public final void resize(int capacity) {
        // Zero stays zero, and any positive request ends up at least 7. The control bytes are
        // built before the element array is allocated.
        c = capacity > 0 ? Math.max(7, h0_2.d(capacity)) : 0;
        initControl(c);
        b = new float[c];
    }

    public final void updateGrowthLeft() {
        // growthLeft is h0_2.a of b() minus d, and it is recomputed each time initControl rebuilds
        // the control bytes.
        this.growthLeft = h0_2.a(b()) - d;
    }
}
