package app.sync2

import app.error.RemoteError

/**
 * The backend refused a record write: it exists already (create) or the stored version is not the
 * one the update replaces.
 */
data class MutableRecordConflict(val description: String?, val message: String?) : RemoteError()
