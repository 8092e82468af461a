package app.work;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface TrashEmptier {
    /**
     * The call can suspend, and the continuation then receives the outcome later.
     */
    Object emptyTrash(Context context, Continuation continuation);
}
