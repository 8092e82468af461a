package app.filesystem;

import kotlin.coroutines.Continuation;

public interface StopServiceTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object stop(Continuation $completion);
}
