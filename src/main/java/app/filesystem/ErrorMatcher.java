package app.filesystem;

import kotlin.coroutines.Continuation;

public interface ErrorMatcher {
   /**
    * Both implementations shown answer false for null, since instanceof rejects it.
    */
   Object matches(Throwable error, Continuation $completion);
}
