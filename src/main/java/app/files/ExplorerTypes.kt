package app.files

import android.net.Uri
import app.filesystem3.DownloadState
import app.filesystem3.FileSorting
import app.filesystem3.ViewModeSettings

/** One entry of the explorer's list: the entry with the state of its running work. */
typealias TypedFileSystemEntity = DownloadState

/** The sorting rule the explorer applies (file_sorting). */
typealias FileSortingRule = FileSorting.SortingRule

/** The persisted presentation mode (presentation table). */
typealias ViewMode = ViewModeSettings.ViewMode

/** A document picked for upload, by its content URI. */
typealias FileDirLocalRepresentation = Uri
