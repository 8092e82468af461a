package app.filesystem

import android.content.Context

interface BuildRequestTask {
   /**
    * Takes a Context and the mutable record ids of the files to discard.
    */
   suspend fun buildRequest(context: Context, filesToDiscard: List<String>)
}
