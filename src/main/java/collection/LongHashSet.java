/*
 * Open-addressing hash set of long values that keeps one control byte per slot, packs eight bytes
 * into each long, and scans eight slots at once with bit tricks. A control byte below 128 marks a
 * full slot and holds seven hash bits, 128 marks an empty slot, 254 a deleted one and 255 the
 * sentinel after the last slot. Insertion goes through findSlot, which writes the control byte
 * before insert stores the element, and removal goes through eraseSlot. When no growth is left,
 * rehashOrGrow either rehashes in place or moves everything into a new table through rehashTo,
 * resizeTable and initControlBytes.
 */
package collection;

import collection.h0_2;
import collection.z_2;

public final class LongHashSet extends z_2 {
    /**
     * Number of empty slots that may still be claimed before a rehash; claiming an empty slot
     * lowers it, while reusing a deleted one does not.
     */
    public int growthLeft;

    public LongHashSet(int initialCapacity) {
        super(null);
        if (!(initialCapacity >= 0)) {
            v.d_2.a("Capacity must be a positive value.");
        }
        // resizeTable builds the control bytes and the element array from the value that h0_2.e
        // returns.
        resizeTable(h0_2.e(initialCapacity));
    }

    // Marks the slot and its cloned control byte as deleted
    public final void eraseSlot(int slot) {
        d--;
        long[] metadata = this.a;
        int capacity = this.c;
        int groupIndex = slot >> 3;
        int shift = (slot & 7) << 3;
        // Writes 254 into the slot's byte and into its mirrored copy. With capacity 15, slot 2
        // maps to ((2-7)&15)+7 = 18, the copy after the sentinel at 15, while slot 10 maps to 10
        // itself, so that write just repeats. growthLeft is left alone, and the deleted byte keeps
        // later probes from stopping at this slot.
        metadata[(((slot - 7) & capacity) + (capacity & 7)) >> 3] = metadata[groupIndex] = (metadata[groupIndex] & ~(255L << shift)) | (254L << shift);
    }

    // Returns the first empty or deleted slot on the probe sequence of the hash
    public final int findEmptySlot(int hash1) {
        // Needs at least one empty or deleted byte in the table, because the loop has no other
        // exit. The probe widens by 8 each round, giving offsets +8, +16, +24 and so on from the
        // start.
        int capacity = this.c;
        int probeOffset = hash1 & capacity;
        int probeIndex = 0;
        while (true) {
            long[] metadata = this.a;
            int groupIndex = probeOffset >> 3;
            int shift = (probeOffset & 7) << 3;
            long low = metadata[groupIndex] >>> shift;
            // Reads eight control bytes starting at probeOffset and takes the upper ones from the
            // next word when the window spans two longs. When shift is 0, Java turns a shift by 64
            // into a shift by 0, so the mask built from -shift >> 63 becomes zero and keeps the
            // next word out.
            long group = ((metadata[groupIndex + 1] << (64 - shift)) & (-(long) shift >> 63)) | low;
            // Keeps the high bit of each byte that has its high bit set and bit 0 clear: 128
            // (empty) and 254 (deleted) pass, while 255 (sentinel) and full bytes below 128 do
            // not.
            long emptyOrDeleted = group & (~group << 7) & 0x8080808080808080L;
            if (emptyOrDeleted != 0L) {
                // The lowest set bit picks the first matching byte, and its bit index divided by 8
                // gives the offset within the window.
                return (probeOffset + (Long.numberOfTrailingZeros(emptyOrDeleted) >> 3)) & capacity;
            }
            probeIndex += 8;
            probeOffset = (probeOffset + probeIndex) & capacity;
        }
    }

    // Returns the slot holding the element, claiming a free slot when it is absent
    public final int findSlot(long element) {
        // Spreads the element's hash and then splits it: hash2, the low 7 bits, is what a full
        // control byte stores, and hash1, the remaining upper bits, chooses where probing starts.
        int hash = Long.hashCode(element) * -862048943;
        int mixed = hash ^ (hash << 16);
        int hash1 = mixed >>> 7;
        int hash2 = mixed & 0x7f;
        int capacity = this.c;
        int probeOffset = hash1 & capacity;
        int probeIndex = 0;
        while (true) {
            long[] metadata = this.a;
            int groupIndex = probeOffset >> 3;
            int shift = (probeOffset & 7) << 3;
            long low = metadata[groupIndex] >>> shift;
            long group = ((metadata[groupIndex + 1] << (64 - shift)) & (-(long) shift >> 63)) | low;
            long hash2Bits = hash2;
            // The XOR turns every control byte equal to hash2 into zero, and the zero-byte test on
            // the next line sets the high bit of each such byte; the element comparison below
            // rejects any false hit.
            long matches = group ^ (hash2Bits * 72340172838076673L);
            for (long bits = ~matches & (matches - 72340172838076673L) & 0x8080808080808080L; bits != 0L; bits &= bits - 1L) {
                int slot = ((Long.numberOfTrailingZeros(bits) >> 3) + probeOffset) & capacity;
                if (b[slot] == element) {
                    return slot;
                }
            }
            // Only an empty byte (high bit set, bit 1 clear) ends the search. Deleted bytes have
            // bit 1 set, so probing continues past them in case the element sits further along.
            if (((~group << 6) & group & 0x8080808080808080L) != 0L) {
                int target = findEmptySlot(hash1);
                // With no growth left, a deleted target can still be reused, but an empty one
                // forces rehashOrGrow; the probe is then repeated because the table has changed.
                if (this.growthLeft == 0 && ((this.a[target >> 3] >> ((target & 7) << 3)) & 0xffL) != 254L) {
                    rehashOrGrow();
                    target = findEmptySlot(hash1);
                }
                d++;
                int growth = this.growthLeft;
                long[] table = this.a;
                int targetGroupIndex = target >> 3;
                long targetGroup = table[targetGroupIndex];
                int targetShift = (target & 7) << 3;
                this.growthLeft = growth - (((targetGroup >> targetShift) & 0xffL) == 128L ? 1 : 0);
                int currentCapacity = this.c;
                // Writes hash2 into the slot's byte and into its mirrored copy, as eraseSlot does,
                // so a window read past the sentinel sees the same byte.
                table[(((target - 7) & currentCapacity) + (currentCapacity & 7)) >> 3] = table[targetGroupIndex] = (~(255L << targetShift) & targetGroup) | (hash2Bits << targetShift);
                return target;
            }
            probeIndex += 8;
            probeOffset = (probeOffset + probeIndex) & capacity;
        }
    }

    // Builds the control bytes, all empty, with the sentinel byte at the end
    public final void initControlBytes(int capacity) {
        long[] metadata;
        if (capacity == 0) {
            metadata = h0_2.a;
        } else {
            // Allocates room for capacity bytes plus the sentinel and the mirrored bytes, rounded
            // up to whole longs: capacity 7 gives (22 & ~7) >> 3 = 2 longs, and capacity 15 gives
            // 3 longs.
            metadata = new long[((capacity + 15) & ~7) >> 3];
            bd.p_2.A(metadata, -9187201950435737472L, 0, 0, 6, null);
        }
        this.a = metadata;
        int groupIndex = capacity >> 3;
        long group = metadata[groupIndex];
        // Sets byte number capacity to 255, the sentinel; with capacity 7 this is the top byte of
        // word 0.
        long sentinelMask = 255L << ((capacity & 7) << 3);
        metadata[groupIndex] = (group & ~sentinelMask) | sentinelMask;
        updateGrowthLeftCount();
    }

    public final void insert(long element) {
        // Handles both new and present elements: for a present element findSlot returns its
        // existing slot, so storing the value again changes nothing.
        int slot = findSlot(element);
        b[slot] = element;
    }

    // Rehashes in place: deleted slots become empty and full slots are moved to their probe position
    public final void rehash() {
        long[] metadata = this.a;
        int capacity = this.c;
        long[] elements = this.b;
        int groupCount = (capacity + 7) >> 3;
        for (int i = 0; i < groupCount; i++) {
            long fullBits = metadata[i] & 0x8080808080808080L;
            // Works byte by byte: a full byte (high bit clear) gives 255 + 0, masked to 254, and
            // any other byte gives 0x7F + 1 = 128. After this pass, 254 marks elements still to be
            // placed rather than deleted slots.
            metadata[i] = 0xfefefefefefefefeL & (~fullBits + (fullBits >>> 7));
        }
        int lastIndex = bd.r_2.j0(metadata);
        int beforeLast = lastIndex - 1;
        // Puts 255 back into the top byte of word lastIndex - 1 and copies word 0 into word
        // lastIndex. With capacity 15 and lastIndex 2, these are the sentinel byte 15 and the
        // mirror bytes 16 to 23.
        metadata[beforeLast] = (metadata[beforeLast] & 0xffffffffffffffL) | 0xff00000000000000L;
        metadata[lastIndex] = metadata[0];
        int index = 0;
        while (index != capacity) {
            int groupIndex = index >> 3;
            long group = metadata[groupIndex];
            int shift = (index & 7) << 3;
            long control = (group >> shift) & 0xffL;
            // Handles only bytes that the pass above marked 254, which are the elements not yet
            // placed; empty bytes and bytes already given a hash2 are skipped.
            if (control == 128L || control != 254L) {
                index++;
                continue;
            }
            int hash = Long.hashCode(elements[index]) * -862048943;
            int mixed = hash ^ (hash << 16);
            int hash1 = mixed >>> 7;
            int target = findEmptySlot(hash1);
            int probeStart = hash1 & capacity;
            // If the target falls in the same eight-slot probe group as the current slot, counted
            // from probeStart, the element stays where it is and only gets its hash2 back. Example
            // with capacity 15 and probeStart 3: index 5 and target 9 give (5-3)/8 = 0 and (9-3)/8
            // = 0, so nothing moves.
            if (((target - probeStart) & capacity) / 8 == ((index - probeStart) & capacity) / 8) {
                metadata[groupIndex] = ((long) (mixed & 0x7f) << shift) | (~(255L << shift) & metadata[groupIndex]);
                metadata[bd.r_2.j0(metadata)] = (metadata[0] & 0xffffffffffffffL) | 0x8000000000000000L;
                index++;
                continue;
            }
            int targetGroupIndex = target >> 3;
            long targetGroup = metadata[targetGroupIndex];
            int targetShift = (target & 7) << 3;
            // An empty target takes the element and frees the old slot. Otherwise the target held
            // another unplaced element, which is swapped in and, because of index--, handled in
            // the next round at this same index.
            if (((targetGroup >> targetShift) & 0xffL) == 128L) {
                metadata[targetGroupIndex] = ((long) (mixed & 0x7f) << targetShift) | (targetGroup & ~(255L << targetShift));
                metadata[groupIndex] = (metadata[groupIndex] & ~(255L << shift)) | (128L << shift);
                elements[target] = elements[index];
                elements[index] = 0L;
            } else {
                metadata[targetGroupIndex] = ((long) (mixed & 0x7f) << targetShift) | (targetGroup & ~(255L << targetShift));
                long swapped = elements[target];
                elements[target] = elements[index];
                elements[index] = swapped;
                index--;
            }
            // Refreshes the mirror word from word 0 after each change and keeps its top byte at
            // 128.
            metadata[bd.r_2.j0(metadata)] = (metadata[0] & 0xffffffffffffffL) | 0x8000000000000000L;
            index++;
        }
        updateGrowthLeftCount();
    }

    // Compacts in place while at most 25/32 of the capacity is used, otherwise grows
    public final void rehashOrGrow() {
        if (c > 8) {
            // Example with capacity 127: d = 99 gives 99·32 = 3168 ≤ 127·25 = 3175, so the table
            // is rehashed in place; d = 100 gives 3200, so it grows instead. A capacity of 8 or
            // less always grows.
            if (Long.compareUnsigned(ad.A_2.c(ad.A_2.c(d) * 32L), ad.A_2.c(ad.A_2.c(c) * 25L)) <= 0) {
                rehash();
                return;
            }
        }
        rehashTo(h0_2.c(c));
    }

    public final void rehashTo(int newCapacity) {
        long[] oldMetadata = this.a;
        long[] oldElements = this.b;
        int oldCapacity = this.c;
        // Keeps the old arrays before resizeTable replaces them. Each full old slot (byte below
        // 128) is then reinserted straight through findEmptySlot, which skips findSlot's duplicate
        // and growth checks and leaves d unchanged.
        resizeTable(newCapacity);
        long[] newMetadata = this.a;
        long[] newElements = this.b;
        int capacity = this.c;
        for (int index = 0; index < oldCapacity; index++) {
            if (((oldMetadata[index >> 3] >> ((index & 7) << 3)) & 0xffL) < 128L) {
                long element = oldElements[index];
                int hash = Long.hashCode(element) * -862048943;
                int mixed = hash ^ (hash << 16);
                int target = findEmptySlot(mixed >>> 7);
                int groupIndex = target >> 3;
                int shift = (target & 7) << 3;
                newMetadata[(((target - 7) & capacity) + (capacity & 7)) >> 3] = newMetadata[groupIndex] = (newMetadata[groupIndex] & ~(255L << shift)) | ((long) (mixed & 0x7f) << shift);
                newElements[target] = element;
            }
        }
    }

    public final void resizeTable(int capacity) {
        // Zero stays zero for an empty table, and any positive request ends up at least 7.
        c = capacity > 0 ? Math.max(7, h0_2.d(capacity)) : 0;
        initControlBytes(c);
        b = new long[c];
    }

    public final void updateGrowthLeftCount() {
        // Free growth is h0_2.a of b() minus d. initControlBytes and rehash recompute it, while
        // findSlot only lowers it.
        this.growthLeft = h0_2.a(b()) - d;
    }

    public final boolean remove(long element) {
        int hash = Long.hashCode(element) * -862048943;
        int mixed = hash ^ (hash << 16);
        int hash2 = mixed & 0x7f;
        int capacity = this.c;
        int probeOffset = (mixed >>> 7) & capacity;
        boolean removed = false;
        int probeIndex = 0;
        while (true) {
            long[] metadata = this.a;
            int groupIndex = probeOffset >> 3;
            int shift = (probeOffset & 7) << 3;
            long low = metadata[groupIndex] >>> shift;
            long group = ((metadata[groupIndex + 1] << (64 - shift)) & (-(long) shift >> 63)) | low;
            long matches = (hash2 * 72340172838076673L) ^ group;
            // Same match test as in findSlot: the high bits mark control bytes equal to hash2.
            long bits = ~matches & (matches - 72340172838076673L) & 0x8080808080808080L;
            while (true) {
                int slot;
                if (bits != 0L) {
                    slot = ((Long.numberOfTrailingZeros(bits) >> 3) + probeOffset) & capacity;
                    if (b[slot] != element) {
                        bits &= bits - 1L;
                        continue;
                    }
                } else {
                    // No match in this window: probing continues unless the window holds an empty
                    // byte, which shows the element is absent, so slot -1 leads to false.
                    if ((group & (~group << 6) & 0x8080808080808080L) == 0L) {
                        probeIndex += 8;
                        probeOffset = (probeOffset + probeIndex) & capacity;
                        break;
                    }
                    slot = -1;
                }
                // A non-negative slot means b[slot] equals element, so eraseSlot marks it deleted
                // and true is returned.
                if (slot >= 0) {
                    removed = true;
                }
                if (removed) {
                    eraseSlot(slot);
                }
                return removed;
            }
        }
    }
}
