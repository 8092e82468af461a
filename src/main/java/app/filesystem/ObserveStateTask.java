package app.filesystem;

import kotlin.coroutines.Continuation;

public interface ObserveStateTask {
   /**
    * Takes only a Continuation, and the result type is left open as Object.
    */
   Object observe(Continuation $completion);
}
