/*
 * Wraps the Material 3 OutlinedTextField in two app-styled variants: one driven by a plain String,
 * and one by a TextFieldValue, which also carries the cursor and selection. Both send the same
 * inputs through one path. That path is the body text style, the shared colour set from
 * textFieldColors, and label, placeholder and supporting text. Each of those three nullable
 * Strings is turned by an extension below into a composable slot lambda, or stays null so Material
 * leaves that slot out. Neither wrapper keeps its own state: the caller owns the text and must
 * write each change from the callback back into it.
 */
package app.ui.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.theme.surface1Alpha50
import app.typography.AppTheme

/**
 * The field always shows the caller's `text`, so if onTextChange does not update that state,
 * typing has no visible effect.
 */
@Composable
fun OutlinedTextField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    label: String? = null,
    onTextChange: (String) -> Unit,
    placeholder: String? = null,
    singleLine: Boolean = true,
    supportingText: String? = null,
    text: String,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // Both wrappers pass the same text style and colours, so the two variants look identical and
    // differ only in the value type and the enabled flag.
    OutlinedTextField(
        value = text,
        onValueChange = onTextChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = AppTheme.typography.body,
        label = label.labelText(),
        placeholder = placeholder.placeholderText(),
        supportingText = supportingText.supportingText(),
        isError = isError,
        trailingIcon = trailingIcon,
        singleLine = singleLine,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        colors = textFieldColors(),
    )
}

/**
 * Use this variant when the caller needs to read or set the cursor or selection. It has no enabled
 * parameter, so the field stays at Material's default of enabled.
 */
@Composable
fun OutlinedTextFieldValue(
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    label: String? = null,
    onTextFieldValueChange: (TextFieldValue) -> Unit,
    placeholder: String? = null,
    singleLine: Boolean = true,
    supportingText: String? = null,
    text: TextFieldValue,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    OutlinedTextField(
        value = text,
        onValueChange = onTextFieldValueChange,
        modifier = modifier,
        textStyle = AppTheme.typography.body,
        label = label.labelText(),
        placeholder = placeholder.placeholderText(),
        supportingText = supportingText.supportingText(),
        isError = isError,
        trailingIcon = trailingIcon,
        singleLine = singleLine,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        colors = textFieldColors(),
    )
}

/**
 * Material picks the disabled set when enabled is false, then the error set when isError is true,
 * and otherwise the focused or unfocused set. The indicator is textPrimary both focused and
 * unfocused, so focus shows through the container, label and text colours instead. The placeholder
 * is textSecondary in all four states, and the cursor stays primary even in error.
 */
@Composable
fun textFieldColors() = TextFieldColors(
    cursorColor = AppTheme.colors.primary,
    disabledContainerColor = AppTheme.colors.surface1Alpha50(),
    disabledIndicatorColor = AppTheme.colors.textSecondary,
    disabledLabelColor = AppTheme.colors.textSecondary,
    disabledLeadingIconColor = AppTheme.colors.textSecondary,
    disabledPlaceholderColor = AppTheme.colors.textSecondary,
    disabledPrefixColor = AppTheme.colors.textSecondary,
    disabledSupportingTextColor = AppTheme.colors.textSecondary,
    disabledSuffixColor = AppTheme.colors.textSecondary,
    disabledTextColor = AppTheme.colors.textSecondary,
    disabledTrailingIconColor = AppTheme.colors.textSecondary,
    errorContainerColor = AppTheme.colors.errorContainer,
    errorCursorColor = AppTheme.colors.primary,
    errorIndicatorColor = AppTheme.colors.error,
    errorLabelColor = AppTheme.colors.error,
    errorLeadingIconColor = AppTheme.colors.error,
    errorPlaceholderColor = AppTheme.colors.textSecondary,
    errorPrefixColor = AppTheme.colors.error,
    errorSupportingTextColor = AppTheme.colors.error,
    errorSuffixColor = AppTheme.colors.error,
    errorTextColor = AppTheme.colors.error,
    errorTrailingIconColor = AppTheme.colors.error,
    focusedContainerColor = AppTheme.colors.containerFocused,
    focusedIndicatorColor = AppTheme.colors.textPrimary,
    focusedLabelColor = AppTheme.colors.textPrimary,
    focusedLeadingIconColor = AppTheme.colors.textPrimary,
    focusedPlaceholderColor = AppTheme.colors.textSecondary,
    focusedPrefixColor = AppTheme.colors.textSecondary,
    focusedSupportingTextColor = AppTheme.colors.textPrimary,
    focusedSuffixColor = AppTheme.colors.textPrimary,
    focusedTextColor = AppTheme.colors.textPrimary,
    focusedTrailingIconColor = AppTheme.colors.textPrimary,
    unfocusedContainerColor = AppTheme.colors.container,
    unfocusedIndicatorColor = AppTheme.colors.textPrimary,
    unfocusedLabelColor = AppTheme.colors.textSecondary,
    unfocusedLeadingIconColor = AppTheme.colors.textSecondary,
    unfocusedPlaceholderColor = AppTheme.colors.textSecondary,
    unfocusedPrefixColor = AppTheme.colors.textSecondary,
    unfocusedSupportingTextColor = AppTheme.colors.textSecondary,
    unfocusedSuffixColor = AppTheme.colors.textSecondary,
    unfocusedTextColor = AppTheme.colors.textSecondary,
    unfocusedTrailingIconColor = AppTheme.colors.textSecondary,
    textSelectionColors = TextSelectionColors(
        handleColor = AppTheme.colors.textPrimary,
        backgroundColor = AppTheme.colors.primary,
    ),
)

/**
 * Returns null for a null receiver, so Material drops the label slot. For example, label = "Email"
 * yields a slot that draws "Email" in label style with 4 dp padding on every side, while label =
 * null yields no slot.
 */
@Composable
fun String?.labelText() =
    this?.let {
        // The @Composable annotation makes the lambda match Material's composable slot type, which
        // it needs in order to call Text.
        @Composable {
            Text(
                text = it,
                style = AppTheme.typography.label,
                modifier = Modifier.padding(PaddingValues(4.dp)),
            )
        }
    }

/**
 * Like labelText, but in caption style with no padding. Material draws this slot below the field,
 * and in error state it takes errorSupportingTextColor.
 */
@Composable
fun String?.supportingText() =
    this?.let {
        @Composable {
            Text(
                text = it,
                style = AppTheme.typography.caption,
            )
        }
    }

/**
 * Uses the same body style as the entered text, so only colour sets the placeholder apart from it.
 * Material shows this slot only while the value is empty.
 */
@Composable
fun String?.placeholderText() =
    this?.let {
        @Composable {
            Text(
                text = it,
                style = AppTheme.typography.body,
            )
        }
    }
