/*
 * Keeps one shared O_2 instance, plus a factory that builds a new O_2 on every call.
 */
package collection;

import collection.O_2;

public abstract class EmptyMaps {
    public static final O_2 emptyMap = new O_2(0);

    public static final O_2 createEmptyMap() {
        return new O_2(0, 1, null);
    }
}
