/*
 * Builds one ve.h_2 value at class load from a fixed string and exposes it through a getter.
 */
package constants;

public abstract class HashConstants {
    public static final ve.h_2 defaultHash;

    static {
        defaultHash = ve.h_2.t.b("000000ffff");
    }

    public static final ve.h_2 getDefaultHash() {
        return defaultHash;
    }
}
