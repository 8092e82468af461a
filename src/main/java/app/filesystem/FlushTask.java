package app.filesystem;

import kotlin.coroutines.Continuation;

public interface FlushTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object flush(Continuation $completion);
}
