/*
 * Draws the referral-link screen with Compose. A stateful entry point observes two LiveData values
 * from a FailedUploadCleaner view model and hands them, with callbacks into that view model, to a
 * stateless layout function. The layout shows an error dialog while the state is
 * ReferralLinkState.ShareError. Behind it sits a scaffold with a close button, an illustration, a
 * styled description, two bullet points and, only when a link is present, the link field and a
 * share button. Sharing and dismissing the error are both routed back to the view model, which
 * owns the screen state.
 */
package referral.link

import android.content.Context
import android.text.SpannableString
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import components.ContentContainer
import components.MessageDialog
import components.PrimaryButton
import app.typography.AppTheme
import app.typography.getSimpleAnnotatedString as annotatedStringFromSpanned
import com.cyrelor.android.hivedisk.R

/**
 * Entry point used by navigation; the view model defaults to one built from
 * FailedUploadCleaner.factory, so callers usually pass only onClose.
 */
@Composable
public fun ReferralLinkScreen(
    viewModel: FailedUploadCleaner = viewModel(factory = FailedUploadCleaner.factory),
    onClose: () -> Unit
) {
    // observeAsState yields null until each LiveData emits, so both values are nullable here.
    val state by viewModel.state.observeAsState()
    val referralLink by viewModel.referralLink.observeAsState()
    // A missing link becomes an empty string, which the layout treats as "no link yet" and uses to
    // hide the share section.
    ReferralLinkScreenInternal(
        onClose = onClose,
        onShareReferralLink = viewModel::onShareReferralLink,
        onShareReferralLinkErrorDismissed = { viewModel.onShareReferralLinkErrorDismissed() },
        referralLink = referralLink ?: "",
        state = state,
    )
}

/**
 * Takes plain values and callbacks instead of the view model, so it can be composed without one; a
 * null state means no dialog.
 */
@Composable
public fun ReferralLinkScreenInternal(
    onClose: () -> Unit,
    onShareReferralLink: (Context) -> Unit,
    onShareReferralLinkErrorDismissed: () -> Unit,
    referralLink: String,
    state: ReferralLinkState?,
) {
    // The composition's Context is captured once and passed to onShareReferralLink when the button
    // is clicked, since the share action needs a Context.
    val context = LocalContext.current
    // The dialog is composed before the Scaffold and stays up as long as the state remains
    // ShareError; only the dismiss callback can change that state.
    when (state) {
        ReferralLinkState.ShareError -> {
            MessageDialog(
                headerText = stringResource(id = R.string.referral_link_share_error_title),
                bodyText = stringResource(id = R.string.referral_link_share_error_message),
                dismissible = true,
                onPositiveButtonClick = onShareReferralLinkErrorDismissed,
                positiveButtonText = stringResource(id = R.string.referral_link_share_error_button),
            )
        }

        null -> {}
    }

    // The background colour is set on both the scaffold and the inner column so the area inside
    // the scaffold padding matches the rest.
    Scaffold(
        containerColor = AppTheme.colors.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppTheme.colors.background),
        ) {
            ContentContainer(
                modifier = Modifier
                    .padding(14.dp)
                    .fillMaxSize(),
            ) {
                // TopEnd alignment pins the close button to the top trailing corner, outside the
                // scrolling column below.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    contentAlignment = Alignment.TopEnd,
                ) {
                    IconButton(onClick = onClose) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                }
                // Vertical scrolling keeps every item reachable when the content is taller than
                // the screen.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 28.dp)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Color.Unspecified disables tinting so the vector keeps its own colours; a
                    // null contentDescription marks it as decorative.
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.referral_link_illustration),
                        contentDescription = null,
                        modifier = Modifier.width(130.dp),
                        tint = Color.Unspecified,
                    )
                    Spacer(modifier = Modifier.size(56.dp))
                    val descriptionStyle = AppTheme.typography.body.copy(color = AppTheme.colors.textPrimary)
                    // Style applied to the annotated parts of the description
                    val highlightStyle = AppTheme.typography.body.copy(color = AppTheme.colors.textAccent)
                    // getText, unlike getString, returns the resource with its styling spans kept,
                    // and the annotated-string helper needs those spans.
                    val description: CharSequence = context.getText(R.string.referral_link_description)
                    // The helper receives a tag string, the base span style, the spanned
                    // description and the highlight span style, and returns an annotated string
                    // for Compose Text.
                    Text(
                        text = annotatedStringFromSpanned(
                            "REFERRAL_LINK_SCREEN_SPACE_ANNOTATION",
                            descriptionStyle.toSpanStyle(),
                            SpannableString.valueOf(description),
                            highlightStyle.toSpanStyle(),
                        ),
                        textAlign = TextAlign.Center,
                    )
                    Spacer(modifier = Modifier.size(20.dp))
                    // Both bullet rows share one layout: a 24dp bullet icon, an 8dp gap, then
                    // secondary-coloured small body text.
                    Row {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_referral_bullet),
                            contentDescription = null,
                            modifier = Modifier.width(24.dp),
                            tint = Color.Unspecified,
                        )
                        Spacer(modifier = Modifier.size(8.dp))
                        Text(
                            color = AppTheme.colors.textSecondary,
                            text = stringResource(id = R.string.referral_link_benefit_first),
                            textAlign = TextAlign.Start,
                            style = AppTheme.typography.bodySmall,
                        )
                    }
                    Spacer(modifier = Modifier.size(16.dp))
                    Row {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_referral_bullet),
                            contentDescription = null,
                            modifier = Modifier.width(24.dp),
                            tint = Color.Unspecified,
                        )
                        Spacer(modifier = Modifier.size(8.dp))
                        Text(
                            color = AppTheme.colors.textSecondary,
                            text = stringResource(id = R.string.referral_link_benefit_second),
                            textAlign = TextAlign.Start,
                            style = AppTheme.typography.bodySmall,
                        )
                    }
                    // With an empty link neither the field nor the share button is composed, so
                    // onShareReferralLink cannot be triggered without a link.
                    if (referralLink.isNotEmpty()) {
                        Spacer(modifier = Modifier.size(20.dp))
                        ReferralLinkField(referralLink)
                        Spacer(modifier = Modifier.size(8.dp))
                        // The button reuses the Context captured at the top of this function.
                        PrimaryButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(56.dp),
                            onClick = { onShareReferralLink(context) },
                            text = stringResource(id = R.string.referral_link_share_button),
                        )
                    }
                    // A trailing spacer keeps 20dp below the last item, whether or not the share
                    // section is shown.
                    Spacer(modifier = Modifier.size(20.dp))
                }
            }
        }
    }
}
