package app.filesystem;

import kotlin.coroutines.Continuation;

public interface PollTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object poll(Continuation $completion);
}
