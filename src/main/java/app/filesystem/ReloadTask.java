package app.filesystem;

import kotlin.coroutines.Continuation;

public interface ReloadTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object reload(Continuation $completion);
}
