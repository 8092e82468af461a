package app.filesystem;

import kotlin.coroutines.Continuation;

public interface AcquireTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object acquire(Continuation $completion);
}
