package app.work

import android.content.Context
import android.net.Uri

import app.filesystem3.RemoteId

interface ContentListing {
    /**
     * Suspends until the entries are listed, and returns which callback applies.
     */
    suspend fun listEntries(context: Context, uris: List<Uri>, parent: RemoteId.Entry): ListingCallback

    interface ListingCallback {
        /**
         * This no-op callback has no state, so one shared INSTANCE serves every caller.
         */
        object NoOpListingCallback : ListingCallback
    }
}

typealias NoOpListingCallback = ContentListing.ListingCallback.NoOpListingCallback
