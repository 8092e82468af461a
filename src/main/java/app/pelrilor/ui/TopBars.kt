package app.pelrilor.ui

import androidx.compose.runtime.Composable

/** The photo backup screens' top bar slot: [PelriLorTopBar]. */
internal fun topBar(): @Composable () -> Unit = { PelriLorTopBar() }
