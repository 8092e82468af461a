package analytics

import app.event.ErrorEvent
import app.event.Event

// The names AnalyticsReporter gives these event fields.
internal val ErrorEvent.errorLabel: String get() = errorCode
internal val Event.FileUpload.FileUploaded.success: Boolean get() = cached
internal val Event.FileDownload.FileDownloaded.success: Boolean get() = cached
