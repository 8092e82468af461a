package app.work;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface FileMover {
    /**
     * The destination is a mutable record id, not a path. The call can suspend through the
     * continuation.
     */
    Object moveFile(Context context, String source, String destinationMutableRecordId, Continuation continuation);
}
