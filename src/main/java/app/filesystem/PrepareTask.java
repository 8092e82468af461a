package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface PrepareTask {
   /**
    * Needs a Context and nothing else to do its work.
    */
   Object prepare(Context context, Continuation $completion);
}
