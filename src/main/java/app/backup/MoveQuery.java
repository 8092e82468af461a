/*
 * Holds a move request template with four brace placeholders, built by buildQuery once and cached
 * through a shared Kotlin lazy delegate that getQuery reads.
 */
package app.backup;

import kotlin.LazyKt;
import kotlin.Lazy;

public abstract class MoveQuery {
    public static final Lazy<String> query$delegate = LazyKt.lazy(() -> buildQuery());

    public static final String buildQuery() {
        return "move?sourceContentUris={sourceContentUris}&sourceFileSystemEntryIds={sourceFileSystemEntryIds}&destinationMutableRecordId={destinationMutableRecordId}&destinationType={destinationType}";
    }

    public static final String getQuery() {
        return query$delegate.getValue();
    }
}
