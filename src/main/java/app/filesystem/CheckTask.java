package app.filesystem;

import kotlin.coroutines.Continuation;

public interface CheckTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object check(Continuation $completion);
}
