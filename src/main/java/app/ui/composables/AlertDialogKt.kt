package app.ui.composables

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.platform.testTag as withTestTag
import app.theme.surface3Modified
import app.typography.AppTheme

fun MutableState<Boolean>.isOpen(): Boolean {
  return value
}

fun MutableState<Boolean>.setOpen(value: Boolean) {
  this.value = value
}

/**
 * A customizable alert dialog with full control over button variants and behavior.
 *
 * Displays a modal dialog with a title, description, icon, and action buttons. Supports multiple
 * button styles, dismissal options, and completion callbacks. When [showDivider] is true, a
 * separator line appears below the description.
 *
 * @param title The dialog title text
 * @param description The explanatory message shown in the body
 * @param confirmButton The variant of the primary action button (Filled, Text, Destructive,
 *   WithIcon)
 * @param onCompleted Callback invoked when the user confirms the action
 * @param onDismissed Callback invoked when the user dismisses the dialog
 * @param modifier Optional [Modifier] for styling and layout
 * @param dismissButtonText Optional text for a secondary dismiss button
 * @param icon Optional vector drawable resource ID to show at the top of the dialog
 * @param dismissable If true, tapping outside the dialog closes it (default: true)
 * @param showDivider If true, shows a horizontal divider below the description
 */
@Composable
fun alertDialogWithButton(
  modifier: Modifier = Modifier,
  confirmButton: ButtonVariant,
  description: String,
  dismissButtonText: String? = null,
  icon: Int? = null,
  dismissable: Boolean = true,
  onCompleted: () -> Unit,
  onDismissed: () -> Unit,
  showDivider: Boolean = false,
  title: String,
) {
  // Resolved before the open check, so the resource lookup runs on every recomposition even while
  // the dialog is hidden.
  val iconPainter = icon?.let { ImageVector.vectorResource(id = it) }
  // Starts open and is remembered per call site. Once any button closes it, the dialog stays
  // hidden while this call stays in composition; the caller cannot reopen it through parameters.
  val open: MutableState<Boolean> = remember {
    mutableStateOf(true)
  }
  if (open.isOpen()) {
    val containerColor = AppTheme.colors.dialogContainer
    // Null when no dismiss text is given, so AlertDialog leaves the dismiss slot out rather than
    // rendering an empty button.
    val dismissButtonContent: (@Composable () -> Unit)? =
      dismissButtonText?.let { dismissText: String ->
        @Composable { dismissButton(onDismissed, dismissText, open) }
      }
    // AlertDialog is only composed while open is true; leaving it out of composition is what hides
    // it.
    AlertDialog(
      onDismissRequest = {
        // Only close the dialog ourselves when it is dismissable
        if (dismissable) {
          // On back press this request still fires when dismissable is false; the dialog stays
          // shown but onDismissed is still invoked. Outside taps never reach here then, since
          // dismissOnClickOutside is off.
          open.setOpen(false)
        }
        onDismissed()
      },
      confirmButton = { confirmButtonContent(confirmButton, onCompleted, open) },
      modifier = modifier,
      dismissButton = dismissButtonContent,
      icon = { alertDialogIcon(iconPainter) },
      title = { alertDialogTitle(title) },
      text = { alertDialogText(description, showDivider) },
      containerColor = containerColor,
      properties = DialogProperties(dismissOnClickOutside = dismissable),
    )
    return
  }
  return
}

/**
 * An alert dialog whose confirm button is a filled button with the given title.
 *
 * @param title The dialog title text
 * @param description The explanatory message shown in the body
 * @param confirmButtonTitle The text of the filled confirm button
 * @param onCompleted Callback invoked when the user confirms the action
 * @param onDismissed Callback invoked when the user dismisses the dialog
 * @param modifier Optional [Modifier] for styling and layout
 * @param dismissButtonText Optional text for a secondary dismiss button
 * @param icon Optional vector drawable resource ID to show at the top of the dialog
 * @param dismissable If true, tapping outside the dialog closes it (default: true)
 */
@Composable
fun alertDialog(
  modifier: Modifier = Modifier,
  confirmButtonTitle: String,
  description: String,
  dismissButtonText: String?,
  icon: Int? = null,
  dismissable: Boolean = true,
  onCompleted: () -> Unit,
  onDismissed: () -> Unit,
  title: String,
) {
  // Delegates to alertDialogWithButton with a Filled button variant when only confirmButtonTitle
  // is provided
  alertDialogWithButton(
    modifier,
    ButtonVariant.Filled(confirmButtonTitle),
    description,
    dismissButtonText,
    icon,
    dismissable,
    onCompleted,
    onDismissed,
    false,
    title,
  )
  // showDivider is fixed to false here, so dialogs built through this wrapper never show the
  // divider.
  return
}

/**
 * Dismiss button: closes the dialog, then invokes [onDismissed].
 */
@Composable
private fun dismissButton(onDismissed: () -> Unit, dismissText: String, open: MutableState<Boolean>) {
  // Sets the same shared open state as the confirm button before calling onDismissed, so either
  // button hides the dialog.
  TextButtonLink3LabelLargeStrong(
    onClick = {
      open.setOpen(false)
      onDismissed()
    },
    text = dismissText,
  )
}

/**
 * Confirm button built from [ButtonVariant]. Clicking it closes the dialog, then invokes
 * [onCompleted].
 */
@Composable
private fun confirmButtonContent(
  confirmButton: ButtonVariant,
  onCompleted: () -> Unit,
  open: MutableState<Boolean>,
) {
  // Every variant uses the same test tag, so tests find the confirm button whatever its style.
  // Each click closes the dialog before onCompleted runs.
  when (confirmButton) {
    is ButtonVariant.Destructive -> {
      TextButtonErrorLabelLargeStrong(
        modifier = Modifier.withTestTag("ALERT_DIALOG_CONFIRM_BUTTON_TEST_TAG"),
        onClick = {
          open.setOpen(false)
          onCompleted()
        },
        text = confirmButton.text,
      )
    }
    is ButtonVariant.Filled -> {
      FilledButtonCta1LabelLargeStrong(
        modifier = Modifier.withTestTag("ALERT_DIALOG_CONFIRM_BUTTON_TEST_TAG"),
        onClick = {
          open.setOpen(false)
          onCompleted()
        },
        text = confirmButton.text,
      )
    }
    is ButtonVariant.Text -> {
      TextButtonLink3LabelLargeStrong(
        modifier = Modifier.withTestTag("ALERT_DIALOG_CONFIRM_BUTTON_TEST_TAG"),
        onClick = {
          open.setOpen(false)
          onCompleted()
        },
        text = confirmButton.text,
      )
    }
    is ButtonVariant.WithIcon -> {
      FilledButtonCta1LabelLargeStrong(
        modifier = Modifier.withTestTag("ALERT_DIALOG_CONFIRM_BUTTON_TEST_TAG"),
        icon = confirmButton.icon,
        onClick = {
          open.setOpen(false)
          onCompleted()
        },
        text = confirmButton.text,
      )
    }
  }
}

/**
 * Shared icon slot content for all variants.
 */
@Composable
private fun alertDialogIcon(icon: ImageVector?) {
  // A null icon leaves the icon slot empty. The icon is decorative, so it has no content
  // description.
  icon?.let {
    Icon(
      imageVector = icon,
      contentDescription = null,
      modifier = Modifier.size(24.dp),
      tint = AppTheme.colors.iconTint,
    )
    return
  }
  return
}

/**
 * Shared title slot content for all variants.
 */
@Composable
private fun alertDialogTitle(title: String) {
  Text(
    text = title,
    modifier = Modifier.fillMaxWidth(),
    color = AppTheme.colors.titleText,
    textAlign = TextAlign.Center,
    style = AppTheme.typography.title,
  )
  return
}

/**
 * Shared description slot content for all variants.
 */
@Composable
private fun alertDialogText(text: String, showDivider: Boolean) {
  // Only the text scrolls, so a long description scrolls inside the dialog while the divider below
  // stays pinned under it.
  val scrollState: ScrollState = rememberScrollState()
  Column {
    Text(
      text = text,
      modifier = Modifier.verticalScroll(scrollState),
      color = AppTheme.colors.bodyText,
      textAlign = TextAlign.Center,
      style = AppTheme.typography.body,
    )
    if (showDivider) {
      // Puts 16dp between the description and the divider.
      Spacer(Modifier.height(16.dp))
      HorizontalDivider(
        color = AppTheme.colors.surface3Modified(),
      )
    }
    return
  }
}
