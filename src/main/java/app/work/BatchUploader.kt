package app.work

import android.content.Context

interface BatchUploader {
    /**
     * Takes a list of file mutable record ids. The call can suspend and resume later.
     */
    suspend fun uploadBatch(context: Context, files: List<String>)
}
