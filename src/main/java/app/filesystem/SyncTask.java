package app.filesystem;

import kotlin.coroutines.Continuation;

public interface SyncTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object sync(Continuation $completion);
}
