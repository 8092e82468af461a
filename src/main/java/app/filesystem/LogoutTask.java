package app.filesystem;

import kotlin.coroutines.Continuation;

public interface LogoutTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object logout(Continuation $completion);
}
