/*
 * Holds one plain Object, unique by identity, and exposes it through a static getter.
 */
package collection;

public abstract class Sentinels {
    public static final Object sentinel = new Object();

    public static final Object getSentinel() {
        return sentinel;
    }
}
