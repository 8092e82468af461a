package app.filesystem;

import kotlin.coroutines.Continuation;

public interface RefreshTokenTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object refresh(Continuation $completion);
}
