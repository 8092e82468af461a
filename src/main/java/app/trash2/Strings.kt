/*
 * Gathers the resource ids that the trash's dialogs and sheets read, so call sites such as the
 * stop dialogs and the empty-trash dialog each use one shared name per string.
 */
package app.trash2

import com.cyrelor.android.hivedisk.R

/** String ids of the trash's dialogs and sheets. */
object Strings {
    val removeFromTrashButton = R.string.trash_remove_button
    val removeFromTrashTitle = R.string.trash_remove_title
    val removeFromTrashSubtext = R.string.trash_remove_subtext
    val removeAllFromTrashTitle = R.string.trash_remove_all_title
    val removeAllFromTrashMessage = R.string.trash_remove_all_message
    val removeAllFromTrashConfirm = R.string.trash_remove_all_confirm
    /**
     * The stop titles and messages come in remove and restore pairs. StopDialog takes one pair and
     * adds the shared stopConfirm and stopDismiss labels.
     */
    val stopRemoveFromTrashTitle = R.string.trash_stop_remove_title
    val stopRemoveFromTrashMessage = R.string.trash_stop_remove_message
    val stopRestoreFromTrashTitle = R.string.trash_stop_restore_title
    val stopRestoreFromTrashMessage = R.string.trash_stop_restore_message
    val stopConfirm = R.string.trash_stop_confirm
    val stopDismiss = R.string.trash_stop_dismiss
    val cancel = R.string.trash_cancel
    val restore = R.string.trash_restore
    val deleteForGood = R.string.trash_delete_for_good
    val selectedCount = R.string.trash_selected_count
}

/** Plural ids of the trash's dialogs. */
object Plurals {
    /**
     * This is a plural id, so it has to be resolved with a quantity, for example through
     * pluralStringResource with a count, rather than through stringResource.
     */
    val removeFromTrashMessage = R.plurals.trash_remove_message
}
