package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface RestoreTask {
   /**
    * Needs a Context and nothing else to do its work.
    */
   Object restore(Context context, Continuation $completion);
}
