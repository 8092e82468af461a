/*
 * Shows a dialog where the user enters a name, checks the text on every edit, and passes the
 * confirmed text back. DirectoryNameUpdateDialog supplies the error messages and a test tag, then
 * hands everything else to NameUpdateDialog. NameUpdateDialog keeps the text, the latest
 * validation result and the dialog's visibility in remembered state. Each edit runs doValidation,
 * which tests its rules in a fixed order, and the result drives both the error text and whether
 * the confirm button is enabled. Confirming calls onNameUpdated, then hides the dialog and calls
 * consumeUiEvent; cancelling or dismissing skips onNameUpdated.
 */
package app.pelrilor.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.platform.testTag as semanticsTestTag
import app.typography.AppTheme
import app.ui.composables.FilledButtonCta1LabelLargeStrong as FilledButtonCta1
import app.ui.composables.OutlinedTextFieldValue as OutlinedTextFieldWrapper
import app.ui.composables.TextButtonLink3LabelLargeStrong
import pelrilor.StringIds

/**
 * Dialog asking for a new directory name.
 */
@Composable
fun DirectoryNameUpdateDialog(
    buttonConfirmLabel: String,
    isInitialConfirmEnabled: Boolean,
    consumeUiEvent: () -> Unit,
    existingName: String,
    onNameUpdated: (String) -> Unit,
    placeholder: String,
    title: String,
) {
    // The when has no else branch and is used as a value, so it must cover every InvalidNameResult
    // case; a new case will not compile until it gets a message here.
    NameUpdateDialog(
        buttonConfirmLabel = buttonConfirmLabel,
        errorLabelMapping = { result ->
            when (result) {
                // doValidation also returns InvalidCharacters for a leading dot and for reserved
                // names, so this message appears in those cases too.
                NameValidationResult.InvalidNameResult.InvalidCharacters ->
                    stringResource(StringIds.nameErrorInvalidCharacters)
                NameValidationResult.InvalidNameResult.EmptyName ->
                    stringResource(StringIds.nameErrorEmpty)
                NameValidationResult.InvalidNameResult.NameTooLong ->
                    stringResource(StringIds.nameErrorTooLong)
            }
        },
        existingName = existingName,
        isInitialConfirmEnabled = isInitialConfirmEnabled,
        onNameUpdated = onNameUpdated,
        placeholder = placeholder,
        positiveButtonTestTag = "NAME_UPDATE_DIALOG_CREATE_FOLDER_TEST_TAG",
        title = title,
        consumeUiEvent = consumeUiEvent,
    )
}

/**
 * Each character of the name is tested against this list by containsInvalidChar.
 */
val invalidNameChars = listOf('/', '\\', '<', '>', ':', '"', '|', '?', '*')
/**
 * The check is exact, case-sensitive equality with the whole name, so "con" or "CON.txt" is not
 * matched and passes.
 */
val reservedNames = listOf(
    "CON", "PRN", "AUX", "NUL",
    "COM1","COM2","COM3","COM4","COM5","COM6","COM7","COM8","COM9",
    "LPT1","LPT2","LPT3","LPT4","LPT5","LPT6","LPT7","LPT8","LPT9",
)

/**
 * Dialog asking for a new name, validating it while it is typed.
 */
@Composable
fun NameUpdateDialog(
    buttonConfirmLabel: String,
    isInitialConfirmEnabled: Boolean,
    consumeUiEvent: () -> Unit,
    errorLabelMapping: @Composable (NameValidationResult.InvalidNameResult) -> String,
    existingName: String,
    onNameUpdated: (String) -> Unit,
    positiveButtonTestTag: String,
    placeholder: String,
    title: String,
) {

    val focusRequester = remember { FocusRequester() }
    // This stays Initial until the first edit, so before any typing isInitialConfirmEnabled alone
    // decides whether the confirm button is enabled.
    val validationResult = remember {
        mutableStateOf<NameValidationResult>(NameValidationResult.Initial)
    }
    // Despite its name, this flag controls whether the dialog is shown at all. Cancel, confirm and
    // dismiss set it to false, and nothing here sets it back to true.
    val isConfirmEnabled = remember {
        mutableStateOf(true)
    }
    // remember has no key, so a later change to existingName does not reset the text while this
    // composable stays in composition.
    val textFieldValue = remember {
        mutableStateOf(
            existingName.toTextFieldValue(),
        )
    }

    // Shows the dialog or not depending on whether the user should see it or not.
    if (isConfirmEnabled.value) {
        // Dismissing from outside hides the dialog and calls consumeUiEvent without calling
        // onNameUpdated.
        Dialog(
            onDismissRequest = {
                isConfirmEnabled.value = false
                consumeUiEvent()
            },
        ) {
            // The dialog has rounded corner and sets the background colour.
            Surface(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                shape = RoundedCornerShape(26.dp),
                color = AppTheme.instance.colors.surface,
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = title,
                        color = AppTheme.instance.colors.onSurface,
                        style = AppTheme.instance.typography.title,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    val isInputInvalid =
                        validationResult.value is NameValidationResult.InvalidNameResult
                    // This is null for Initial and ValidName, so the field shows supporting text
                    // only for an invalid result. errorLabelMapping is composable, so it runs
                    // during composition.
                    val errorText =
                        (validationResult.value as? NameValidationResult.InvalidNameResult)?.let {
                            errorLabelMapping(it)
                        }
                    // Only the text is validated. A change that moves only the selection still
                    // re-runs validation, but the result is the same.
                    OutlinedTextFieldWrapper(
                        isError = isInputInvalid,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                        label = placeholder,
                        modifier = Modifier
                            .focusRequester(focusRequester)
                            .fillMaxWidth()
                            .testTag("NAME_UPDATE_DIALOG_FILE_OR_DIRECTORY_NAME_TEXT_FIELD_TEST_TAG"),
                        onTextFieldValueChange = {
                            validationResult.value = it.text.doValidation()
                            textFieldValue.value = it
                        },
                        singleLine = true,
                        supportingText = errorText,
                        text = textFieldValue.value,
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TextButtonLink3LabelLargeStrong(
                            onClick = {
                                isConfirmEnabled.value = false
                                consumeUiEvent()
                            },
                            text = stringResource(StringIds.cancel),
                        )
                        Spacer(modifier = Modifier.width(8.dp))

                        // && binds tighter than ||. Example: with isInitialConfirmEnabled false,
                        // the untouched name leaves the button disabled. Typing "a" gives
                        // ValidName and enables it. existingName itself is only checked after the
                        // first edit.
                        val positiveButtonEnabled =
                            validationResult.value == NameValidationResult.Initial && isInitialConfirmEnabled
                                || validationResult.value is NameValidationResult.ValidName

                        // onNameUpdated gets the text before the dialog is hidden and
                        // consumeUiEvent is called.
                        FilledButtonCta1(
                            modifier = Modifier.semanticsTestTag(positiveButtonTestTag),
                            enabled = positiveButtonEnabled,
                            onClick = {
                                onNameUpdated(textFieldValue.value.text)
                                isConfirmEnabled.value = false
                                consumeUiEvent()
                            },
                            text = buttonConfirmLabel,
                        )
                    }
                    // The Unit key means this runs once when the dialog content enters
                    // composition, so the field is focused when the dialog opens.
                    LaunchedEffect(Unit) {
                        focusRequester.requestFocus()
                    }
                }
            }
        }
    }
}

/**
 * Function that handles input validation.
 */
fun String.doValidation(): NameValidationResult {
    // The first matching rule decides the result. Example: a 250-character name that contains '*'
    // reports InvalidCharacters, not NameTooLong. Because empty is checked first, the later checks
    // never see "".
    return when {
        this.isEmpty() -> {
            NameValidationResult.InvalidNameResult.EmptyName
        }
        this.startsWithDot() -> {
            NameValidationResult.InvalidNameResult.InvalidCharacters
        }
        this.containsInvalidChar() -> {
            NameValidationResult.InvalidNameResult.InvalidCharacters
        }
        this.isReservedName() -> {
            NameValidationResult.InvalidNameResult.InvalidCharacters
        }
        this.isTooLong() -> {
            NameValidationResult.InvalidNameResult.NameTooLong
        }
        else -> {
            NameValidationResult.ValidName
        }
    }
}

// Selects the name up to the first dot so the extension stays untouched.
fun String.toTextFieldValue(): TextFieldValue {
    // Example: "report.tar.gz" has its first dot at 6, so "report" is selected. "README" has no
    // dot, so all of it is selected. ".env" gives index 0, an empty selection at the start.
    val extensionIndex = this.indexOf('.')
    val selectionEnd = if (extensionIndex == -1) this.length else extensionIndex

    return TextFieldValue(
        text = this,
        selection = TextRange(0, selectionEnd),
    )
}

private fun String.startsWithDot(): Boolean {
    // firstOrNull returns null for an empty string instead of throwing, so this is false for "".
    return this.firstOrNull() == '.'
}

private fun String.containsInvalidChar(): Boolean {
    // This looks through the whole name and stops at the first character that is in
    // invalidNameChars.
    return this.any { it in invalidNameChars }
}

private fun String.isReservedName(): Boolean {
    return this in reservedNames
}

private fun String.isTooLong(): Boolean {
    // Length counts UTF-16 chars, so 199 passes and 200 is already rejected as NameTooLong.
    return this.length >= 200
}
