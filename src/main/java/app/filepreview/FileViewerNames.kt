package app.filepreview

import app.filesystem3.DownloadState

/** The file item of a viewer state. */
internal val DownloadState.ThumbnailedState.item get() = fileEntry
