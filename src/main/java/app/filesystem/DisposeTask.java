package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface DisposeTask {
   /**
    * Needs a Context and nothing else to do its work.
    */
   Object dispose(Context context, Continuation $completion);
}
