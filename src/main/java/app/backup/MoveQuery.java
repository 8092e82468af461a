package app.backup;

import util.LazyFactory;
import util.LazyValue;

public abstract class MoveQuery {
    /**
     * The template string is built once, on the first getQuery call.
     */
    public static final LazyValue query$delegate = LazyFactory.lazy(() -> buildQuery());

    /**
     * This returns the unfilled template; the braced names are left exactly as written.
     */
    public static final String buildQuery() {
        return "move?sourceContentUris={sourceContentUris}&sourceFileSystemEntryIds={sourceFileSystemEntryIds}&destinationMutableRecordId={destinationMutableRecordId}&destinationType={destinationType}";
    }

    public static final String getQuery() {
        return (String) query$delegate.getValue();
    }
}
