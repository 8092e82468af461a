/*
 * Describes which bottom sheet to show and which of its optional actions are enabled. EditContent
 * carries three flags for the multi-select edit sheet, and RetryUploadFailedContent carries one
 * flag for the failed-upload sheet. Both subclasses write value equality by hand, comparing every
 * flag, so two instances with the same flags are equal and hash alike.
 */
package app.explorer.multiselect2

sealed class BottomSheetContent {
    class EditContent(
        val isMakeAvailableOfflineEnabled: Boolean,
        val isMakeOnlineOnlyEnabled: Boolean,
        val isSendCopyEnabled: Boolean,
    ) : BottomSheetContent() {

        /**
         * Equal only to another EditContent whose three flags all match, and never equal to a
         * RetryUploadFailedContent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (other !is EditContent)
                return false
            if (isMakeAvailableOfflineEnabled != other.isMakeAvailableOfflineEnabled)
                return false
            if (isMakeOnlineOnlyEnabled != other.isMakeOnlineOnlyEnabled)
                return false
            return isSendCopyEnabled == other.isSendCopyEnabled
        }

        /**
         * Folds the flags in the order equals checks them, multiplying by 31 between steps; e.g.
         * true, false, true gives (1231*31+1237)*31+1231 = 1222569.
         */
        override fun hashCode(): Int {
            var result = isMakeAvailableOfflineEnabled.hashCode()
            result = 31 * result + isMakeOnlineOnlyEnabled.hashCode()
            result = 31 * result + isSendCopyEnabled.hashCode()
            return result
        }

        override fun toString(): String {
            return "EditContent(" +
                    "isMakeAvailableOfflineEnabled=$isMakeAvailableOfflineEnabled, " +
                    "isMakeOnlineOnlyEnabled=$isMakeOnlineOnlyEnabled, " +
                    "isSendCopyEnabled=$isSendCopyEnabled" +
                    ")"
        }
    }

    class RetryUploadFailedContent(
        val isRetryFailedFileUploadEnabled: Boolean,
    ) : BottomSheetContent() {

        /**
         * Equal only to another RetryUploadFailedContent whose retry flag matches.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (other !is RetryUploadFailedContent)
                return false
            return isRetryFailedFileUploadEnabled == other.isRetryFailedFileUploadEnabled
        }

        override fun hashCode(): Int {
            return isRetryFailedFileUploadEnabled.hashCode()
        }

        override fun toString(): String {
            return "RetryUploadFailedContent(isRetryFailedFileUploadEnabled=$isRetryFailedFileUploadEnabled)"
        }
    }
}
