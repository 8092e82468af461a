package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface ThrottleTask {
   /**
    * value is a primitive long, so null can never reach the implementation.
    */
   Object throttle(Context context, long value, Continuation $completion);
}
