package app.filesystem;

import kotlin.coroutines.Continuation;

public interface WakeTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object wake(Continuation $completion);
}
