/*
 * Holds composable content for the referral link screen: a fixed preview that draws the referral
 * icon, and screen content that calls ReferralLinkScreenInternal with a sample link and empty
 * callbacks. The lambdas are stored once in the object, so previewLambda returns the same instance
 * on every read.
 */
package referral.link

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.cyrelor.android.R

object ReferralLinkScreenComposables {


    private val preview = @Composable { ReferralLinkPreviewContent() }

    val previewLambda: @Composable () -> Unit
        get() = preview

    private val screenContent = @Composable { ReferralLinkScreenContent()  }

    @Composable
    fun ReferralLinkScreenContent(

    ) {
        ReferralLinkScreenInternal(
            onCopyClicked = {
                // no-op
            },
            onShareClicked = {

            },
            onContextReady = {

            },
            url = "https://app.example/referral/invite?code=123456",
            null
        )
    }

    @Composable
    fun ReferralLinkPreviewContent(

    ) {
        // A null contentDescription marks the icon as decorative for accessibility services, and
        // Color.Unspecified leaves the drawable's own colours untouched.
        Icon(
            ImageVector.vectorResource(R.drawable.referral_icon),
            contentDescription = null,
            modifier = Modifier.padding(24.dp),
            tint = Color.Unspecified
        )
    }


}
