package app.filesystem

import android.content.Context

interface UploadWithTagsTask {
   /**
    * Single-tag form of submit.
    */
   // Wraps the single tag in a list and forwards to submit.
   suspend fun upload(context: Context, flag: Boolean, tag: String) {
      submit(context, flag, listOf(tag))
   }

   suspend fun submit(context: Context, flag: Boolean, tags: List<String>)
}
