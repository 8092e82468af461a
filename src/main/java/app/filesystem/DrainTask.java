package app.filesystem;

import kotlin.coroutines.Continuation;

public interface DrainTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object drain(Continuation $completion);
}
