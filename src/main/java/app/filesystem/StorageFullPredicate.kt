/*
 * Matches an upload error by its type: only the storage-full and file-already-uploaded exceptions
 * count.
 */
package app.filesystem

import com.cyrelor.android.modules.use.cases.StartFileUploadUseCaseInternalImpl

class StorageFullPredicate : ErrorMatcher {
   override suspend fun matches(throwable: Throwable?): Boolean {
      var matches = true
      // A null throwable is not an instance of either type, so it, like any other exception, gives
      // false.
      if (throwable !is StartFileUploadUseCaseInternalImpl.Companion.StorageFullException && throwable !is StartFileUploadUseCaseInternalImpl.Companion.FileAlreadyUploadedException) {
         matches = false
      }
      return matches
   }
}
