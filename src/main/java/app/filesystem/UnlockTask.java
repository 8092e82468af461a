package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface UnlockTask {
   /**
    * Needs a Context and nothing else to do its work.
    */
   Object unlock(Context context, Continuation $completion);
}
