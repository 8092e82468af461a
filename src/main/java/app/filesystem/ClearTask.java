package app.filesystem;

import kotlin.coroutines.Continuation;

public interface ClearTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object clear(Continuation $completion);
}
