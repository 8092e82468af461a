package app.files

import com.cyrelor.android.hivedisk.R

/**
 * Drawable ids of the explorer's add actions and its floating button.
 */
object FileIcons {
    @JvmField val addFilesIcon = R.drawable.ic_add_files
    @JvmField val createDirectoryIcon = R.drawable.ic_create_directory
    @JvmField val fabIcon = R.drawable.ic_fab_add
}
