package app.filesystem3

/**
 * The single row of `file_sorting`. A null rule means none was chosen yet.
 */
data class FileSorting(
    val sortingRule: SortingRule?
) : SingleInstanceEntity() {

    enum class SortingRule {
        FILENAME_ASCENDING,
        FILENAME_DESCENDING,
    }
}
