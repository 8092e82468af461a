package app.filesystem;

import kotlin.coroutines.Continuation;

public interface ReconnectTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object reconnect(Continuation $completion);
}
