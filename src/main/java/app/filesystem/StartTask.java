package app.filesystem;

import kotlin.coroutines.Continuation;

public interface StartTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object start(Continuation $completion);
}
