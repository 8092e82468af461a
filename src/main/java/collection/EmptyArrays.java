/*
 * Shared zero-size instances: a LongHashSet built with capacity 0, and an empty long array that
 * the getter returns.
 */
package collection;

public abstract class EmptyArrays {
    public static final LongHashSet emptySet = new LongHashSet(0);
    public static final long[] emptyLongArray = new long[0];

    public static final long[] getEmptyLongArray() {
        return emptyLongArray;
    }
}
