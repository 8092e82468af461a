package ui.eula

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.cyrelor.android.hivedisk.R

/**
 * A decorative vector drawable, tinted.
 */
@Composable
fun AppVector(resourceId: Int, tint: Color) {
    Icon(painter = painterResource(resourceId), contentDescription = null, tint = tint)
}

/**
 * The vector drawables the EULA dialog shows, by name.
 */
object Assets {
    class Asset(val resourceId: Int)

    object Vector {
        val close = Asset(R.drawable.ic_close)
    }
}
