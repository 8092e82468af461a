package app.filesystem;

import kotlin.coroutines.Continuation;

public interface PulseTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object pulse(Continuation $completion);
}
