/*
 * Renders a single-line password input whose masking is driven entirely by the caller.
 * isPasswordVisible picks both the trailing icon and whether the text is masked. The trailing
 * button only calls togglePassword, so nothing changes until the caller flips its own state. Typed
 * text goes straight to onValueChange.
 */
package app.ui.composables

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.cyrelor.android.hivedisk.R

@Composable
fun CustomPasswordTextField(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: (String) -> Unit,
    password: String,
    placeholder: String,
    isPasswordVisible: Boolean,
    supportingText: String? = null,
    togglePassword: () -> Unit
) {
    OutlinedTextField(
        modifier = modifier,
        enabled = isEnabled,
        keyboardOptions = keyboardOptions,
        onTextChange = { onValueChange(it) },
        placeholder = placeholder,
        singleLine = true,
        supportingText = supportingText,
        text = password,
        trailingIcon = {
            IconButton(
                onClick = { togglePassword() }
            ) {
                // The icon tracks the current state: ic_visibility while the password is shown,
                // ic_visibility_off while it is masked. It is chosen again on each recomposition
                // after the caller changes isPasswordVisible.
                val painter: Painter = if (isPasswordVisible) {
                    painterResource(R.drawable.ic_visibility)
                } else {
                    painterResource(R.drawable.ic_visibility_off)
                }
                Icon(
                    painter = painter,
                    contentDescription = null
                )
            }
        },
        // Hidden passwords are masked with a hexagon character
        visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation('\u2b22')
    )
}
