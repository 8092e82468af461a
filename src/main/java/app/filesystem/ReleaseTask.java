package app.filesystem;

import kotlin.coroutines.Continuation;

public interface ReleaseTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object release(Continuation $completion);
}
