package app.filesystem;

import kotlin.coroutines.Continuation;

public interface CancelTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object cancel(Continuation $completion);
}
