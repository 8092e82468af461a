package app.filesystem

import app.filesystem2.CreationTimeReader
import app.filesystem2.TailWriter
import app.filesystem2.ZipWriter
import app.provider.ProviderModule

/**
 * The file helpers the log collector is built from.
 */
object FileServices {
    private val creationTimeReader = ProviderModule.of { CreationTimeReader() }

    private val zipWriter = ProviderModule.of { ZipWriter(TailWriter()) }

    fun fileTimeProvider() = creationTimeReader

    fun zipArchiver() = zipWriter
}
