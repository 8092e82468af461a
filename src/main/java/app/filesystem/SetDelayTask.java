package app.filesystem;

import kotlin.coroutines.Continuation;

public interface SetDelayTask {
   /**
    * value is a boxed Long, so null can be passed here.
    */
   Object delay(Long value, Continuation $completion);
}
