package app.filesystem;

import app.errors.KeyMissingError;

import com.cyrelor.android.modules.tried.TriedFailureException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;

public final class TriedFailurePredicate implements ErrorMatcher {
   @Override
   public Object matches(Throwable error, Continuation continuation) {
      // Only a TriedFailureException whose getError() is a KeyMissingError.Failure matches. Every
      // other error, including null, gives false.
      boolean isTried = error instanceof TriedFailureException;
      boolean matches = false;
      if (isTried && (((TriedFailureException) error).getError() instanceof KeyMissingError.Failure)) {
         matches = true;
      }
      return Boxing.boxBoolean(matches);
   }
}
