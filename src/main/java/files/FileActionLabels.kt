package files

import com.cyrelor.android.hivedisk.R

/**
 * Plural ids of the explorer's dialogs.
 */
object FileActionLabels {
    val freeUpSpaceWithCount = R.plurals.free_up_space_with_count
}
