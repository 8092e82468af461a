package app.filesystem;

import kotlin.coroutines.Continuation;

public interface PauseTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object pause(Continuation $completion);
}
