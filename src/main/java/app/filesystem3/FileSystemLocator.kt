package app.filesystem3

/**
 * VolumeLocator(1) and DirectoryLocator(1) are not equal, because data class equality also checks the class.
 */
sealed class FileSystemLocator {
    data class VolumeLocator(val volumeId: Long) : FileSystemLocator()
    data class DirectoryLocator(val directoryId: Long) : FileSystemLocator()
}
