package app.filesystem;

import kotlin.coroutines.Continuation;

public interface ConnectTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object connect(Continuation $completion);
}
