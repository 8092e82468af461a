package app.filesystem

import app.filesystem2.FileCache

/** The folder object itself, under the name the use cases read it by. */
internal val <T : FileCache.StorageFolder> T.instance: T
    get() = this
