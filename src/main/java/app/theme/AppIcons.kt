package app.theme

import com.cyrelor.android.hivedisk.R

object AppIcons {
    val Contribution = R.drawable.ic_contribution_24
}
