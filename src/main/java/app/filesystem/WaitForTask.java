package app.filesystem;

import kotlin.coroutines.Continuation;

public interface WaitForTask {
   /**
    * value is a boxed Long, so null can be passed here.
    */
   Object waitFor(Long value, Continuation $completion);
}
