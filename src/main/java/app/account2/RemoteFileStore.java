package app.account2;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Suspending calls that need a Context supplied by the caller.
 */
public interface RemoteFileStore {
    Object save(Context context, List list, Continuation continuation);

    Object update(Context context, String id, Continuation continuation);
}
