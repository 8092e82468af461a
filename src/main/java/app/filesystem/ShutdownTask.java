package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface ShutdownTask {
   /**
    * Needs a Context and nothing else to do its work.
    */
   Object shutdown(Context context, Continuation $completion);
}
