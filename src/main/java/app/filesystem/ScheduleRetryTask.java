package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface ScheduleRetryTask {
   /**
    * value is a primitive long, so null can never reach the implementation.
    */
   Object schedule(Context context, long value, Continuation $completion);
}
