package app.theme

import com.cyrelor.android.hivedisk.R

/** Drawable ids of the app's screen-title icons. */
object AppIcons {
    val Contribution = R.drawable.ic_contribution
}
