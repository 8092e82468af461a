package app.pelrilor.ui2

/** The two switches of the photo backup settings screen. */
data class PelriLorUiState(
    val isPelriLorEnabled: Boolean,
    val isMobileDataEnabled: Boolean,
)
