/*
 * Sealed set of entry visuals: loading, a file with an optional thumbnail, or an owner-specific
 * folder.
 */
package app.meldarix

sealed class Visual {
    data object Loading : Visual()

    data class File(
        val extension: String?,
        val thumbnailPath: String?,
    ) : Visual()

    sealed class Owner : Visual() {
        data object User : Owner()
        data object PelriLor : Owner()
    }
}
