package app.filesystem;

import kotlin.coroutines.Continuation;

public interface ResolveTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object resolve(Continuation $completion);
}
