package app.filesystem;

import kotlin.coroutines.Continuation;

public interface LoadSessionTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object load(Continuation $completion);
}
