package app.filesystem;

import kotlin.coroutines.Continuation;

public interface RetryTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object retry(Continuation $completion);
}
