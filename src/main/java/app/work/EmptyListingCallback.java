/*
 * Shared ListingCallback instance whose class overrides or adds no methods.
 */
package app.work;

public final class EmptyListingCallback implements ContentListing.ListingCallback {
    public static final EmptyListingCallback INSTANCE = new EmptyListingCallback();
}
