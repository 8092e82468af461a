package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface RegisterTask {
   /**
    * Needs a Context and nothing else to do its work.
    */
   Object register(Context context, Continuation $completion);
}
