package app.filesystem;

import kotlin.coroutines.Continuation;

public interface SubscribeTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object subscribe(Continuation $completion);
}
