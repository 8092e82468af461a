/*
 * Supplies a shared client-failure close reason, coded as an internal error, and tests whether a
 * close reason counts as abnormal.
 */
package websocket;

public abstract class ClientErrors {
    public static final Yc.a_2 clientFailure = new Yc.a_2(Yc.a_2.a_3.INTERNAL_ERROR, "Client failure");

    public static final Yc.a_2 getClientFailure() {
        return clientFailure;
    }

    public static final boolean isAbnormal(Yc.a_2 reason) {
        return isClosedAbnormally(reason);
    }

    // An unknown close code counts as abnormal too
    public static final boolean isClosedAbnormally(Yc.a_2 reason) {
        // Looks the raw code up through Yc.a_2.a_3.r.a and compares the result by identity with
        // CLOSED_ABNORMALLY.
        Yc.a_2.a_3 code = Yc.a_2.a_3.r.a(reason.a());
        return code == null || code == Yc.a_2.a_3.CLOSED_ABNORMALLY;
    }
}
