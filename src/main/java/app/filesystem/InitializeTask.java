package app.filesystem;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface InitializeTask {
   /**
    * Needs a Context and nothing else to do its work.
    */
   Object initialize(Context context, Continuation $completion);
}
