package app.scope;

import state.MutableSignOutState;
import state.MutableSignOutStateKt;

public abstract class ScopeHolder {
    /**
     * One shared state for the whole process, created with a null initial value.
     */
    public static final MutableSignOutState scope = MutableSignOutStateKt.create(null);

    public static final MutableSignOutState getScope() {
        return scope;
    }
}
