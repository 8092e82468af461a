package referral.link

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * The link, tapped to copy it.
 */
@Composable
fun ReferralLinkField(link: String) =
    CopyReferralLinkButton(link, Modifier.fillMaxWidth().testTag("REFERRAL_LINK_FIELD_TEST_TAG"))
