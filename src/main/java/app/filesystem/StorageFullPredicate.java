package app.filesystem;

import com.cyrelor.android.modules.use.cases.StartFileUploadUseCaseInternalImpl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;

public final class StorageFullPredicate implements ErrorMatcher {
   @Override
   public Object matches(Throwable error, Continuation continuation) {
      boolean matches = true;
      // True for StorageFullException or FileAlreadyUploadedException. Any other error, or null,
      // makes this false.
      if (!(error instanceof StartFileUploadUseCaseInternalImpl.Companion.StorageFullException) && !(error instanceof StartFileUploadUseCaseInternalImpl.Companion.FileAlreadyUploadedException)) {
         matches = false;
      }
      return Boxing.boxBoolean(matches);
   }
}
