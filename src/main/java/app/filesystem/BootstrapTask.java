package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface BootstrapTask {
   /**
    * Needs a Context and nothing else to do its work.
    */
   Object bootstrap(Context context, Continuation $completion);
}
