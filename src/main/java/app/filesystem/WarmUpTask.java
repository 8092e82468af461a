package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface WarmUpTask {
   /**
    * Needs a Context and nothing else to do its work.
    */
   Object warmUp(Context context, Continuation $completion);
}
