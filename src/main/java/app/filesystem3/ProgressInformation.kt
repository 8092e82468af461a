package app.filesystem3

/**
 * How far a photo backup has come: current of total items done.
 */
data class ProgressInformation(
    val current: Int,
    val total: Int,
)
