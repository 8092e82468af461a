/*
 * Two sheet variants; their flags choose which optional actions each sheet lists.
 */
package multiselect

/**
 * Determines which content Bottom Sheet shows.
 */
sealed class BottomSheetContent {

    /**
     * Move and trash actions ignore these flags.
     */
    data class EditContent(
        val isMakeAvailableOfflineEnabled: Boolean,
        val isMakeOnlineOnlyEnabled: Boolean,
        val isSendCopyEnabled: Boolean
    ) : BottomSheetContent()

    data class RetryUploadFailedContent(
        val isRetryFailedFileUploadEnabled: Boolean
    ) : BottomSheetContent()

}
