package app.filesystem

import app.status.KeyMissingError

import com.cyrelor.android.modules.tried.TriedFailureException

class TriedFailurePredicate : ErrorMatcher {
   override suspend fun matches(throwable: Throwable?): Boolean {
      // Only a TriedFailureException whose error is a KeyMissingError matches. Every
      // other error, including null, gives false.
      val isTried = throwable is TriedFailureException
      var matches = false
      if (isTried && ((throwable as TriedFailureException).error is KeyMissingError)) {
         matches = true
      }
      return matches
   }
}
