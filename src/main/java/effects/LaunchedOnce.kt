package effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable

/** Runs [block] once per screen instance: not again on recomposition nor after recreation. */
@Composable
fun LaunchedOnce(block: suspend () -> Unit) {
    val done = rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        if (!done.value) {
            done.value = true
            block()
        }
    }
}
