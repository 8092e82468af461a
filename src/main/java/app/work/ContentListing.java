package app.work;

import android.content.Context;

import filesystem.RemoteEntry;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ContentListing {
    /**
     * This follows the Kotlin coroutine convention, returning either the result or a suspension
     * marker.
     */
    Object listEntries(Context context, List entries, RemoteEntry.RemoteId remoteId, Continuation continuation);

    interface ListingCallback {
        /**
         * This no-op callback has no state, so one shared INSTANCE serves every caller.
         */
        final class NoOpListingCallback implements ListingCallback {
            public static final ListingCallback.NoOpListingCallback INSTANCE = new ListingCallback.NoOpListingCallback();
        }
    }
}
