package app.filesystem;

import kotlin.coroutines.Continuation;

public interface VerifyTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object verify(Continuation $completion);
}
