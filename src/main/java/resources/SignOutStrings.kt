package resources

import com.cyrelor.android.hivedisk.R

/**
 * String ids of the sign-out screen.
 */
object SignOutStrings {
    val progressText = R.string.sign_out_progress
}
