package app.typography

import app.filesystem3.DownloadState

/** [DownloadState.iconSize] in the call form the file-item converters use. */
fun iconSize(state: DownloadState) = state.iconSize()
