package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface BootTask {
   /**
    * Needs a Context and nothing else to do its work.
    */
   Object boot(Context context, Continuation $completion);
}
