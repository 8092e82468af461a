/*
 * Trash screen state: either Loading, or Ready with byte space counts, file download states and
 * two in-progress flags.
 */
package app.trash2

import app.filesystem3.DownloadState

sealed interface TrashState {
    data object Loading : TrashState

    data class Ready(
        val availableSpaceAmountInBytes: Long,
        val files: List<DownloadState>,
        val isEmptyTrashOngoing: Boolean,
        val isRefreshOngoing: Boolean,
        val usedSpaceAmountInBytes: Long,
    ) : TrashState
}
