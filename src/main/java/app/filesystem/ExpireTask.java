package app.filesystem;

import kotlin.coroutines.Continuation;

public interface ExpireTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object expire(Continuation $completion);
}
