package app.backup;

public final class PelriLorRoot extends AppRoute.FileExplorerRoute {
    public static final PelriLorRoot INSTANCE = new PelriLorRoot();

    public PelriLorRoot() {
        // The route string is fixed, so every instance maps to the same route.
        super("photo_backup/root", null);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class has no state, so any two PelriLorRoot objects are equal even though the
        // constructor is public.
        if (!(other instanceof PelriLorRoot)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The constant keeps hashCode consistent with equals, since all instances are equal.
        return -451116505;
    }

    @Override
    public String toString() {
        return "Root";
    }
}
