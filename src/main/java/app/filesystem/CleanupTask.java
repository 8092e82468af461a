package app.filesystem;

import kotlin.coroutines.Continuation;

public interface CleanupTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object run(Continuation $completion);
}
