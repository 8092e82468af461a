package app.filesystem3

/**
 * Volume(1) and Directory(1) are not equal, because data class equality also checks the class.
 */
sealed class FileSystemLocator {
    data class Volume(val id: Long) : FileSystemLocator()
    data class Directory(val id: Long) : FileSystemLocator()
}
