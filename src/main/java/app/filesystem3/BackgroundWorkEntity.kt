package app.filesystem3

/**
 * A row of `background_work`: the outcome of the last upload or download of one entry, keyed by the
 * entry's mutable record id.
 */
data class BackgroundWorkEntity(
    val mutableRecordId: String,
    val status: BackgroundWorkStatus,
    val type: BackgroundWorkType,
) {
    enum class BackgroundWorkStatus {
        SUCCESS,
        FAILURE,
        FAILURE_NOT_FOUND,
        FAILURE_DISSEMINATION_ONGOING,
        FAILURE_NOT_ENOUGH_PEERS,
        FAILURE_UNREACHABLE,
    }

    enum class BackgroundWorkType {
        FILE_DOWNLOAD,
        FILE_UPLOAD,
    }
}
