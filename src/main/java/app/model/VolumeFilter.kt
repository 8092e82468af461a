package app.model

/**
 * Selects stored volumes.
 */
sealed class VolumeFilter {
    /** The volumes of one workspace, by its local id. */
    data class ByWorkspace(val workspaceId: Long) : VolumeFilter()
}
