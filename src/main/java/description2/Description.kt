/*
 * Models a listed entry as a named file, with an optional byte size, or a named directory.
 */
package description2

sealed class Description(
    val text: String
) {
    abstract val name: String

    data class File(
        override val name: String,
        val sizeInBytes: Long?,
    ) : Description(name)

    data class Directory(
        override val name: String,
    ) : Description(name)
}
